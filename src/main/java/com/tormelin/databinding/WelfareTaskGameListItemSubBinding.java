/*
 * Binds a list entry showing a game's icon, name and player line, an action text, and two plain
 * views for a red point and a completed tag. bind resolves the six children in declaration order.
 * It stops at the first id with no view below rootView and throws a NullPointerException naming
 * that id. When all six are found, it casts rootView to the row's LinearLayout and wraps it with
 * the six views.
 */
package com.tormelin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

/**
 * Binds R.layout.welfare_task_game_list_item_sub; the root must be a LinearLayout and every view below is required.
 */
public final class WelfareTaskGameListItemSubBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView action;

    /**
     * Typed as plain View: the binding exposes no widget-specific API for the red point or the
     * completed tag.
     */
    @NonNull
    public final View redPoint;

    @NonNull
    public final View completedTag;

    @NonNull
    public final ImageView gameIcon;

    @NonNull
    public final TextView gameName;

    @NonNull
    public final TextView playUser;

    private WelfareTaskGameListItemSubBinding(@NonNull LinearLayout root, @NonNull TextView action, @NonNull View redPoint, @NonNull View completedTag, @NonNull ImageView gameIcon, @NonNull TextView gameName, @NonNull TextView playUser) {
        this.root = root;
        this.action = action;
        this.redPoint = redPoint;
        this.completedTag = completedTag;
        this.gameIcon = gameIcon;
        this.gameName = gameName;
        this.playUser = playUser;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static WelfareTaskGameListItemSubBinding bind(@NonNull View rootView) {
        // Holds the id being looked up so a missing view can be named in the exception.
        int id;
        // A break from this label bypasses the constructor call, leaving id set to the lookup that
        // returned null.
        missingId:
        {
            id = R.id.action;
            TextView action = ViewBindings.findChildViewById(rootView, id);
            if (action == null) {
                break missingId;
            }

            // The ids red_point, game_icon and game_name also occur in the top-item stub layout.
            // findChildViewById searches only the views below the given rootView, so each binding
            // finds its own copies.
            id = R.id.red_point;
            View redPoint = ViewBindings.findChildViewById(rootView, id);
            if (redPoint == null) {
                break missingId;
            }

            id = R.id.completed_tag;
            View completedTag = ViewBindings.findChildViewById(rootView, id);
            if (completedTag == null) {
                break missingId;
            }

            id = R.id.game_icon;
            ImageView gameIcon = ViewBindings.findChildViewById(rootView, id);
            if (gameIcon == null) {
                break missingId;
            }

            id = R.id.game_name;
            TextView gameName = ViewBindings.findChildViewById(rootView, id);
            if (gameName == null) {
                break missingId;
            }

            id = R.id.play_user;
            TextView playUser = ViewBindings.findChildViewById(rootView, id);
            if (playUser == null) {
                break missingId;
            }

            // The cast runs last, so a root that is not a LinearLayout throws ClassCastException
            // only when every child exists.
            return new WelfareTaskGameListItemSubBinding((LinearLayout) rootView, action, redPoint, completedTag, gameIcon, gameName, playUser);
        }
        // Reached only through a break. The resource name of the failing id makes the exception
        // message name the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
