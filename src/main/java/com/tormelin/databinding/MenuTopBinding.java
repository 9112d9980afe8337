/*
 * Gives typed access to the views of the menu_top layout. The inflate methods build the tree from
 * that layout and pass its root to bind. bind first casts the root to ConstraintLayout and keeps
 * it as rootLayout. It then looks up ten required children by id in a fixed order. The first id
 * not found stops bind with a NullPointerException naming it. The constructor stores the root
 * twice, so rootView and rootLayout always refer to the same object.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class MenuTopBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Never looked up by id: bind sets it to the root view itself, so it is the same instance as
     * rootView.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView nameLabel;

    @NonNull
    public final ImageView paraSwitch;

    @NonNull
    public final ImageView privateMessage;

    /**
     * Holds the ViewStub as it was at bind time. ViewStub.inflate swaps the stub out of the
     * hierarchy, so after that this field points to a view no longer in the tree, and the inflated
     * content must be reached through inflate's return value or its own id.
     */
    @NonNull
    public final ViewStub stubTextCommonMenu;

    @NonNull
    public final TextView tipDownload;

    @NonNull
    public final ImageView topBack;

    @NonNull
    public final LinearLayout topBar;

    @NonNull
    public final TextView tvBatchToast;

    @NonNull
    public final ImageButton txtContent;

    @NonNull
    public final ImageView txtDownload;

    /**
     * Stores its arguments unchanged; bind passes the root view for both of the first two
     * parameters.
     */
    public MenuTopBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout rootLayout, @NonNull TextView nameLabel,
            @NonNull ImageView paraSwitch, @NonNull ImageView privateMessage,
            @NonNull ViewStub stubTextCommonMenu, @NonNull TextView tipDownload,
            @NonNull ImageView topBack, @NonNull LinearLayout topBar,
            @NonNull TextView tvBatchToast, @NonNull ImageButton txtContent,
            @NonNull ImageView txtDownload) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.nameLabel = nameLabel;
        this.paraSwitch = paraSwitch;
        this.privateMessage = privateMessage;
        this.stubTextCommonMenu = stubTextCommonMenu;
        this.tipDownload = tipDownload;
        this.topBack = topBack;
        this.topBar = topBar;
        this.tvBatchToast = tvBatchToast;
        this.txtContent = txtContent;
        this.txtDownload = txtDownload;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuTopBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes are not applied until a container
        // supplies params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuTopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.menu_top, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuTopBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error message.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a ConstraintLayout fails
            // with ClassCastException before any missing id is reported.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.name_label;
            TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
            if (nameLabel == null) {
                break missingId;
            }

            id = R.id.para_switch;
            ImageView paraSwitch = ViewBindings.findChildViewById(rootView, id);
            if (paraSwitch == null) {
                break missingId;
            }

            id = R.id.private_message;
            ImageView privateMessage = ViewBindings.findChildViewById(rootView, id);
            if (privateMessage == null) {
                break missingId;
            }

            id = R.id.stub_text_common_menu;
            ViewStub stubTextCommonMenu = ViewBindings.findChildViewById(rootView, id);
            if (stubTextCommonMenu == null) {
                break missingId;
            }

            id = R.id.tip_download;
            TextView tipDownload = ViewBindings.findChildViewById(rootView, id);
            if (tipDownload == null) {
                break missingId;
            }

            id = R.id.top_back;
            ImageView topBack = ViewBindings.findChildViewById(rootView, id);
            if (topBack == null) {
                break missingId;
            }

            id = R.id.topBar;
            LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.tv_batch_toast;
            TextView tvBatchToast = ViewBindings.findChildViewById(rootView, id);
            if (tvBatchToast == null) {
                break missingId;
            }

            id = R.id.txt_content;
            ImageButton txtContent = ViewBindings.findChildViewById(rootView, id);
            if (txtContent == null) {
                break missingId;
            }

            id = R.id.txt_download;
            ImageView txtDownload = ViewBindings.findChildViewById(rootView, id);
            if (txtDownload == null) {
                break missingId;
            }

            // The root is cast again here and passed as both rootView and rootLayout, which keeps
            // the two fields identical.
            return new MenuTopBinding((ConstraintLayout) rootView, rootLayout, nameLabel, paraSwitch,
                    privateMessage, stubTextCommonMenu, tipDownload, topBack, topBar, tvBatchToast,
                    txtContent, txtDownload);
        }
        // Turns the id left by the last assignment into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
