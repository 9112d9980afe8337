/*
 * Gives typed, final references to the views of the return_push_coin_layout resource so callers
 * avoid repeated lookups. Both inflate paths end in bind, which can also be handed a tree inflated
 * elsewhere. bind finds each required child by ID and calls the constructor only when all nine
 * were found, so bind never returns an instance holding a null view; otherwise it throws instead
 * of returning.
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

public final class ReturnPushCoinLayoutBinding implements ViewBinding {

    /**
     * The object bind received, cast to ConstraintLayout; both root getters return it.
     */
    @NonNull
    public final ConstraintLayout root;

    // 背景
    @NonNull
    public final SpaceView bgView;
    @NonNull
    public final SpaceView bgViewDayTop;
    @NonNull
    public final SpaceView bottomSpace;
    // 购买按钮
    @NonNull
    public final TextView btnBuy;
    // 关闭
    @NonNull
    public final ImageView closeIm;
    // 支付方式
    @NonNull
    public final RecyclerView payWay;

    @NonNull
    public final TextView saleTv;

    @NonNull
    public final TextView title;

    /**
     * Declared as the project's AsyncViewStub, so the view carrying view_stub must be of that
     * class for bind to succeed.
     */
    @NonNull
    public final com.tormelin.frame.inflate.AsyncViewStub viewStub;

    /**
     * Satisfies ViewBinding with the root typed as View; getRootLayout returns the same object as
     * ConstraintLayout so callers need no cast.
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
     * Only stores the references; a direct call skips the missing-view check that bind applies
     * first.
     */
    public ReturnPushCoinLayoutBinding(@NonNull ConstraintLayout root, @NonNull SpaceView bgView,
                                        @NonNull SpaceView bgViewDayTop, @NonNull SpaceView bottomSpace, @NonNull TextView btnBuy,
                                        @NonNull ImageView closeIm, @NonNull RecyclerView payWay, @NonNull TextView saleTv,
                                        @NonNull TextView title, @NonNull AsyncViewStub viewStub) {
        this.root = root;
        this.bgView = bgView;
        this.bgViewDayTop = bgViewDayTop;
        this.bottomSpace = bottomSpace;
        this.btnBuy = btnBuy;
        this.closeIm = closeIm;
        this.payWay = payWay;
        this.saleTv = saleTv;
        this.title = title;
        this.viewStub = viewStub;
    }

    /**
     * With no parent, no layout params are built for the root, which stays detached until the
     * caller adds it.
     */
    public static @NonNull ReturnPushCoinLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    public static @NonNull ReturnPushCoinLayoutBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false builds layout params from it while leaving attachment
        // to the addView below; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.return_push_coin_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull ReturnPushCoinLayoutBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so a break leaves it naming the view that was
        // not found.
        int id;
        missingId:
        {
            // Lookups follow alphabetical ID order and stop at the first miss: with close_im and
            // title both absent, the break comes at close_im and only that name is reported.
            id = R.id.bg_view;
            SpaceView bgView = ViewBindings.findChildViewById(rootView, id);
            if (bgView == null) {
                break missingId;
            }

            id = R.id.bg_view_day_top;
            SpaceView bgViewDayTop = ViewBindings.findChildViewById(rootView, id);
            if (bgViewDayTop == null) {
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

            id = R.id.pay_way;
            RecyclerView payWay = ViewBindings.findChildViewById(rootView, id);
            if (payWay == null) {
                break missingId;
            }

            id = R.id.sale_tv;
            TextView saleTv = ViewBindings.findChildViewById(rootView, id);
            if (saleTv == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.view_stub;
            AsyncViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
            if (viewStub == null) {
                break missingId;
            }

            return new ReturnPushCoinLayoutBinding((ConstraintLayout) rootView, bgView, bgViewDayTop,
                    bottomSpace, btnBuy, closeIm, payWay, saleTv, title, viewStub);
        }
        // Reached only through a break; getResourceName turns the numeric ID into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
