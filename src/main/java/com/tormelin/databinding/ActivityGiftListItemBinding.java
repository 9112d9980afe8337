/*
 * Holds typed references to the activity_gift_list_item layout: icon, opt, sub_title and title
 * under a LinearLayout root. inflate expands the layout and hands the root to bind. bind resolves
 * the four children in that order and throws with the resource name of the first one it cannot
 * find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class ActivityGiftListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView opt;

    @NonNull
    public final TextView subTitle;

    @NonNull
    public final TextView title;

    /**
     * Private, so instances come only from bind after all four lookups succeed.
     */
    private ActivityGiftListItemBinding(@NonNull LinearLayout root, @NonNull ImageView icon,
                                        @NonNull TextView opt, @NonNull TextView subTitle,
                                        @NonNull TextView title) {
        this.root = root;
        this.icon = icon;
        this.opt = opt;
        this.subTitle = subTitle;
        this.title = title;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityGiftListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGiftListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToRoot) {
        // The inflater always gets false, so the returned view is the item root rather than
        // parent. When attachToRoot is true, the root is added to parent afterwards, which
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_gift_list_item, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * For example, with icon and opt present but sub_title absent, the break leaves id equal to
     * R.id.sub_title, and title is never looked up.
     */
    @NonNull
    public static ActivityGiftListItemBinding bind(@NonNull View rootView) {
        // Holds the id being looked up so a missing view can be named in the exception.
        int id;
        missingId:
        {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.opt;
            TextView opt = ViewBindings.findChildViewById(rootView, id);
            if (opt == null) {
                break missingId;
            }

            id = R.id.sub_title;
            TextView subTitle = ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The LinearLayout cast is applied only after all children resolve, so a missing child
            // is reported before a wrong root type would be.
            return new ActivityGiftListItemBinding((LinearLayout) rootView, icon, opt, subTitle,
                    title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
