package com.tormelin.bookread.text.rewards;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.R;
import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.advertise.RewardAdvertiseWareHouse;
import com.tormelin.common.ToastHelper;
import com.tormelin.frame.ActivityUtils;
import com.tormelin.netprotocol.ProtocolData;

import java.lang.ref.WeakReference;

/**
 * Reward videos of a screen: starts a requested video when an ad is loaded, and shows the
 * granted reward. A reward that arrives while the screen is paused is shown on resume.
 */
public class RewardHelper {

    private final WeakReference<Activity> activityRef;
    private final ViewGroup entryView;
    private boolean resumed = true;
    private RewardRequest pending;
    private ProtocolData.Response_3709 unshown;

    /**
     * @param activity  the screen
     * @param entryView the floating reward entry, or null when the screen has none
     */
    public RewardHelper(Activity activity, ViewGroup entryView) {
        this.activityRef = new WeakReference<>(activity);
        this.entryView = entryView;
    }

    /** Asks for a reward video; without a loaded ad the user is told that none is available. */
    public void request(RewardRequest request) {
        if (request == null || ActivityUtils.isInvalid(activityRef.get())) {
            return;
        }
        RewardAdvertiseWareHouse wareHouse = RewardAdvertiseWareHouse.getInstance();
        if (AdvertiseFactory.isAdLoadBlocked() || wareHouse.countAds(null) == 0) {
            ToastHelper.showToast(R.string.fail_to_reward_vedio);
            return;
        }
        pending = request;
        wareHouse.prepare();
    }

    public RewardRequest getPending() {
        return pending;
    }

    /** The server granted the reward of a book. */
    public void onResponse(long bookId, ProtocolData.Response_3709 data) {
        if (pending != null && pending.bookId == bookId) {
            pending = null;
        }
        if (data == null) {
            return;
        }
        if (resumed) {
            show(data);
        } else {
            unshown = data;
        }
        refresh();
    }

    private void show(ProtocolData.Response_3709 data) {
        if (!TextUtils.isEmpty(data.rewardMsg)) {
            ToastHelper.showText(data.rewardMsg);
        }
    }

    /** The entry shows while an ad is loaded. */
    public void refresh() {
        if (entryView == null) {
            return;
        }
        boolean hasAd = RewardAdvertiseWareHouse.getInstance().countAds(null) > 0;
        entryView.setVisibility(hasAd ? View.VISIBLE : View.GONE);
    }

    public void onPause() {
        resumed = false;
    }

    public void onResume() {
        resumed = true;
        ProtocolData.Response_3709 data = unshown;
        unshown = null;
        if (data != null) {
            show(data);
        }
        refresh();
    }
}
