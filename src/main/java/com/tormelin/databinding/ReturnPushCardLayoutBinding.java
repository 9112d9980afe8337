/*
 * Gives typed access to the views of the return_push_card_layout layout. The inflate methods build
 * the tree from that layout and pass its root to bind. bind looks up nine required children by id
 * in a fixed order, among them project SpaceView and AsyncViewStub views and a RecyclerView, and
 * hands them to the constructor. The first id not found stops bind with a NullPointerException
 * naming it. Once built, the binding only exposes references, and every field is final.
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

public final class ReturnPushCardLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SpaceView bgView;

    @NonNull
    public final SpaceView bgViewDayTop;

    @NonNull
    public final SpaceView bottomSpace;

    @NonNull
    public final TextView btnBuy;

    /**
     * bind only finds this view and stores it; nothing in this class triggers whatever content it
     * is meant to produce.
     */
    @NonNull
    public final AsyncViewStub cardView;

    @NonNull
    public final ImageView closeIm;

    /**
     * bind sets no adapter or layout manager on this RecyclerView, and a RecyclerView without a
     * layout manager shows no items, so the caller has to configure it.
     */
    @NonNull
    public final RecyclerView payWay;

    @NonNull
    public final TextView saleTv;

    @NonNull
    public final TextView title;

    /**
     * Assigns each argument unchanged with no checks of its own; bind is the place where presence
     * is verified.
     */
    public ReturnPushCardLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull SpaceView bgView, @NonNull SpaceView bgViewDayTop,
            @NonNull SpaceView bottomSpace, @NonNull TextView btnBuy,
            @NonNull AsyncViewStub cardView, @NonNull ImageView closeIm,
            @NonNull RecyclerView payWay, @NonNull TextView saleTv, @NonNull TextView title) {
        this.rootView = rootView;
        this.bgView = bgView;
        this.bgViewDayTop = bgViewDayTop;
        this.bottomSpace = bottomSpace;
        this.btnBuy = btnBuy;
        this.cardView = cardView;
        this.closeIm = closeIm;
        this.payWay = payWay;
        this.saleTv = saleTv;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReturnPushCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout_* attributes are not applied until it is
        // placed in a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReturnPushCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.return_push_card_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReturnPushCardLayoutBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error message.
        int id;
        missingId: {
            id = R.id.bg_view;
            // The lookup result is cast to SpaceView on assignment, so a view with this id of
            // another class throws ClassCastException here rather than the missing-view error.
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

            id = R.id.card_view;
            AsyncViewStub cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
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

            // The root is cast only after all nine children are found, so a root that is not a
            // ConstraintLayout fails with ClassCastException.
            return new ReturnPushCardLayoutBinding((ConstraintLayout) rootView, bgView, bgViewDayTop,
                    bottomSpace, btnBuy, cardView, closeIm, payWay, saleTv, title);
        }
        // Converts the id of the view that came back null into its resource name, so the exception
        // message shows which view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
