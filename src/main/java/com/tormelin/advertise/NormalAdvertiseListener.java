/*
 * Ad callback contract adding click, exposure and pay events to AdvertiseListener; only onAdClose
 * has a default, so implementers may skip it.
 */
package com.tormelin.advertise;

public interface NormalAdvertiseListener<T extends AdSdkUtils> extends AdvertiseListener<T> {
    void onADClicked(AdvertiseData advertiseData);

    default void onAdClose(AdvertiseData advertiseData) {
    }

    void onAdExposure(AdvertiseData advertiseData);

    @Override // com.tormelin.advertise.AdvertiseListener
    void onAdLoad(T t);

    void onPayEvent(AdvertiseData advertiseData);
}
