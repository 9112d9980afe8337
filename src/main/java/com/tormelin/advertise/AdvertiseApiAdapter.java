package com.tormelin.advertise;

import android.content.Context;
import android.os.Bundle;

/**
 * Base of the ad SDK managers: takes the app's init listener, and keeps the consent check that
 * AdvertiseFactory hands in.
 */
public abstract class AdvertiseApiAdapter implements AdvertiseManager {

    protected GdprDataUpdate gdprDataUpdate;

    public abstract void init(Context context, AdvertiseInitConfig listener);

    @Override
    public void init(Context context, final AdvertiseSdkListener listener) {
        init(context, new AdvertiseInitConfig() {
            @Override
            public void onInitSuccess(AdSdkType adSdkType) {
                if (listener != null) {
                    listener.onAdSdkSelected(adSdkType);
                }
            }

            @Override
            public void onEvent(String eventId, Bundle extras) {
                if (listener != null) {
                    listener.onEvent(eventId, extras);
                }
            }
        });
    }

    @Override
    public void setGDPRUpdate(GdprDataUpdate update) {
        this.gdprDataUpdate = update;
    }
}
