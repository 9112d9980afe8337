/*
 * Wraps the views of shelf_dialog_coin_layout in typed final fields for direct access. It follows
 * the same inflate-then-bind flow as the other bindings but names its root field rootView,
 * declares getRoot with a ConstraintLayout return type, and overloads inflate instead of having
 * inflateAttached. bind finds eight children by ID and constructs an instance only when none is
 * missing.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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
import com.tormelin.widgets.TextViewAdapterItalic;

public final class ShelfDialogCoinLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SpaceView bottomSpace;

    @NonNull
    public final TextView btnBuy;

    @NonNull
    public final ImageView closeIm;

    /**
     * A platform ViewStub; inflating it replaces the stub in the hierarchy, so after that this
     * field refers to a view no longer in the tree.
     */
    @NonNull
    public final ViewStub coinGroup;

    @NonNull
    public final SpaceView highLight;

    @NonNull
    public final RecyclerView payWay;

    @NonNull
    public final TextView saleTv;

    /**
     * A project TextViewAdapterItalic, so the title element must be of that class.
     */
    @NonNull
    public final TextViewAdapterItalic title;

    /**
     * Stores references only; bind calls it after every lookup succeeded, so on that path none is
     * null.
     */
    public ShelfDialogCoinLayoutBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull SpaceView bottomSpace,
                                         @NonNull TextView btnBuy,
                                         @NonNull ImageView closeIm,
                                         @NonNull ViewStub coinGroup,
                                         @NonNull SpaceView highLight,
                                         @NonNull RecyclerView payWay,
                                         @NonNull TextView saleTv,
                                         @NonNull TextViewAdapterItalic title) {
        this.rootView = rootView;
        this.bottomSpace = bottomSpace;
        this.btnBuy = btnBuy;
        this.closeIm = closeIm;
        this.coinGroup = coinGroup;
        this.highLight = highLight;
        this.payWay = payWay;
        this.saleTv = saleTv;
        this.title = title;
    }

    /**
     * Overrides with a covariant ConstraintLayout return, so getRootLayout returns the same object
     * with the same type.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    /**
     * Delegates to the three-argument overload with no parent and no attachment, so the root is
     * returned detached.
     */
    @NonNull
    public static ShelfDialogCoinLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShelfDialogCoinLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the explicit addView below is the single attachment;
        // parent, if given, supplies layout params, and attachToParent true needs it non-null.
        View root = inflater.inflate(R.layout.shelf_dialog_coin_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShelfDialogCoinLayoutBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up; a break out of the labelled block leaves it on the one
        // that was missing.
        int id;
        missingId:
        {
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

            // IDs are looked up in alphabetical order; if coin_group and sale_tv were both absent,
            // the break happens at coin_group and only that name is reported.
            id = R.id.coin_group;
            ViewStub coinGroup = ViewBindings.findChildViewById(rootView, id);
            if (coinGroup == null) {
                break missingId;
            }

            id = R.id.high_light;
            SpaceView highLight = ViewBindings.findChildViewById(rootView, id);
            if (highLight == null) {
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
            TextViewAdapterItalic title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeeded; the cast needs the root element to
            // be a ConstraintLayout.
            return new ShelfDialogCoinLayoutBinding((ConstraintLayout) rootView, bottomSpace, btnBuy,
                    closeIm, coinGroup, highLight, payWay, saleTv, title);
        }
        // getResourceName turns the numeric ID into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
