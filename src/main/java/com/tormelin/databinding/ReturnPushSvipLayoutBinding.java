/*
 * Binds the return_push_svip_layout resource to eleven typed child references plus its root, all
 * final and set once in the constructor. inflate delegates to inflateAttached, which inflates and
 * then defers to bind, so both inflate paths run the same checks. bind resolves each child by ID
 * and constructs the object only after all eleven exist; a missing one ends in a
 * NullPointerException naming its resource instead of a partly filled binding.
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
import com.tormelin.widgets.SpaceView;

public final class ReturnPushSvipLayoutBinding implements ViewBinding {

    /**
     * The view handed to bind, cast to ConstraintLayout; getRoot and getRootLayout both return
     * this reference.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * An ImageView in this layout, so the element with ID bg_view must be an image view; another
     * class under that ID fails the typed lookup in bind.
     */
    @NonNull
    public final ImageView bgView;
    @NonNull
    public final SpaceView bgViewBottom;
    @NonNull
    public final SpaceView bottomSpace;
    // 按钮
    @NonNull
    public final TextView btnBuy;
    // 关闭
    @NonNull
    public final ImageView closeIm;
    // 遮罩层
    @NonNull
    public final SpaceView nightMask;
    // 支付渠列表
    @NonNull
    public final RecyclerView payWay;
    // 问号
    @NonNull
    public final ImageView questionIm;
    // 充值提示
    @NonNull
    public final TextView rechargeTip;
    // 副标题
    @NonNull
    public final TextView subTitleTv;
    // 标题
    @NonNull
    public final TextView titleTv;

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Same object as getRoot, typed as ConstraintLayout for callers that need its layout API
     * without casting.
     */
    public @NonNull ConstraintLayout getRootLayout() {
        return root;
    }

    /**
     * Assigns references without checking them; bind reaches it only after each argument was
     * actually found.
     */
    public ReturnPushSvipLayoutBinding(@NonNull ConstraintLayout root, @NonNull ImageView bgView,
                                        @NonNull SpaceView bgViewBottom, @NonNull SpaceView bottomSpace, @NonNull TextView btnBuy,
                                        @NonNull ImageView closeIm, @NonNull SpaceView nightMask, @NonNull RecyclerView payWay,
                                        @NonNull ImageView questionIm, @NonNull TextView rechargeTip, @NonNull TextView subTitleTv,
                                        @NonNull TextView titleTv) {
        this.root = root;
        this.bgView = bgView;
        this.bgViewBottom = bgViewBottom;
        this.bottomSpace = bottomSpace;
        this.btnBuy = btnBuy;
        this.closeIm = closeIm;
        this.nightMask = nightMask;
        this.payWay = payWay;
        this.questionIm = questionIm;
        this.rechargeTip = rechargeTip;
        this.subTitleTv = subTitleTv;
        this.titleTv = titleTv;
    }

    public static @NonNull ReturnPushSvipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, leaving the root detached and without
        // parent-derived layout params.
        return inflateAttached(inflater, null, false);
    }

    public static @NonNull ReturnPushSvipLayoutBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; parent only supplies layout params, and the explicit
        // addView below does the attaching, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.return_push_svip_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull ReturnPushSvipLayoutBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it still holds the ID that returned null.
        int id;
        missingId:
        {
            id = R.id.bg_view;
            ImageView bgView = ViewBindings.findChildViewById(rootView, id);
            if (bgView == null) {
                break missingId;
            }

            id = R.id.bg_view_bottom;
            SpaceView bgViewBottom = ViewBindings.findChildViewById(rootView, id);
            if (bgViewBottom == null) {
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

            id = R.id.close_im;
            ImageView closeIm = ViewBindings.findChildViewById(rootView, id);
            if (closeIm == null) {
                break missingId;
            }

            // Lookups run in alphabetical ID order and the first miss wins: if night_mask and
            // title_tv were both missing, id stops at night_mask and only that name appears in the
            // error.
            id = R.id.night_mask;
            SpaceView nightMask = ViewBindings.findChildViewById(rootView, id);
            if (nightMask == null) {
                break missingId;
            }

            id = R.id.pay_way;
            RecyclerView payWay = ViewBindings.findChildViewById(rootView, id);
            if (payWay == null) {
                break missingId;
            }

            id = R.id.question_im;
            ImageView questionIm = ViewBindings.findChildViewById(rootView, id);
            if (questionIm == null) {
                break missingId;
            }

            id = R.id.recharge_tip;
            TextView rechargeTip = ViewBindings.findChildViewById(rootView, id);
            if (rechargeTip == null) {
                break missingId;
            }

            id = R.id.sub_title_tv;
            TextView subTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (subTitleTv == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded; the cast throws ClassCastException
            // if the layout's root element is not a ConstraintLayout.
            return new ReturnPushSvipLayoutBinding((ConstraintLayout) rootView, bgView, bgViewBottom,
                    bottomSpace, btnBuy, closeIm, nightMask, payWay, questionIm, rechargeTip,
                    subTitleTv, titleTv);
        }
        // getResourceName expands the ID into its full resource name so the exception identifies
        // the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
