package com.tormelin.advertise.view;

import android.app.Activity;
import android.os.Bundle;

import com.tormelin.advertise.AdType;
import com.tormelin.advertise.AdvertiseData;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.advertise.AdvertiseListener;
import com.tormelin.advertise.AdvertiseManager2;
import com.tormelin.advertise.AdvertiseResult;
import com.tormelin.advertise.AdSdkType;

import java.util.ArrayList;
import java.util.List;

import util.ThreadUtils;

/**
 * The view ads (banners, natives) of one screen. A part of the screen asks for an ad of a list
 * of configs ({@link #load}); the configs are tried one after another until an SDK delivers one.
 * Ads loaded ahead for later pages ({@link #loadAds}) are kept here until the screen takes them
 * or {@link #clearAds()} drops them. Nothing is requested while the screen is not active, and an
 * ad that arrives for a released request is destroyed, so the SDK objects do not leak.
 */
public class ViewAdvertiseWareHouse {

    public final Activity activity;
    /** False until the screen is set up, and after it has gone. */
    public boolean active;
    /** Loads ahead whose ad has come and not been taken yet, oldest first. */
    public final List<Listener> kept = new ArrayList<>();

    public ViewAdvertiseWareHouse(Activity activity) {
        this.activity = activity;
    }

    /** An inactive warehouse starts no request and drops the ads it keeps. */
    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            clearAds();
        }
    }

    /**
     * Asks for one ad of the configs, in order; the listener gets the ad, or one error when no
     * config delivers. Returns the handle to release the request with, or null when the
     * warehouse is not active.
     */
    public AdHandle load(List<AdvertiseManager2.AdvertiseConfig> configs, Bundle args,
                         AdvertiseListener<AdvertiseResult> listener) {
        if (!active) {
            return null;
        }
        AdHandle handle = new AdHandle(new ArrayList<AdvertiseManager2.AdvertiseConfig>(configs), args, listener);
        handle.next();
        return handle;
    }

    /** Stops waiting for the handle's ad; one that still arrives is destroyed. Null is ignored. */
    public void release(AdHandle handle) {
        if (handle != null) {
            handle.released = true;
        }
    }

    /**
     * Loads an ad of the configs ahead, to be kept here for a later page; listener (may be null)
     * hears of it too. The returned listener tells whether the ad has come and been taken, and
     * cancels the load.
     */
    public Listener loadAds(List<? extends AdvertiseManager2.AdvertiseConfig> configs, Bundle args,
                            AdvertiseListener<AdvertiseResult> listener) {
        Listener result = new Listener(listener);
        result.handle = load(new ArrayList<AdvertiseManager2.AdvertiseConfig>(configs), args, result);
        return result;
    }

    /** Takes the oldest ad kept, which counts as consumed; null when there is none. */
    public AdvertiseResult takeAd() {
        if (kept.isEmpty()) {
            return null;
        }
        Listener entry = kept.remove(0);
        entry.consumed = true;
        return entry.ad;
    }

    /** Drops (destroys) every ad kept. */
    public void clearAds() {
        for (Listener entry : kept) {
            entry.consumed = true;
            AdvertiseManager2.runOnMainThread(entry.ad);
        }
        kept.clear();
    }

    /** One request for an ad: the configs left to try and who waits for the ad. */
    public final class AdHandle {
        final List<AdvertiseManager2.AdvertiseConfig> configs;
        final Bundle args;
        final AdvertiseListener<AdvertiseResult> listener;
        int index;
        boolean released;

        AdHandle(List<AdvertiseManager2.AdvertiseConfig> configs, Bundle args,
                 AdvertiseListener<AdvertiseResult> listener) {
            this.configs = configs;
            this.args = args;
            this.listener = listener;
        }

        /** Requests the next config an SDK accepts; reports no fill when none is left. */
        void next() {
            while (index < configs.size()) {
                final AdvertiseManager2.AdvertiseConfig config = configs.get(index++);
                if (config == null || config.adSdkType == null || config.adType == null) {
                    continue;
                }
                boolean started = AdvertiseFactory.getAdvertiseManager().requestAdvertise(activity,
                        config.adSdkType, config.adType, config.gdsId, args, new AdvertiseListener<AdvertiseResult>() {
                            @Override
                            public void onAdLoaded(AdvertiseData data) {
                                if (!released && listener != null) {
                                    listener.onAdLoaded(data);
                                }
                            }

                            @Override
                            public void onAdLoad(final AdvertiseResult ad) {
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (released || !active || listener == null) {
                                            AdvertiseManager2.runOnMainThread(ad);
                                        } else {
                                            listener.onAdLoad(ad);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onAdError(AdvertiseError error) {
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!released) {
                                            next();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onEvent(String eventId, Bundle extras) {
                                if (!released && listener != null) {
                                    listener.onEvent(eventId, extras);
                                }
                            }
                        });
                if (started) {
                    return;
                }
            }
            if (!released && listener != null) {
                AdvertiseManager2.AdvertiseConfig last = configs.isEmpty() ? null : configs.get(configs.size() - 1);
                listener.onAdError(new AdvertiseError(last == null ? AdSdkType.NONE : last.adSdkType,
                        last == null ? AdType.NONE : last.adType, "", last == null ? "" : last.gdsId,
                        AdvertiseError.ERROR_NO_FILL, "no ad."));
            }
        }
    }

    /** An ad loaded ahead: whether it has come and been taken, and how to cancel it. */
    public final class Listener implements AdvertiseListener<AdvertiseResult> {
        final AdvertiseListener<AdvertiseResult> outer;
        AdHandle handle;
        AdvertiseResult ad;
        /** The ad has come and is kept. */
        public boolean loaded;
        /** The kept ad has been taken (or dropped). */
        public boolean consumed;

        Listener(AdvertiseListener<AdvertiseResult> outer) {
            this.outer = outer;
        }

        /** Stops the load; an ad kept for it and not taken yet is dropped. */
        public void cancel() {
            release(handle);
            if (kept.remove(this)) {
                AdvertiseManager2.runOnMainThread(ad);
            }
            consumed = true;
        }

        @Override
        public void onAdLoaded(AdvertiseData data) {
            if (outer != null) {
                outer.onAdLoaded(data);
            }
        }

        @Override
        public void onAdLoad(AdvertiseResult ad) {
            this.ad = ad;
            loaded = true;
            kept.add(this);
            if (outer != null) {
                outer.onAdLoad(ad);
            }
        }

        @Override
        public void onAdError(AdvertiseError error) {
            if (outer != null) {
                outer.onAdError(error);
            }
        }

        @Override
        public void onEvent(String eventId, Bundle extras) {
            if (outer != null) {
                outer.onEvent(eventId, extras);
            }
        }
    }
}
