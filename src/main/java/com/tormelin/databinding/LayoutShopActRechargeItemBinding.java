/*
 * Gives typed access to the views of the layout_shop_act_recharge_item layout, so callers avoid
 * repeated id lookups. Both inflate methods build the view tree from that layout and pass its root
 * to bind. bind finds every required child by id in a fixed order, and either builds the binding
 * or throws with the name of the first id it could not find. The constructor only stores what bind
 * hands it, so each field is set once. getRoot returns the ConstraintLayout at the top of that
 * tree.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class LayoutShopActRechargeItemBinding implements ViewBinding {
    /**
     * Besides this root, the class holds 24 child views: 6 ImageViews, 6 LinearLayouts, 11
     * TextViews and 1 plain View. All are final, so a binding stays tied to the one tree it was
     * built from.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivMain1;

    @NonNull
    public final ImageView ivMain2;

    @NonNull
    public final ImageView ivOther1;

    @NonNull
    public final ImageView ivOther2;

    @NonNull
    public final ImageView ivOther4;

    @NonNull
    public final ImageView ivOtherCoupon;

    @NonNull
    public final LinearLayout layoutLine1;

    @NonNull
    public final LinearLayout layoutLine2;

    @NonNull
    public final LinearLayout layoutLine3;

    @NonNull
    public final LinearLayout layoutLine4;

    @NonNull
    public final LinearLayout layoutLineBottom;

    @NonNull
    public final LinearLayout layoutLineContent;

    @NonNull
    public final TextView tvBottomPrice;

    @NonNull
    public final TextView tvBottomPriceOri;

    @NonNull
    public final TextView tvLeftTips;

    @NonNull
    public final TextView tvMain1;

    @NonNull
    public final TextView tvMain2;

    @NonNull
    public final TextView tvOther1;

    @NonNull
    public final TextView tvOther2;

    @NonNull
    public final TextView tvOther4;

    @NonNull
    public final TextView tvOtherCoupon;

    @NonNull
    public final TextView tvRightTips;

    @NonNull
    public final TextView tvStraightDown;

    /**
     * Typed only as View, so callers get View methods here and need a cast for anything more
     * specific.
     */
    @NonNull
    public final View viewStraightDown;

    public LayoutShopActRechargeItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivMain1, @NonNull ImageView ivMain2, @NonNull ImageView ivOther1,
            @NonNull ImageView ivOther2, @NonNull ImageView ivOther4, @NonNull ImageView ivOtherCoupon,
            @NonNull LinearLayout layoutLine1, @NonNull LinearLayout layoutLine2,
            @NonNull LinearLayout layoutLine3, @NonNull LinearLayout layoutLine4,
            @NonNull LinearLayout layoutLineBottom, @NonNull LinearLayout layoutLineContent,
            @NonNull TextView tvBottomPrice, @NonNull TextView tvBottomPriceOri,
            @NonNull TextView tvLeftTips, @NonNull TextView tvMain1, @NonNull TextView tvMain2,
            @NonNull TextView tvOther1, @NonNull TextView tvOther2, @NonNull TextView tvOther4,
            @NonNull TextView tvOtherCoupon, @NonNull TextView tvRightTips,
            @NonNull TextView tvStraightDown, @NonNull View viewStraightDown) {
        this.rootView = rootView;
        this.ivMain1 = ivMain1;
        this.ivMain2 = ivMain2;
        this.ivOther1 = ivOther1;
        this.ivOther2 = ivOther2;
        this.ivOther4 = ivOther4;
        this.ivOtherCoupon = ivOtherCoupon;
        this.layoutLine1 = layoutLine1;
        this.layoutLine2 = layoutLine2;
        this.layoutLine3 = layoutLine3;
        this.layoutLine4 = layoutLine4;
        this.layoutLineBottom = layoutLineBottom;
        this.layoutLineContent = layoutLineContent;
        this.tvBottomPrice = tvBottomPrice;
        this.tvBottomPriceOri = tvBottomPriceOri;
        this.tvLeftTips = tvLeftTips;
        this.tvMain1 = tvMain1;
        this.tvMain2 = tvMain2;
        this.tvOther1 = tvOther1;
        this.tvOther2 = tvOther2;
        this.tvOther4 = tvOther4;
        this.tvOtherCoupon = tvOtherCoupon;
        this.tvRightTips = tvRightTips;
        this.tvStraightDown = tvStraightDown;
        this.viewStraightDown = viewStraightDown;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater has no container to build layout params from, so the root's
     * layout_* attributes from the XML are dropped until a container gives it params of its own.
     */
    @NonNull
    public static LayoutShopActRechargeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attachToRoot false, so the inflater returns the layout's
     * own root; a non-null parent still supplies that root's layout params. Attaching is done
     * separately by addView. For that reason attachToParent true needs a non-null parent: with
     * null, addView is called on null and throws NullPointerException.
     */
    @NonNull
    public static LayoutShopActRechargeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_shop_act_recharge_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if a child view is missing the exception comes only after
        // the root has already been added to parent.
        return bind(root);
    }

    /**
     * All 24 children are required and are looked up within rootView in field order. Example: if
     * iv_main_1 and iv_main_2 are found but iv_other_1 is not, id still holds R.id.iv_other_1 when
     * the block is left. The message then names that id, and no later view is looked up.
     */
    @NonNull
    public static LayoutShopActRechargeItemBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error message.
        int id;
        // Each step sets id before its lookup, so after any break the variable names exactly the
        // view that came back null. Only reaching the return inside the block skips the throw
        // below.
        missingId: {
            id = R.id.iv_main_1;
            // The lookup's generic return type is cast on assignment. A view that has this id but
            // is not an ImageView therefore fails with ClassCastException here, not with the
            // missing-view error.
            ImageView ivMain1 = ViewBindings.findChildViewById(rootView, id);
            if (ivMain1 == null) {
                break missingId;
            }

            id = R.id.iv_main_2;
            ImageView ivMain2 = ViewBindings.findChildViewById(rootView, id);
            if (ivMain2 == null) {
                break missingId;
            }

            id = R.id.iv_other_1;
            ImageView ivOther1 = ViewBindings.findChildViewById(rootView, id);
            if (ivOther1 == null) {
                break missingId;
            }

            id = R.id.iv_other_2;
            ImageView ivOther2 = ViewBindings.findChildViewById(rootView, id);
            if (ivOther2 == null) {
                break missingId;
            }

            id = R.id.iv_other_4;
            ImageView ivOther4 = ViewBindings.findChildViewById(rootView, id);
            if (ivOther4 == null) {
                break missingId;
            }

            id = R.id.iv_other_coupon;
            ImageView ivOtherCoupon = ViewBindings.findChildViewById(rootView, id);
            if (ivOtherCoupon == null) {
                break missingId;
            }

            id = R.id.layout_line_1;
            LinearLayout layoutLine1 = ViewBindings.findChildViewById(rootView, id);
            if (layoutLine1 == null) {
                break missingId;
            }

            id = R.id.layout_line_2;
            LinearLayout layoutLine2 = ViewBindings.findChildViewById(rootView, id);
            if (layoutLine2 == null) {
                break missingId;
            }

            id = R.id.layout_line_3;
            LinearLayout layoutLine3 = ViewBindings.findChildViewById(rootView, id);
            if (layoutLine3 == null) {
                break missingId;
            }

            id = R.id.layout_line_4;
            LinearLayout layoutLine4 = ViewBindings.findChildViewById(rootView, id);
            if (layoutLine4 == null) {
                break missingId;
            }

            id = R.id.layout_line_bottom;
            LinearLayout layoutLineBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutLineBottom == null) {
                break missingId;
            }

            id = R.id.layout_line_content;
            LinearLayout layoutLineContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutLineContent == null) {
                break missingId;
            }

            id = R.id.tv_bottom_price;
            TextView tvBottomPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvBottomPrice == null) {
                break missingId;
            }

            id = R.id.tv_bottom_price_ori;
            TextView tvBottomPriceOri = ViewBindings.findChildViewById(rootView, id);
            if (tvBottomPriceOri == null) {
                break missingId;
            }

            id = R.id.tv_left_tips;
            TextView tvLeftTips = ViewBindings.findChildViewById(rootView, id);
            if (tvLeftTips == null) {
                break missingId;
            }

            id = R.id.tv_main_1;
            TextView tvMain1 = ViewBindings.findChildViewById(rootView, id);
            if (tvMain1 == null) {
                break missingId;
            }

            id = R.id.tv_main_2;
            TextView tvMain2 = ViewBindings.findChildViewById(rootView, id);
            if (tvMain2 == null) {
                break missingId;
            }

            id = R.id.tv_other_1;
            TextView tvOther1 = ViewBindings.findChildViewById(rootView, id);
            if (tvOther1 == null) {
                break missingId;
            }

            id = R.id.tv_other_2;
            TextView tvOther2 = ViewBindings.findChildViewById(rootView, id);
            if (tvOther2 == null) {
                break missingId;
            }

            id = R.id.tv_other_4;
            TextView tvOther4 = ViewBindings.findChildViewById(rootView, id);
            if (tvOther4 == null) {
                break missingId;
            }

            id = R.id.tv_other_coupon;
            TextView tvOtherCoupon = ViewBindings.findChildViewById(rootView, id);
            if (tvOtherCoupon == null) {
                break missingId;
            }

            id = R.id.tv_right_tips;
            TextView tvRightTips = ViewBindings.findChildViewById(rootView, id);
            if (tvRightTips == null) {
                break missingId;
            }

            id = R.id.tv_straight_down;
            TextView tvStraightDown = ViewBindings.findChildViewById(rootView, id);
            if (tvStraightDown == null) {
                break missingId;
            }

            id = R.id.view_straight_down;
            View viewStraightDown = ViewBindings.findChildViewById(rootView, id);
            if (viewStraightDown == null) {
                break missingId;
            }

            // The root is cast only after all 24 lookups succeed, so a root that is not a
            // ConstraintLayout shows up as a ClassCastException, never as a missing id.
            return new LayoutShopActRechargeItemBinding((ConstraintLayout) rootView, ivMain1,
                    ivMain2, ivOther1, ivOther2, ivOther4, ivOtherCoupon, layoutLine1, layoutLine2,
                    layoutLine3, layoutLine4, layoutLineBottom, layoutLineContent, tvBottomPrice,
                    tvBottomPriceOri, tvLeftTips, tvMain1, tvMain2, tvOther1, tvOther2, tvOther4,
                    tvOtherCoupon, tvRightTips, tvStraightDown, viewStraightDown);
        }
        // Turns the numeric id into its full package:type/entry resource name so the message can
        // be read.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as an unchecked NullPointerException, so the compiler makes no
        // caller of bind or inflate handle it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
