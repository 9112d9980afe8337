/*
 * Gives typed access to the views of the list_item_coin layout, whose root is a FrameLayout. The
 * inflate methods build the tree from that layout and pass the root to bind. bind looks up ten
 * required children by id in a fixed order and stores them through the constructor. The first id
 * that cannot be found stops bind with a NullPointerException naming it, so a binding is only
 * created when every child is present.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class ListItemCoinBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout bgItem;

    /**
     * couponGroup and extraGroup are ConstraintLayout Group helpers. Setting their visibility or
     * elevation applies it to the views they reference; they do not hold those views as children.
     */
    @NonNull
    public final Group couponGroup;

    @NonNull
    public final ImageView couponIcon;

    @NonNull
    public final TextView couponText;

    @NonNull
    public final TextView extraConner;

    @NonNull
    public final Group extraGroup;

    @NonNull
    public final ImageView extraIcon;

    @NonNull
    public final TextView extraText;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView price;

    public ListItemCoinBinding(@NonNull FrameLayout rootView,
            @NonNull ConstraintLayout bgItem, @NonNull Group couponGroup,
            @NonNull ImageView couponIcon, @NonNull TextView couponText,
            @NonNull TextView extraConner, @NonNull Group extraGroup, @NonNull ImageView extraIcon,
            @NonNull TextView extraText, @NonNull TextView name, @NonNull TextView price) {
        this.rootView = rootView;
        this.bgItem = bgItem;
        this.couponGroup = couponGroup;
        this.couponIcon = couponIcon;
        this.couponText = couponText;
        this.extraConner = extraConner;
        this.extraGroup = extraGroup;
        this.extraIcon = extraIcon;
        this.extraText = extraText;
        this.name = name;
        this.price = price;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemCoinBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_* attributes stay unapplied until a
        // container supplies params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemCoinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_coin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemCoinBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error message.
        int id;
        missingId: {
            id = R.id.bg_item;
            // The assignment casts the lookup result, so a view with this id that is not a
            // ConstraintLayout throws ClassCastException here.
            ConstraintLayout bgItem = ViewBindings.findChildViewById(rootView, id);
            if (bgItem == null) {
                break missingId;
            }

            id = R.id.coupon_group;
            Group couponGroup = ViewBindings.findChildViewById(rootView, id);
            if (couponGroup == null) {
                break missingId;
            }

            id = R.id.coupon_icon;
            ImageView couponIcon = ViewBindings.findChildViewById(rootView, id);
            if (couponIcon == null) {
                break missingId;
            }

            id = R.id.coupon_text;
            TextView couponText = ViewBindings.findChildViewById(rootView, id);
            if (couponText == null) {
                break missingId;
            }

            id = R.id.extra_conner;
            TextView extraConner = ViewBindings.findChildViewById(rootView, id);
            if (extraConner == null) {
                break missingId;
            }

            id = R.id.extra_group;
            Group extraGroup = ViewBindings.findChildViewById(rootView, id);
            if (extraGroup == null) {
                break missingId;
            }

            id = R.id.extra_icon;
            ImageView extraIcon = ViewBindings.findChildViewById(rootView, id);
            if (extraIcon == null) {
                break missingId;
            }

            id = R.id.extra_text;
            TextView extraText = ViewBindings.findChildViewById(rootView, id);
            if (extraText == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.price;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            // The cast to FrameLayout happens only after all ten lookups, so a root of another
            // type fails with ClassCastException.
            return new ListItemCoinBinding((FrameLayout) rootView, bgItem, couponGroup, couponIcon,
                    couponText, extraConner, extraGroup, extraIcon, extraText, name, price);
        }
        // Builds the readable resource name from whichever id was assigned last before the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
