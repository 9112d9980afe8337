/*
 * Provides reward ads by passing loading, caching, reset and lifecycle calls to a
 * RewardAdvertiseHelper, and keyword, count, prepare and cancel calls to the
 * RewardAdvertiseWareHouse singleton. Its central path is showRewardAd, which asks the helper for
 * an ad and decides on load whether the requesting activity can still show it. If it can,
 * AdvertiseAttachActivity is started after 0 or 300 ms; otherwise the ad goes back to the helper
 * through pushCache. A static flag on RewardAdvertiseHelper marks a reward ad as showing and stops
 * a second one from starting while it is set.
 */
package com.tormelin.advertise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tormelin.Activatable;
import com.tormelin.BundleEventListener;

import app.adtracking.AppLinkManager;
import util.ActivityUtil;
import util.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RewardAdvertiseImpl implements AdvertiseProvider, BundleEventListener {
    /**
     * Public and not final, so every method checks it for null before use.
     */
    public RewardAdvertiseHelper helper = new RewardAdvertiseHelper(this);

    public RewardAdvertiseImpl(Context context) {
    }

    @Override // com.tormelin.advertise.AdvertiseProvider
    public void loadAds(List<AdvertiseManager2.AdvertiseConfig> list, Bundle bundle) {
        RewardAdvertiseHelper rewardAdvertiseHelper = this.helper;
        if (rewardAdvertiseHelper != null) {
            rewardAdvertiseHelper.prepareAdvertise(list, bundle);
        }
    }

    @Override // com.tormelin.advertise.AdvertiseProvider
    public void prepare() {
        RewardAdvertiseWareHouse.getInstance().prepare();
    }

    @Override // com.tormelin.advertise.AdvertiseProvider
    public void clear() {
        RewardAdvertiseHelper rewardAdvertiseHelper = this.helper;
        if (rewardAdvertiseHelper != null) {
            rewardAdvertiseHelper.clear();
        }
    }

    @Override // com.tormelin.advertise.AdvertiseProvider
    public List<String> getAdKeyWords() {
        return RewardAdvertiseWareHouse.getInstance().getAdKeyWords();
    }

    @Override // com.tormelin.advertise.AdvertiseProvider
    public void cancel() {
        RewardAdvertiseWareHouse.getInstance().cancel();
    }

    @Override // com.tormelin.advertise.AdvertiseProvider
    public void reset() {
        RewardAdvertiseHelper rewardAdvertiseHelper = this.helper;
        if (rewardAdvertiseHelper != null) {
            // reset cancels only the helper's current request, while cancel goes to the shared
            // warehouse.
            rewardAdvertiseHelper.cancelCurrentRequest();
        }
    }

    @Override // com.tormelin.advertise.AdvertiseProvider
    public void showRewardAd(Activity activity, List<AdvertiseManager2.AdvertiseConfig> list, Bundle bundle, final RewardVediolAdvertiseListener rewardVediolAdvertiseListener) {
        RewardAdvertiseHelper rewardAdvertiseHelper = this.helper;
        if (rewardAdvertiseHelper != null) {
            // The callback holds only a weak reference to the activity, so a slow ad load does not
            // keep a closed activity alive; the start time feeds the expiry check on load.
            final WeakReference weakReference = new WeakReference(activity);
            final long currentTimeMillis = System.currentTimeMillis();
            rewardAdvertiseHelper.requestAdvertise(activity, list, bundle, new RewardVideoAdvertiseAdapter(rewardVediolAdvertiseListener) {

                @Override
                public void onAdLoad(AdvertiseAdBase advertiseAdBase) {
                    // Both load callbacks run before the show decision, so they fire whether the
                    // ad is then shown or cached.
                    onAdLoaded(advertiseAdBase);
                    super.onAdLoad(advertiseAdBase);
                    Activity activity = (Activity) weakReference.get();
                    boolean z = true;
                    boolean z2 = false;
                    // The ad can be shown only if the activity is still reachable and neither
                    // finishing nor destroyed, and, when it implements Activatable, reports
                    // isActive; any other activity counts as active.
                    boolean z3 = activity != null && !activity.isFinishing() && !activity.isDestroyed() && ((activity instanceof Activatable) ? ((Activatable) activity).isActive() : true);
                    if (z3) {
                        // It is also not shown while another reward ad is marked as showing.
                        z3 = !RewardAdvertiseHelper.isIsRewardAdShow();
                    }
                    if (z3) {
                        // Expiry window: the time from request to load must not exceed
                        // AdvertiseSettings.expireSeconds in milliseconds. Example: with
                        // expireSeconds 30 and a load after 31000 ms, 31000 > 30000, so z2 stays
                        // false, z3 becomes false and the ad is cached instead.
                        if (System.currentTimeMillis() - currentTimeMillis <= ((long) AdvertiseSettings.expireSeconds) * 1000) {
                            z2 = z;
                        }
                        z3 = z2;
                    }
                    if (z3) {
                        boolean z4 = false;
                        if (advertiseAdBase.extras != null) {
                            // remove reads the from_cache marker and clears it in one step, so the
                            // same ad object is not taken for a cached one on a later show.
                            z4 = advertiseAdBase.extras.remove("from_cache") != null;
                        }
                        // A fresh weak reference to the activity that passed the checks, for the
                        // delayed task.
                        final WeakReference weakReference = new WeakReference<>(activity);
                        // Cached ads are shown at once, fresh ones after a short delay
                        ThreadUtils.postDelayed(new Runnable() {

                            public void run() {
                                Activity activity = (Activity) weakReference.get();
                                // The activity is checked again after the delay because it may
                                // have closed in the meantime; an invalid one sends the ad to the
                                // cache rather than dropping it.
                                if (ActivityUtil.isInvalid(activity)) {
                                    RewardAdvertiseImpl.this.helper.pushCache(advertiseAdBase);
                                    return;
                                }
                                // The flag is set before the show activity starts, so a load
                                // arriving meanwhile sees it and caches its ad.
                                RewardAdvertiseHelper.setIsRewardAdShow(true);
                                AdvertiseAttachActivity.start(activity, advertiseAdBase, bundle, rewardVediolAdvertiseListener);
                            }
                        }, z4 ? 0 : 300);
                        return;
                    }
                    // Any failed check ends here: the loaded ad is kept in the helper's cache, not
                    // discarded.
                    RewardAdvertiseImpl.this.helper.pushCache(advertiseAdBase);
                }
            });
        }
    }

    @Override // com.tormelin.advertise.AdvertiseProvider
    public int countAds(String[] strArr) {
        return RewardAdvertiseWareHouse.getInstance().countAds(strArr);
    }

    @Override // com.tormelin.advertise.AdvertiseProvider
    public void setAdKeyWords(ArrayList<String> arrayList) {
        RewardAdvertiseWareHouse.getInstance().setAdKeyWords(arrayList);
    }

    @Override // com.tormelin.BundleEventListener
    public void onEvent(String str, Bundle bundle) {
        // Events go to AppLinkManager with the application context from ThreadUtils, not with any
        // activity.
        AppLinkManager.getInstance().onEvent(ThreadUtils.appContext, str, bundle);
    }

    @Override // com.tormelin.advertise.AdvertiseProvider
    public void onPause() {
        RewardAdvertiseHelper rewardAdvertiseHelper = this.helper;
        if (rewardAdvertiseHelper != null) {
            rewardAdvertiseHelper.onPause();
        }
    }

    @Override // com.tormelin.advertise.AdvertiseProvider
    public void onResume() {
        RewardAdvertiseHelper rewardAdvertiseHelper = this.helper;
        if (rewardAdvertiseHelper != null) {
            rewardAdvertiseHelper.onResume();
        }
    }
}
