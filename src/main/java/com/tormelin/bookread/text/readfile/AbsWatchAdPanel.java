/*
 * Base class for lazily inflated panels that offer a watchable ad. On construction it looks up the
 * owning activity as a page listener, keeps a finish/close callback and reads a freeze time from
 * preferences. Data is accepted only when an ad is present and watchable. Watching forwards the
 * panel view and ad to the host activity, and opening the ad page records a watch-ad tracking
 * event.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import com.tormelin.netprotocol.data.AdmobAdDto20018;

import com.tormelin.frame.ActivityUtils;
import prefs.AppPrefs;
import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;

/**
 * @see WatchAdUtils#bindCallback
 */
public abstract class AbsWatchAdPanel extends BaseStubHolder<AdmobAdDto20018> {

    public WatchAdCallback callback;
    /**
     * Set only when the activity owning the stub implements PageListener; otherwise it stays null
     * and onWatchAd has no effect.
     */
    public PageListener watchAdHost;

    public int freezeTimeMs;

    public AbsWatchAdPanel(ViewStub viewStub, WatchAdCallback callback) {
        super(viewStub, 0);
        setLazy(true);
        Activity activity = ActivityUtils.getActivity(viewStub);
        if (activity instanceof PageListener) {
            watchAdHost = (PageListener) activity;
        }
        this.callback = callback;
        // The preference is kept in seconds and converted here: 5 becomes 5000 ms, and a missing
        // key gives 0.
        freezeTimeMs = AppPrefs.getPreferences().getInt("WATCH_AD_FREEZE_TIME", 0) * 1000;
    }

    public interface WatchAdCallback {
        void onAdFinished();

        void onAdClosed();
    }

    @Override
    public boolean isValid(AdmobAdDto20018 data) {
        return data != null && data.watchable;
    }

    @Override
    public void bindData(View holderView, AdmobAdDto20018 data) {

    }

    public void onWatchAd(AdmobAdDto20018 adDto) {
        if (watchAdHost != null) {
            // contentView is passed as is, so the host receives null if the panel has not been
            // inflated yet.
            watchAdHost.onAdAction(contentView, adDto);
        }
    }

    public boolean isBrowseTaskAd() {
        return data != null && data.isBrowseTask();
    }

    /**
     * Returns without tracking when the view is not inflated or no ad is bound; confirm is passed
     * straight through as the tracker's last argument.
     */
    public void openAdPage(boolean confirm) {
        if (contentView == null) {
            return;
        }
        AdmobAdDto20018 dto = getData();
        if (dto == null) {
            return;
        }
        SensorsTracker.trackEvent(contentView.getContext(), SensorsConstants.WATCH_AD.id, dto.sensorsData, null, null, confirm);
    }

    public void setCallback(WatchAdCallback watchAdCallback) {
        this.callback = watchAdCallback;
    }
}
