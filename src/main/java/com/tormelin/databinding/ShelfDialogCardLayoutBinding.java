/*
 * Holds typed references to the children of shelf_dialog_card_layout, resolved once so later code
 * reads fields instead of searching the tree. Inflation goes through inflateAttached, which passes
 * the new tree to bind; bind can also wrap a tree inflated elsewhere. The constructor runs only
 * after all nine children are found, otherwise bind throws with the missing ID's resource name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.widgets.SpaceView;
import com.tormelin.widgets.TextViewAdapterItalic;

public final class ShelfDialogCardLayoutBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final SpaceView bg;
    @NonNull
    public final SpaceView bottomSpace;
    @NonNull
    public final TextView btnBuy;
    /**
     * The project's AsyncViewStub, so card_view_stub must be declared with that class in the
     * layout.
     */
    @NonNull
    public final com.tormelin.frame.inflate.AsyncViewStub cardViewStub;
    @NonNull
    public final ImageView closeIm;
    @NonNull
    public final ImageView logoGift;
    @NonNull
    public final RecyclerView payWay;
    /**
     * A project TextViewAdapterItalic rather than a plain TextView; bind requires the view with ID
     * title to be of that class.
     */
    @NonNull
    public final com.tormelin.widgets.TextViewAdapterItalic title;
    @NonNull
    public final TextView txtDiscount;

    /**
     * ViewBinding contract: returns the root as View, the same object getRootLayout returns as
     * ConstraintLayout.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    public @NonNull ConstraintLayout getRootLayout() {
        return root;
    }

    /**
     * Plain assignment with no validation; bind calls it only after every lookup returned
     * non-null.
     */
    public ShelfDialogCardLayoutBinding(@NonNull ConstraintLayout root, @NonNull SpaceView bg,
                                         @NonNull SpaceView bottomSpace, @NonNull TextView btnBuy, @NonNull AsyncViewStub cardViewStub,
                                         @NonNull ImageView closeIm, @NonNull ImageView logoGift, @NonNull RecyclerView payWay,
                                         @NonNull TextViewAdapterItalic title, @NonNull TextView txtDiscount) {
        this.root = root;
        this.bg = bg;
        this.bottomSpace = bottomSpace;
        this.btnBuy = btnBuy;
        this.cardViewStub = cardViewStub;
        this.closeIm = closeIm;
        this.logoGift = logoGift;
        this.payWay = payWay;
        this.title = title;
        this.txtDiscount = txtDiscount;
    }

    /**
     * No parent, no attachment: the root is returned detached, without layout params derived from
     * a container.
     */
    public static @NonNull ShelfDialogCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    public static @NonNull ShelfDialogCardLayoutBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here so the explicit addView below is the only attachment; parent still
        // shapes the root's layout params, and must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.shelf_dialog_card_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull ShelfDialogCardLayoutBinding bind(@NonNull View rootView) {
        // Set before every lookup, so the labelled break below leaves it on the first ID that was
        // not found.
        int id;
        missingId:
        {
            id = R.id.bg;
            SpaceView bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.bottom_space;
            SpaceView bottomSpace = ViewBindings.findChildViewById(rootView, id);
            if (bottomSpace == null) {
                break missingId;
            }

            id = R.id.btn_buy;
            TextView btnBuy = ViewBindings.findChildViewById(rootView, id);
            if (btnBuy == null) {
                break missingId;
            }

            // Lookups are in alphabetical ID order; with card_view_stub and txt_discount both
            // absent, bind stops at card_view_stub and reports only that one.
            id = R.id.card_view_stub;
            AsyncViewStub cardViewStub = ViewBindings.findChildViewById(rootView, id);
            if (cardViewStub == null) {
                break missingId;
            }

            id = R.id.close_im;
            ImageView closeIm = ViewBindings.findChildViewById(rootView, id);
            if (closeIm == null) {
                break missingId;
            }

            id = R.id.logo_gift;
            ImageView logoGift = ViewBindings.findChildViewById(rootView, id);
            if (logoGift == null) {
                break missingId;
            }

            id = R.id.pay_way;
            RecyclerView payWay = ViewBindings.findChildViewById(rootView, id);
            if (payWay == null) {
                break missingId;
            }

            id = R.id.title;
            TextViewAdapterItalic title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.txt_discount;
            TextView txtDiscount = ViewBindings.findChildViewById(rootView, id);
            if (txtDiscount == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded; the cast fails with ClassCastException
            // if the root element is not a ConstraintLayout.
            return new ShelfDialogCardLayoutBinding((ConstraintLayout) rootView, bg, bottomSpace, btnBuy,
                    cardViewStub, closeIm, logoGift, payWay, title, txtDiscount);
        }
        // Runs only after a break; getResourceName converts the numeric ID into a readable
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
