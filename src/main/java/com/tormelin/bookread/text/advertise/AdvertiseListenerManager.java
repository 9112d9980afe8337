/*
 * Fans out ad SDK callbacks to several listeners. getInstance lazily creates one shared manager,
 * callers register NormalAdvertiseListener objects under a string key, and the SDK is given the
 * single listener built by getAdvertiseListener. That listener forwards the four-argument onAdLoad
 * and onAdError to every listener registered at the moment each event arrives, so listeners added
 * after it was handed out still receive events. Close, load-info and pay events go to
 * AdListenerDefaults instead, while click, exposure and generic events are dropped. The keyed map
 * is the only state the forwarding listener and the registration methods share, and each key holds
 * one listener.
 */
package com.tormelin.bookread.text.advertise;

import android.os.Bundle;
import android.text.TextUtils;

import com.tormelin.advertise.AdListenerDefaults;
import com.tormelin.advertise.AdError;
import com.tormelin.advertise.AdLoadInfo;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.advertise.AdType;
import com.tormelin.advertise.AdvertiseListener;
import com.tormelin.advertise.NormalAdvertiseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告监听器管理，将加载和错误回调分发给已注册的监听器
 */
public class AdvertiseListenerManager {
    /**
     * Built on the first getAdvertiseListener call and reused afterwards, so every caller gets the
     * same forwarding object.
     */
    private NormalAdvertiseListener listener;
    /**
     * Putting a key that is already present replaces the earlier listener, so two callers using
     * the same type string cannot both receive events.
     */
    private Map<String,NormalAdvertiseListener> listeners = new HashMap<>();

    public static AdvertiseListenerManager instance;

    /**
     * The outer null test skips the lock once the instance exists; the inner test stops two
     * threads that both saw null from each creating a manager.
     */
    public static AdvertiseListenerManager getInstance() {
        if(instance == null){
            synchronized (AdvertiseListenerManager.class){
                if(instance == null){
                    instance = new AdvertiseListenerManager();
                }
            }
        }
        return instance;
    }

    /**
     * An empty or null type, or a null listener, is ignored without any signal to the caller.
     */
    public void addListener(String type, NormalAdvertiseListener listener) {
        if(!TextUtils.isEmpty(type) && listener !=null) {
            listeners.put(type, listener);
        }
    }

    public AdvertiseListener getAdvertiseListener() {
        if(listener ==null) {
            listener = new NormalAdvertiseListener() {
                @Override
                public void onAdLoad(AdSdkType chan, AdType type, String unitId, String description) {
                    // Reads the live map on each event, so the receivers are whatever is
                    // registered at that moment.
                    if(listeners.size() > 0) {
                        for (Map.Entry<String, NormalAdvertiseListener> entry : listeners.entrySet()) {
                            if (entry.getValue() != null) {
                                entry.getValue().onAdLoad(chan, type, unitId, description);
                            }
                        }
                    }
                }

                @Override
                public void onAdError(AdError adError) {
                    if(listeners.size() > 0) {
                        for (Map.Entry<String, NormalAdvertiseListener> entry : listeners.entrySet()) {
                            if (entry.getValue() != null) {
                                entry.getValue().onAdError(adError);
                            }
                        }
                    }
                }

                @Override
                public void onAdClose(AdSdkType chan, AdType type, String unitId, String description) {
                    // Not fanned out: the defaults helper gets this forwarding listener itself as
                    // its first argument.
                    AdListenerDefaults.onAdClose(this, chan, type, unitId, description);
                }

                @Override
                public void onADClicked(AdSdkType chan, AdType type, String unitId, String description) {
                }

                @Override
                public void onAdExposure(AdSdkType chan, AdType type, String unitId, String description) {
                }

                @Override
                public void onAdLoad(AdLoadInfo loadInfo) {
                    AdListenerDefaults.onAdLoad(this, loadInfo);
                }

                @Override
                public void onEvent(String eventName, Bundle bundle) {
                }

                @Override
                public void onPayEvent(AdSdkType chan, AdType type, String unitId, String description, Map params) {
                    AdListenerDefaults.onPayEvent(this, chan, type, unitId, description, params);
                }
            };
        }
        return listener;
    }

    /**
     * An empty key or one that was never registered leaves the map unchanged.
     */
    public void removeListener(String type){
        if(!TextUtils.isEmpty(type) && listeners.containsKey(type)){
            listeners.remove(type);
        }
    }

    public void clearListeners(){
        listeners.clear();
    }

}
