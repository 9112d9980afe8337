/*
 * Binds the act_chang_xiang_vip_task layout to typed view references under a LinearLayout root.
 * inflate expands the layout and passes its root to bind. bind resolves book_list, navigationBar
 * and rules in that order, then either builds the holder or throws, naming the first view it could
 * not find.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.zone.style.view.ExpandableHeightGridView;

public final class ActChangXiangVipTaskBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ExpandableHeightGridView bookList;

    @NonNull
    public final NavigationBar navigationBar;

    @NonNull
    public final LinearLayout rules;

    private ActChangXiangVipTaskBinding(@NonNull LinearLayout root, @NonNull ExpandableHeightGridView bookList,
                                        @NonNull NavigationBar navigationBar, @NonNull LinearLayout rules) {
        this.root = root;
        this.bookList = bookList;
        this.navigationBar = navigationBar;
        this.rules = rules;
    }

    /**
     * Returns the same object as getRoot, but typed as LinearLayout so callers need no cast.
     */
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
    public static ActChangXiangVipTaskBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActChangXiangVipTaskBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToRoot) {
        // The inflater gets false so that it returns the layout root rather than parent, which is
        // what bind needs; parent still supplies the layout params. When attachToRoot is true the
        // root is added on the next line, so parent must then be non-null.
        View root = inflater.inflate(R.layout.act_chang_xiang_vip_task, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups search only the views below rootView, not rootView itself. The first one that
     * fails ends the chain, so the lookups after it never run.
     */
    @NonNull
    public static ActChangXiangVipTaskBinding bind(@NonNull View rootView) {
        // Holds the id being looked up so a missing view can be named in the exception.
        int id;
        missingId:
        {
            id = R.id.book_list;
            ExpandableHeightGridView bookList = ViewBindings.findChildViewById(rootView, id);
            if (bookList == null) {
                break missingId;
            }

            id = R.id.navigationBar;
            NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }

            id = R.id.rules;
            LinearLayout rules = ViewBindings.findChildViewById(rootView, id);
            if (rules == null) {
                break missingId;
            }

            // This runs only if all three lookups succeeded. The cast requires the layout's top
            // element to be a LinearLayout.
            return new ActChangXiangVipTaskBinding((LinearLayout) rootView, bookList, navigationBar, rules);
        }
        // Turns the int id into its full resource name. For example, if rules is absent, the
        // message ends with id/rules.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
