/*
 * Holds the FrameLayout root of welfare_item_task_progress and five required child views. bind is
 * the only factory and works on an already-inflated view. It looks up bg, reward, need_value,
 * reward_icon and state_icon in that order. id is updated before each lookup, so the first missing
 * view is the one named in the exception. The root is cast only after all five are found.
 */
package com.tormelin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

/**
 * Binds R.layout.welfare_item_task_progress; the root must be a FrameLayout and every view below is required.
 */
public final class WelfareItemTaskProgressBinding implements ViewBinding {
    /**
     * Named root, and returned unchanged by getRoot.
     */
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final View bg;

    @NonNull
    public final TextView reward;

    @NonNull
    public final TextView needValue;

    @NonNull
    public final ImageView rewardIcon;

    @NonNull
    public final ImageView stateIcon;

    /**
     * reward and needValue are both TextView, and rewardIcon and stateIcon are both ImageView.
     * Swapping either pair in the call from bind compiles and binds the wrong views.
     */
    private WelfareItemTaskProgressBinding(@NonNull FrameLayout root, @NonNull View bg, @NonNull TextView reward, @NonNull TextView needValue, @NonNull ImageView rewardIcon, @NonNull ImageView stateIcon) {
        this.root = root;
        this.bg = bg;
        this.reward = reward;
        this.needValue = needValue;
        this.rewardIcon = rewardIcon;
        this.stateIcon = stateIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static WelfareItemTaskProgressBinding bind(@NonNull View rootView) {
        // Holds the id being looked up so a missing view can be named in the exception.
        int id;
        missingId:
        {
            // Lookup order decides which id is reported. If reward_icon and state_icon are both
            // absent, the break happens at reward_icon, and state_icon is never searched.
            id = R.id.bg;
            View bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.reward;
            TextView reward = ViewBindings.findChildViewById(rootView, id);
            if (reward == null) {
                break missingId;
            }

            id = R.id.need_value;
            TextView needValue = ViewBindings.findChildViewById(rootView, id);
            if (needValue == null) {
                break missingId;
            }

            id = R.id.reward_icon;
            ImageView rewardIcon = ViewBindings.findChildViewById(rootView, id);
            if (rewardIcon == null) {
                break missingId;
            }

            id = R.id.state_icon;
            ImageView stateIcon = ViewBindings.findChildViewById(rootView, id);
            if (stateIcon == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout. That can only happen
            // once all five children were found.
            return new WelfareItemTaskProgressBinding((FrameLayout) rootView, bg, reward, needValue, rewardIcon, stateIcon);
        }
        // Reached only through a break, with id naming the missing view. getResourceName throws
        // Resources.NotFoundException if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
