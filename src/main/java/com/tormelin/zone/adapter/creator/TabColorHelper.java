package com.tormelin.zone.adapter.creator;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.R;

/**
 * Colours the titles of the home screen's bottom tabs with the tab title state list, so the
 * selected tab shows in the selected colour.
 */
public final class TabColorHelper {

    private TabColorHelper() {
    }

    /** Applies the title colours to the tab titles below the given tab view or tab list (not the tip bubbles). */
    public static void tint(View view) {
        if (view == null) {
            return;
        }
        ColorStateList colors = view.getResources().getColorStateList(R.color.tab_title_state_list);
        apply(view, colors);
    }

    /** Rebinds the tab list after a page change, then tints the bound views. */
    public static void refresh(RecyclerView tabList) {
        if (tabList == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = tabList.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        tint(tabList);
    }

    private static void apply(View view, ColorStateList colors) {
        if (view instanceof TextView) {
            if (view.getId() == R.id.title) {
                ((TextView) view).setTextColor(colors);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), colors);
            }
        }
    }
}
