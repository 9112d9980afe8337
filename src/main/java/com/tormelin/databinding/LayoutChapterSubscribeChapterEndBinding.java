/*
 * Gives typed access to the layout_chapter_subscribe_chapter_end layout, whose root is a
 * ConstraintLayout. Besides plain views, it holds a nested binding for the child with id
 * main_view, built by BundleSimpleLayoutChapterEndBinding.bind, and a second field that refers to
 * the root itself. inflate and inflateAndAttach both end in bind, which checks each id in turn and
 * throws a NullPointerException naming the first one missing.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.widgets.SpaceView;

public final class LayoutChapterSubscribeChapterEndBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * A binding object rather than a view; it wraps the child found under main_view, and its own
     * fields reach the views inside that child.
     */
    @NonNull
    public final com.tormelin.databinding.BundleSimpleLayoutChapterEndBinding mainView;

    @NonNull
    public final SpaceView nightMask;

    /**
     * The same ConstraintLayout as rootLayout; bind fills both from rootView, so the two always
     * refer to one object.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootAlias;

    @NonNull
    public final TextView txtPrice;

    /**
     * Private so that only bind creates instances; it passes the root twice, as rootLayout and as
     * rootAlias.
     */
    private LayoutChapterSubscribeChapterEndBinding(
            @NonNull androidx.constraintlayout.widget.ConstraintLayout rootLayout,
            @NonNull com.tormelin.databinding.BundleSimpleLayoutChapterEndBinding mainView,
            @NonNull SpaceView nightMask,
            @NonNull androidx.constraintlayout.widget.ConstraintLayout rootAlias,
            @NonNull TextView txtPrice) {
        this.rootLayout = rootLayout;
        this.mainView = mainView;
        this.nightMask = nightMask;
        this.rootAlias = rootAlias;
        this.txtPrice = txtPrice;
    }

    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutChapterSubscribeChapterEndBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static LayoutChapterSubscribeChapterEndBinding inflateAndAttach(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the inflater from attaching; parent only informs LayoutParams, and
        // attachment happens below when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_chapter_subscribe_chapter_end, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutChapterSubscribeChapterEndBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.main_view;
            // Found as a plain View; a null here is reported under main_view, while the views
            // inside it are resolved by the nested bind call below, not here.
            View mainView = ViewBindings.findChildViewById(rootView, id);
            if (mainView == null) {
                break missingId;
            }
            // The nested binding is built before night_mask is checked, so if night_mask is
            // missing, this nested binding is discarded and the exception names night_mask.
            com.tormelin.databinding.BundleSimpleLayoutChapterEndBinding binding_mainView = com.tormelin.databinding.BundleSimpleLayoutChapterEndBinding.bind(
                    mainView);

            id = R.id.night_mask;
            SpaceView nightMask = ViewBindings.findChildViewById(rootView, id);
            if (nightMask == null) {
                break missingId;
            }

            // No lookup for the root: it is rootView cast, so id is left unchanged and there is no
            // missing-view case for it; a root that is not a ConstraintLayout throws
            // ClassCastException here.
            androidx.constraintlayout.widget.ConstraintLayout rootAlias = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

            id = R.id.txt_price;
            TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
            if (txtPrice == null) {
                break missingId;
            }

            // Reached only when main_view, night_mask and txt_price were all found; the root is
            // passed both as rootLayout and, through rootAlias, a second time.
            return new LayoutChapterSubscribeChapterEndBinding(
                    (androidx.constraintlayout.widget.ConstraintLayout) rootView, binding_mainView,
                    nightMask, rootAlias, txtPrice);
        }
        // getResourceName turns the failing id into its full resource name for the message, or
        // throws Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
