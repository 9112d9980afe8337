/*
 * Binds the activity_money_pick layout to sixteen typed child views under a RelativeLayout root.
 * inflate expands the layout, optionally adds it to a parent, and passes the root to bind. bind
 * looks up each child by id in a fixed order and builds the holder only when all are found;
 * otherwise it throws with the missing id's resource name. Several fields differ from their ids
 * (couponArrow is iv_coupon_jiantou, couponLayout is ll_coupon, firstChargePanel is
 * panel_first_charge, couponContent is tv_coupon_content), so trace a field to the layout by its
 * id.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.common.view.NavigationBar;

public final class ActivityMoneyPickBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final TextView chargeTip;

    /**
     * The layout element with id choosemoney_gridview must be a RecyclerView, or the typed
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final RecyclerView chooseMoneyGridview;

    @NonNull
    public final ImageView ipayCouponIcon;

    @NonNull
    public final ImageView couponArrow;

    @NonNull
    public final TextView limitCount;

    @NonNull
    public final LinearLayout couponLayout;

    @NonNull
    public final NavigationBar navigationBar;

    @NonNull
    public final NestedScrollView nestScroll;

    @NonNull
    public final FrameLayout firstChargePanel;

    /**
     * Holds the ViewStub itself. Once the stub is inflated it removes itself from its parent and
     * is replaced, so this field keeps pointing at the stub, not at the inflated content.
     */
    @NonNull
    public final ViewStub payGoogleHuaweiStub;

    @NonNull
    public final TextView payQq;

    @NonNull
    public final LinearLayout payWeb;

    @NonNull
    public final TextView payWebExtra;

    @NonNull
    public final TextView payWebText;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView couponContent;

    /**
     * Private, so bind is the only caller, and it passes only views already checked for null.
     */
    private ActivityMoneyPickBinding(@NonNull RelativeLayout root, @NonNull TextView chargeTip,
                                     @NonNull RecyclerView chooseMoneyGridview,
                                     @NonNull ImageView ipayCouponIcon, @NonNull ImageView couponArrow,
                                     @NonNull TextView limitCount, @NonNull LinearLayout couponLayout,
                                     @NonNull NavigationBar navigationBar,
                                     @NonNull NestedScrollView nestScroll,
                                     @NonNull FrameLayout firstChargePanel,
                                     @NonNull ViewStub payGoogleHuaweiStub, @NonNull TextView payQq,
                                     @NonNull LinearLayout payWeb, @NonNull TextView payWebExtra,
                                     @NonNull TextView payWebText, @NonNull TextView title,
                                     @NonNull TextView couponContent) {
        this.root = root;
        this.chargeTip = chargeTip;
        this.chooseMoneyGridview = chooseMoneyGridview;
        this.ipayCouponIcon = ipayCouponIcon;
        this.couponArrow = couponArrow;
        this.limitCount = limitCount;
        this.couponLayout = couponLayout;
        this.navigationBar = navigationBar;
        this.nestScroll = nestScroll;
        this.firstChargePanel = firstChargePanel;
        this.payGoogleHuaweiStub = payGoogleHuaweiStub;
        this.payQq = payQq;
        this.payWeb = payWeb;
        this.payWebExtra = payWebExtra;
        this.payWebText = payWebText;
        this.title = title;
        this.couponContent = couponContent;
    }

    /**
     * Same object as getRoot, typed as RelativeLayout.
     */
    @NonNull
    public RelativeLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityMoneyPickBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root carries no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMoneyPickBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToRoot) {
        // The inflater gets false so that it returns the layout root, which bind requires; parent
        // only supplies layout params. A true attachToRoot adds the root to parent on the next
        // line, so parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_money_pick, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order the fields are declared. Each one searches the views below
     * rootView, not rootView itself. The first null result skips all later lookups and jumps to
     * the throw.
     */
    @NonNull
    public static ActivityMoneyPickBinding bind(@NonNull View rootView) {
        // Holds the id being looked up so a missing view can be named in the exception.
        int id;
        missingId:
        {
            id = R.id.charge_tip;
            TextView chargeTip = ViewBindings.findChildViewById(rootView, id);
            if (chargeTip == null) {
                break missingId;
            }

            id = R.id.choosemoney_gridview;
            RecyclerView chooseMoneyGridview = ViewBindings.findChildViewById(rootView, id);
            if (chooseMoneyGridview == null) {
                break missingId;
            }

            id = R.id.ipay_coupon_icon;
            ImageView ipayCouponIcon = ViewBindings.findChildViewById(rootView, id);
            if (ipayCouponIcon == null) {
                break missingId;
            }

            id = R.id.iv_coupon_jiantou;
            ImageView couponArrow = ViewBindings.findChildViewById(rootView, id);
            if (couponArrow == null) {
                break missingId;
            }

            id = R.id.limit_count;
            TextView limitCount = ViewBindings.findChildViewById(rootView, id);
            if (limitCount == null) {
                break missingId;
            }

            id = R.id.ll_coupon;
            LinearLayout couponLayout = ViewBindings.findChildViewById(rootView, id);
            if (couponLayout == null) {
                break missingId;
            }

            id = R.id.navigation_bar;
            NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }

            id = R.id.nest_scroll;
            NestedScrollView nestScroll = ViewBindings.findChildViewById(rootView, id);
            if (nestScroll == null) {
                break missingId;
            }

            id = R.id.panel_first_charge;
            FrameLayout firstChargePanel = ViewBindings.findChildViewById(rootView, id);
            if (firstChargePanel == null) {
                break missingId;
            }

            id = R.id.panel_pay_google_huawei_stub;
            ViewStub payGoogleHuaweiStub = ViewBindings.findChildViewById(rootView, id);
            if (payGoogleHuaweiStub == null) {
                break missingId;
            }

            id = R.id.pay_qq;
            TextView payQq = ViewBindings.findChildViewById(rootView, id);
            if (payQq == null) {
                break missingId;
            }

            id = R.id.pay_web;
            LinearLayout payWeb = ViewBindings.findChildViewById(rootView, id);
            if (payWeb == null) {
                break missingId;
            }

            id = R.id.pay_web_extra;
            TextView payWebExtra = ViewBindings.findChildViewById(rootView, id);
            if (payWebExtra == null) {
                break missingId;
            }

            id = R.id.pay_web_text;
            TextView payWebText = ViewBindings.findChildViewById(rootView, id);
            if (payWebText == null) {
                break missingId;
            }

            // Other layouts also bind an id named title. The lookup is confined to rootView's
            // subtree, so it returns this layout's view.
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_coupon_content;
            TextView couponContent = ViewBindings.findChildViewById(rootView, id);
            if (couponContent == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups found a view. The root cast requires the
            // layout's top element to be a RelativeLayout.
            return new ActivityMoneyPickBinding((RelativeLayout) rootView, chargeTip,
                    chooseMoneyGridview, ipayCouponIcon, couponArrow, limitCount, couponLayout,
                    navigationBar, nestScroll, firstChargePanel, payGoogleHuaweiStub, payQq,
                    payWeb, payWebExtra, payWebText, title, couponContent);
        }
        // For example, if every view up to pay_qq is found but pay_web is not, id still equals
        // R.id.pay_web, and the message ends with that entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
