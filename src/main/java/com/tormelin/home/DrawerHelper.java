package com.tormelin.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.netprotocol.ProtocolData;

/**
 * The top panel above the tab content: fades while the side drawer opens, hides on tabs that
 * have their own header, and shows the user's name.
 */
public class DrawerHelper {

    private ViewGroup panel;
    private boolean visible = true;

    public DrawerHelper(ViewGroup panel) {
        this.panel = panel;
    }

    /** Stops a running fade so a new alpha applies at once. */
    public void reset() {
        if (panel != null) {
            panel.animate().cancel();
        }
    }

    public void setAlpha(float alpha) {
        if (panel != null) {
            panel.setAlpha(alpha);
        }
    }

    /** A tab click brings the panel back fully opaque. */
    public void onTabClick() {
        reset();
        setAlpha(1.0f);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (panel != null) {
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void updateUser(ProtocolData.GetUserInfoResponse response) {
        if (panel == null || response == null) {
            return;
        }
        TextView name = panel.findViewById(R.id.top_panel_user_name);
        if (name != null) {
            name.setText(response.nickName == null ? "" : response.nickName);
        }
    }

    public void onResume() {
        setAlpha(1.0f);
    }

    /** Shows the cached user again. */
    public void refresh() {
        updateUser(UserInfoManager.getCached());
    }

    public void destroy() {
        reset();
        panel = null;
    }
}
