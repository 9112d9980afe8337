/*
 * Gives typed access to the views of the shelf_top_vip_item_layout resource: a ConstraintLayout
 * root, four TextViews and an ImageView. Both inflate overloads end in bind, and callers that
 * already hold an inflated root can call bind directly. bind looks up each child by ID and stops
 * at the first one that is absent, so any binding it returns has every field set.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class ShelfTopVipItemLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView actionTv;

    @NonNull
    public final TextView subTitle;

    @NonNull
    public final TextView tipTv;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final ImageView vipIconImg;

    public ShelfTopVipItemLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView actionTv, @NonNull TextView subTitle, @NonNull TextView tipTv,
            @NonNull TextView titleTv, @NonNull ImageView vipIconImg) {
        this.rootView = rootView;
        this.actionTv = actionTv;
        this.subTitle = subTitle;
        this.tipTv = tipTv;
        this.titleTv = titleTv;
        this.vipIconImg = vipIconImg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShelfTopVipItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShelfTopVipItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to true would return the parent rather than the layout root.
        // The layout is therefore always inflated unattached so bind receives the root, and it is
        // added to the parent afterwards only when requested.
        View root = inflater.inflate(R.layout.shelf_top_vip_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShelfTopVipItemLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup. When a lookup returns null, breaking out of the
        // labelled block leaves id holding that view's ID, and the exception below reports its
        // resource name.
        missingId: {
            id = R.id.action_tv;
            TextView actionTv = ViewBindings.findChildViewById(rootView, id);
            if (actionTv == null) {
                break missingId;
            }

            id = R.id.sub_title;
            TextView subTitle = ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            id = R.id.tip_tv;
            TextView tipTv = ViewBindings.findChildViewById(rootView, id);
            if (tipTv == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.vip_icon_img;
            ImageView vipIconImg = ViewBindings.findChildViewById(rootView, id);
            if (vipIconImg == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other view type fails this cast.
            return new ShelfTopVipItemLayoutBinding((ConstraintLayout) rootView, actionTv,
                    subTitle, tipTv, titleTv, vipIconImg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
