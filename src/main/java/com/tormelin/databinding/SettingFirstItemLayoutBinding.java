/*
 * Pairs the LinearLayout root of a settings row with its title and sub_title TextViews. bind is
 * the only factory and takes an already-inflated view. It hands each child lookup to the require
 * helper of ActSettingFirstPageContentLayoutBinding.
 */
package com.tormelin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tormelin.R;

/** Binds one row of the settings page (R.layout.setting_first_item_layout): a title and a subtitle. */
public final class SettingFirstItemLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subTitle;

    private SettingFirstItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView subTitle) {
        this.rootView = rootView;
        this.title = title;
        this.subTitle = subTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingFirstItemLayoutBinding bind(@NonNull View rootView) {
        // Java evaluates arguments left to right. The LinearLayout cast therefore runs first, and
        // a wrong root type throws ClassCastException before either lookup. title is then looked
        // up before sub_title.
        return new SettingFirstItemLayoutBinding((LinearLayout) rootView,
                ActSettingFirstPageContentLayoutBinding.require(rootView, R.id.title),
                ActSettingFirstPageContentLayoutBinding.require(rootView, R.id.sub_title));
    }
}
