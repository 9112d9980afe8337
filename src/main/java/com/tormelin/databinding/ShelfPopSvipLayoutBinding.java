/*
 * Exposes the children of shelf_pop_svip_layout through typed final fields, filled once by the
 * constructor. inflate and inflateAttached both finish in bind, which may also wrap a tree
 * inflated elsewhere. bind resolves eleven children by ID and only then builds the instance; on
 * the first missing one it throws a NullPointerException carrying that view's resource name, so
 * bind never returns a partly bound object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.widgets.SpaceView;

public final class ShelfPopSvipLayoutBinding implements ViewBinding {

    /**
     * The view bind received, cast to ConstraintLayout; returned by both root getters.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * An ImageView here, so bg_view in this layout must be an image view for the typed lookup to
     * succeed.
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
    /**
     * A FrameLayout found by its own lookup; bind resolves it and payWay separately from rootView,
     * so neither lookup depends on where the other view sits in the tree.
     */
    @NonNull
    public final FrameLayout panelPayWay;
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

    /**
     * ViewBinding contract: root as View; getRootLayout gives the same object typed as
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
     * Assigns references without checks; bind only calls it once all eleven lookups have
     * succeeded.
     */
    public ShelfPopSvipLayoutBinding(@NonNull ConstraintLayout root, @NonNull ImageView bgView,
                                      @NonNull SpaceView bgViewBottom, @NonNull SpaceView bottomSpace, @NonNull TextView btnBuy,
                                      @NonNull ImageView closeIm, @NonNull FrameLayout panelPayWay, @NonNull RecyclerView payWay,
                                      @NonNull ImageView questionIm, @NonNull TextView rechargeTip, @NonNull TextView subTitleTv,
                                      @NonNull TextView titleTv) {
        this.root = root;
        this.bgView = bgView;
        this.bgViewBottom = bgViewBottom;
        this.bottomSpace = bottomSpace;
        this.btnBuy = btnBuy;
        this.closeIm = closeIm;
        this.panelPayWay = panelPayWay;
        this.payWay = payWay;
        this.questionIm = questionIm;
        this.rechargeTip = rechargeTip;
        this.subTitleTv = subTitleTv;
        this.titleTv = titleTv;
    }

    /**
     * Delegates with no parent and no attachment, so the root comes back detached and without
     * parent-derived layout params.
     */
    public static @NonNull ShelfPopSvipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    public static @NonNull ShelfPopSvipLayoutBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach; parent only shapes layout params, the addView below
        // attaches, and attachToParent true therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.shelf_pop_svip_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull ShelfPopSvipLayoutBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup so that a break leaves the failing ID here for the
        // message.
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

            // Lookups follow alphabetical ID order and stop at the first miss: with panel_pay_way
            // and title_tv both absent, only panel_pay_way is reported.
            id = R.id.panel_pay_way;
            FrameLayout panelPayWay = ViewBindings.findChildViewById(rootView, id);
            if (panelPayWay == null) {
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

            // Reached only when every lookup returned a view; the cast throws ClassCastException
            // unless the root element is a ConstraintLayout.
            return new ShelfPopSvipLayoutBinding((ConstraintLayout) rootView, bgView, bgViewBottom,
                    bottomSpace, btnBuy, closeIm, panelPayWay, payWay, questionIm, rechargeTip,
                    subTitleTv, titleTv);
        }
        // Only a break gets here; getResourceName expands the ID into a readable resource name for
        // the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
