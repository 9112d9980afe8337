/*
 * Binds the recharge dialog's fifteen required views and has no inflate method: a caller inflates
 * the layout and passes its root to bind. The private constructor casts the root and fills each
 * field through find, in field order, so construction either completes fully or throws at the
 * first missing id.
 */
package com.tormelin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tormelin.R;
import com.tormelin.widgets.CustomCountDowView;
import com.tormelin.widgets.GradientTextView;
import com.tormelin.widgets.RollingTextView;

/** Binds the views of R.layout.dialog_recharge_base, whose root is a LinearLayout. */
public final class DialogRechargeBaseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView closeIm;

    @NonNull
    public final GradientTextView title;

    @NonNull
    public final LinearLayout exposeGroup;

    @NonNull
    public final LinearLayout panelTop;

    @NonNull
    public final TextView discountTag;

    @NonNull
    public final TextView svipItem;

    @NonNull
    public final TextView cardInfo;

    @NonNull
    public final TextView chargeItem;

    @NonNull
    public final CustomCountDowView countDown;

    @NonNull
    public final RecyclerView payList;

    @NonNull
    public final FrameLayout panelPrice;

    /**
     * Plain View, so any view class under panel_shine satisfies the binding.
     */
    @NonNull
    public final View panelShine;

    @NonNull
    public final TextView priceUnit;

    @NonNull
    public final RollingTextView priceRolling;

    @NonNull
    public final TextView originPrice;

    private DialogRechargeBaseBinding(@NonNull View rootView) {
        // The root is cast before any lookup, so a root that is not a LinearLayout throws
        // ClassCastException even when every child exists.
        this.root = (LinearLayout) rootView;
        // Lookup order sets which id is reported: if close_im and origin_price are both missing,
        // the exception names close_im.
        this.closeIm = find(rootView, R.id.close_im);
        this.title = find(rootView, R.id.title);
        this.exposeGroup = find(rootView, R.id.expose_group);
        this.panelTop = find(rootView, R.id.panel_top);
        this.discountTag = find(rootView, R.id.discount_tag);
        this.svipItem = find(rootView, R.id.svip_item);
        this.cardInfo = find(rootView, R.id.card_info);
        this.chargeItem = find(rootView, R.id.charge_item);
        this.countDown = find(rootView, R.id.count_down);
        this.payList = find(rootView, R.id.pay_list);
        this.panelPrice = find(rootView, R.id.panel_price);
        this.panelShine = find(rootView, R.id.panel_shine);
        this.priceUnit = find(rootView, R.id.price_unit);
        this.priceRolling = find(rootView, R.id.price_rolling);
        this.originPrice = find(rootView, R.id.origin_price);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /** Binds the layout's views; a missing one is named in the exception. */
    @NonNull
    public static DialogRechargeBaseBinding bind(@NonNull View rootView) {
        return new DialogRechargeBaseBinding(rootView);
    }

    /**
     * V is inferred from the assignment target. After erasure the type check happens at the
     * caller's field assignment, so a view of the wrong class under an id throws
     * ClassCastException in the constructor.
     */
    private static <V extends View> V find(View rootView, int id) {
        // View.findViewById also tests rootView itself, not only its descendants.
        V view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }
}
