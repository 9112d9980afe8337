package com.tormelin.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.frame.inflate.AsyncViewStub;

/**
 * Binds R.layout.welfare_task_game_top_item; the root must be a FrameLayout and every view below is required.
 */
public final class WelfareTaskGameTopItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final AsyncViewStub stub;

    private WelfareTaskGameTopItemBinding(@NonNull FrameLayout root, @NonNull AsyncViewStub stub) {
        this.root = root;
        this.stub = stub;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static WelfareTaskGameTopItemBinding bind(@NonNull View rootView) {
        // Holds the id being looked up so a missing view can be named in the exception.
        int id;
        missingId:
        {
            id = R.id.stub;
            AsyncViewStub stub = ViewBindings.findChildViewById(rootView, id);
            if (stub == null) {
                break missingId;
            }

            return new WelfareTaskGameTopItemBinding((FrameLayout) rootView, stub);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
