/*
 * Binds the top game entry shown through a stub: a background image, the game icon and name, a
 * play-button background with its label, and a red point. bind fetches the six children in field
 * order, and at the first null it leaves the labeled block. The code after the block then throws a
 * NullPointerException carrying that id's resource name. Only when all six are found is rootView
 * cast to FrameLayout and wrapped.
 */
package com.tormelin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

/**
 * Binds R.layout.welfare_task_game_top_item_stub; the root must be a FrameLayout and every view below is required.
 */
public final class WelfareTaskGameTopItemStubBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final ImageView topBg;

    @NonNull
    public final ImageView gameIcon;

    @NonNull
    public final TextView gameName;

    /**
     * Only a View is needed for the play-button background; its label is the separate btnText.
     */
    @NonNull
    public final View bgPlay;

    @NonNull
    public final TextView btnText;

    @NonNull
    public final View redPoint;

    private WelfareTaskGameTopItemStubBinding(@NonNull FrameLayout root, @NonNull ImageView topBg, @NonNull ImageView gameIcon, @NonNull TextView gameName, @NonNull View bgPlay, @NonNull TextView btnText, @NonNull View redPoint) {
        this.root = root;
        this.topBg = topBg;
        this.gameIcon = gameIcon;
        this.gameName = gameName;
        this.bgPlay = bgPlay;
        this.btnText = btnText;
        this.redPoint = redPoint;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static WelfareTaskGameTopItemStubBinding bind(@NonNull View rootView) {
        // Holds the id being looked up so a missing view can be named in the exception.
        int id;
        // Each failed lookup breaks here, so the constructor below is reached only when all six
        // views exist.
        missingId:
        {
            // The checks run in this order, so if both top_bg and btn_text are absent, top_bg is
            // the one reported.
            id = R.id.top_bg;
            ImageView topBg = ViewBindings.findChildViewById(rootView, id);
            if (topBg == null) {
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

            id = R.id.bg_play;
            View bgPlay = ViewBindings.findChildViewById(rootView, id);
            if (bgPlay == null) {
                break missingId;
            }

            id = R.id.btn_text;
            TextView btnText = ViewBindings.findChildViewById(rootView, id);
            if (btnText == null) {
                break missingId;
            }

            id = R.id.red_point;
            View redPoint = ViewBindings.findChildViewById(rootView, id);
            if (redPoint == null) {
                break missingId;
            }

            // A root of another type passes every lookup and then fails this cast with
            // ClassCastException.
            return new WelfareTaskGameTopItemStubBinding((FrameLayout) rootView, topBg, gameIcon, gameName, bgPlay, btnText, redPoint);
        }
        // id still holds the value set just before the failed lookup, so its name identifies the
        // absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
