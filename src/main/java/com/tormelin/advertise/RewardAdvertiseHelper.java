package com.tormelin.advertise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tormelin.BundleEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.ThreadUtils;

/**
 * Loads full-screen (reward) ads through the ad SDKs for RewardAdvertiseImpl. Preloaded ads and
 * ads that could not be shown wait in one cache shared by all helpers, so an ad preloaded through
 * the application's manager can be shown from any activity. A request tries the cache first, then
 * the configs of its list in order until an SDK takes one.
 */
public class RewardAdvertiseHelper {
    /** Key put into an ad's extras when it is handed out of the cache. */
    public static final String FROM_CACHE = "from_cache";

    /** Loaded ads not shown yet, newest first. Used on the main thread. */
    public static final AdvertiseCache<AdvertiseAdBase> cache = new AdvertiseCache<>();

    /** Whether a reward ad is on screen; a second one is cached instead of shown. */
    private static volatile boolean isRewardAdShow = false;

    public final BundleEventListener eventListener;

    /** The request whose result is still awaited; null when there is none. */
    public Request currentRequest;

    /** Set between onPause and onResume; a load arriving then is held until onResume. */
    public boolean paused = false;

    public RewardAdvertiseHelper(BundleEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public static boolean isIsRewardAdShow() {
        return isRewardAdShow;
    }

    public static void setIsRewardAdShow(boolean show) {
        isRewardAdShow = show;
    }

    /**
     * Preloads the configs that have no ad in the cache yet; each ad that loads goes to the cache.
     * Nothing is loaded while the warehouse is cancelled.
     */
    public void prepareAdvertise(List<AdvertiseManager2.AdvertiseConfig> list, Bundle bundle) {
        if (list == null || RewardAdvertiseWareHouse.getInstance().isCancelled()) {
            return;
        }
        Context context = ThreadUtils.appContext;
        for (final AdvertiseManager2.AdvertiseConfig config : list) {
            if (config == null || config.adSdkType == null || config.adType == null
                    || cache.findCache(config) != null) {
                continue;
            }
            AdvertiseFactory.getAdvertiseManager().requestAdvertise(context, config.adSdkType, config.adType,
                    config.gdsId, bundle, new RewardVideoAdvertiseAdapter(null) {
                        @Override
                        public void onAdLoad(final AdvertiseAdBase ad) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    pushCache(ad);
                                }
                            });
                        }

                        @Override
                        public void onEvent(String eventId, Bundle extras) {
                            if (eventListener != null) {
                                eventListener.onEvent(eventId, extras);
                            }
                        }
                    });
        }
    }

    /**
     * Asks for an ad of the list for the activity. A cached ad of one of the configs is handed to
     * listener.onAdLoad at once (marked FROM_CACHE in its extras); otherwise the configs are
     * requested one after another, and listener.onAdError is told when none loads. A new request
     * replaces the one before, whose late result goes to the cache.
     */
    public void requestAdvertise(Activity activity, List<AdvertiseManager2.AdvertiseConfig> list, Bundle bundle,
                                 RewardVediolAdvertiseListener listener) {
        cancelCurrentRequest();
        if (list == null || list.isEmpty()) {
            if (listener != null) {
                listener.onAdError(noFill(null));
            }
            return;
        }
        for (AdvertiseManager2.AdvertiseConfig config : list) {
            AdvertiseAdBase cached = takeCache(config);
            if (cached != null) {
                if (cached.extras == null) {
                    cached.extras = new HashMap<>();
                }
                cached.extras.put(FROM_CACHE, Boolean.TRUE);
                if (listener != null) {
                    listener.onAdLoad(cached);
                }
                return;
            }
        }
        Request request = new Request(activity, new ArrayList<>(list), bundle, listener);
        currentRequest = request;
        request.next();
    }

    /** Keeps an ad that was loaded but not shown, for a later request. */
    public void pushCache(AdvertiseAdBase ad) {
        if (ad == null) {
            return;
        }
        cache.addCache(ad);
        RewardAdvertiseWareHouse.getInstance().add(ad.adUnitId);
    }

    /** Takes the cached ad of the config out of the cache; null when there is none. */
    public AdvertiseAdBase takeCache(AdvertiseManager2.AdvertiseConfig config) {
        if (config == null || config.gdsId == null || cache.findCache(config) == null) {
            return null;
        }
        AdvertiseAdBase ad = cache.takeByUnitId(config.gdsId);
        if (ad != null) {
            RewardAdvertiseWareHouse.getInstance().take(ad.adUnitId);
        }
        return ad;
    }

    /** Drops the awaited request; an ad it still loads goes to the cache. */
    public void cancelCurrentRequest() {
        Request request = currentRequest;
        currentRequest = null;
        if (request != null) {
            request.cancelled = true;
            if (request.heldAd != null) {
                AdvertiseAdBase ad = request.heldAd;
                request.heldAd = null;
                pushCache(ad);
            }
        }
    }

    /** The owner is going away: the awaited request is dropped. */
    public void clear() {
        cancelCurrentRequest();
    }

    public void onPause() {
        paused = true;
    }

    /** Delivers a load that arrived while paused. */
    public void onResume() {
        paused = false;
        Request request = currentRequest;
        if (request != null && request.heldAd != null) {
            AdvertiseAdBase ad = request.heldAd;
            request.heldAd = null;
            request.deliver(ad);
        }
    }

    static AdvertiseError noFill(AdvertiseManager2.AdvertiseConfig config) {
        return new AdvertiseError(config == null ? AdSdkType.NONE : config.adSdkType,
                config == null ? AdType.REWARDED_VIDEO : config.adType,
                "", config == null ? "" : config.gdsId, AdvertiseError.ERROR_NO_FILL, "no ad.");
    }

    /** One request: the configs left to try and the listener waiting for the result. */
    public final class Request {
        final Activity activity;
        final List<AdvertiseManager2.AdvertiseConfig> configs;
        final Bundle bundle;
        final RewardVediolAdvertiseListener listener;
        int index = 0;
        boolean cancelled = false;
        AdvertiseAdBase heldAd;

        Request(Activity activity, List<AdvertiseManager2.AdvertiseConfig> configs, Bundle bundle,
                RewardVediolAdvertiseListener listener) {
            this.activity = activity;
            this.configs = configs;
            this.bundle = bundle;
            this.listener = listener;
        }

        /** Requests the next config an SDK accepts; reports no fill when the list is used up. */
        void next() {
            while (index < configs.size()) {
                final AdvertiseManager2.AdvertiseConfig config = configs.get(index++);
                if (config == null || config.adSdkType == null || config.adType == null) {
                    continue;
                }
                boolean started = AdvertiseFactory.getAdvertiseManager().requestAdvertise(activity,
                        config.adSdkType, config.adType, config.gdsId, bundle, new RewardVideoAdvertiseAdapter(listener) {
                            @Override
                            public void onAdLoad(final AdvertiseAdBase ad) {
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onLoaded(ad);
                                    }
                                });
                            }

                            @Override
                            public void onAdError(final AdvertiseError error) {
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!cancelled) {
                                            next();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onEvent(String eventId, Bundle extras) {
                                if (eventListener != null) {
                                    eventListener.onEvent(eventId, extras);
                                }
                                super.onEvent(eventId, extras);
                            }
                        });
                if (started) {
                    return;
                }
            }
            if (currentRequest == this) {
                currentRequest = null;
            }
            if (!cancelled && listener != null) {
                listener.onAdError(noFill(configs.isEmpty() ? null : configs.get(configs.size() - 1)));
            }
        }

        void onLoaded(AdvertiseAdBase ad) {
            if (cancelled) {
                pushCache(ad);
            } else if (paused) {
                heldAd = ad;
            } else {
                deliver(ad);
            }
        }

        void deliver(AdvertiseAdBase ad) {
            if (currentRequest == this) {
                currentRequest = null;
            }
            if (listener != null) {
                listener.onAdLoad(ad);
            } else {
                pushCache(ad);
            }
        }
    }
}
