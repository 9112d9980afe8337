/*
 * Binds a list row of three lazily inflated item slots separated by two divider views. bind looks
 * each child up by id in a fixed order inside a labeled block and leaves the block at the first
 * one that is missing. When every child is found, it returns the binding from inside the block.
 * Otherwise control falls through to the code after the block, which throws with the name of the
 * id that failed.
 */
package com.tormelin.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.frame.inflate.AsyncViewStub;

/**
 * Binds R.layout.welfare_task_game_list_item; the root must be a LinearLayout and every view below is required.
 */
public final class WelfareTaskGameListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final AsyncViewStub item1;

    @NonNull
    public final AsyncViewStub item2;

    @NonNull
    public final AsyncViewStub item3;

    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    private WelfareTaskGameListItemBinding(@NonNull LinearLayout root, @NonNull AsyncViewStub item1, @NonNull AsyncViewStub item2, @NonNull AsyncViewStub item3, @NonNull View divider1, @NonNull View divider2) {
        this.root = root;
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.divider1 = divider1;
        this.divider2 = divider2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static WelfareTaskGameListItemBinding bind(@NonNull View rootView) {
        // Holds the id being looked up so a missing view can be named in the exception.
        int id;
        // A break out of this block skips the return, so the code below runs with id still holding
        // the id that was not found.
        missingId:
        {
            // The lookup order decides which id is reported: with item2 and divider1 both absent,
            // the break happens at item2, so item2 is named.
            id = R.id.item1;
            AsyncViewStub item1 = ViewBindings.findChildViewById(rootView, id);
            if (item1 == null) {
                break missingId;
            }

            id = R.id.item2;
            AsyncViewStub item2 = ViewBindings.findChildViewById(rootView, id);
            if (item2 == null) {
                break missingId;
            }

            id = R.id.item3;
            AsyncViewStub item3 = ViewBindings.findChildViewById(rootView, id);
            if (item3 == null) {
                break missingId;
            }

            id = R.id.divider1;
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = R.id.divider2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            // The root is cast only after every child is found, so a wrong root type fails here
            // with a ClassCastException rather than the missing-view message.
            return new WelfareTaskGameListItemBinding((LinearLayout) rootView, item1, item2, item3, divider1, divider2);
        }
        // getResourceName turns the numeric id into its "package:type/entry" name for a readable
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
