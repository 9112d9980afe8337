/*
 * Gives typed access to the three child views of the layout_chapter_pay_watch_ad layout, whose
 * root is a LinearLayout. inflate and inflateAndAttach inflate that layout and hand the root to
 * bind, which resolves each child by id and throws a NullPointerException naming the first id it
 * does not find; only a complete lookup reaches the private constructor.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class LayoutChapterPayWatchAdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final ImageView adImg;

    @NonNull
    public final TextView adQuantity;

    @NonNull
    public final TextView adTitle;

    /**
     * Only bind calls this, and only after all three lookups succeed, so none of the fields is
     * ever null.
     */
    private LayoutChapterPayWatchAdBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView adImg,
            @NonNull TextView adQuantity, @NonNull TextView adTitle) {
        this.rootLayout = rootLayout;
        this.adImg = adImg;
        this.adQuantity = adQuantity;
        this.adTitle = adTitle;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutChapterPayWatchAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static LayoutChapterPayWatchAdBinding inflateAndAttach(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies LayoutParams here; attaching is done by hand below and needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.layout_chapter_pay_watch_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutChapterPayWatchAdBinding bind(@NonNull View rootView) {
        int id;
        // Each id is set before its lookup, so a break leaves it naming the missing view; if
        // ad_quantity and ad_title are both absent, the message names ad_quantity, the first one
        // checked.
        missingId: {
            id = R.id.ad_img;
            ImageView adImg = ViewBindings.findChildViewById(rootView, id);
            if (adImg == null) {
                break missingId;
            }

            id = R.id.ad_quantity;
            TextView adQuantity = ViewBindings.findChildViewById(rootView, id);
            if (adQuantity == null) {
                break missingId;
            }

            id = R.id.ad_title;
            TextView adTitle = ViewBindings.findChildViewById(rootView, id);
            if (adTitle == null) {
                break missingId;
            }

            // The root is cast rather than looked up; a root of any class other than LinearLayout
            // throws ClassCastException here.
            return new LayoutChapterPayWatchAdBinding((LinearLayout) rootView, adImg, adQuantity,
                    adTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
