package com.tormelin.zone.adapter.creator;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Helpers of the store cards' content views. */
public final class CreatorHelper {

    private CreatorHelper() {
    }

    /** Counts the rows of the content's lists as seen again (after the card itself was). */
    public static void reset(View content) {
        if (content instanceof RecyclerView) {
            ExposureHelper.refresh((RecyclerView) content);
        } else if (content instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) content;
            for (int i = 0; i < group.getChildCount(); i++) {
                reset(group.getChildAt(i));
            }
        }
    }
}
