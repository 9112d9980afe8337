/*
 * Forwards each ad callback to an optional delegate listener and drops it when there is none. The
 * exception is onAdLoad, where a missing delegate sends the loaded result to
 * AdvertiseManager2.runOnMainThread instead.
 */
package com.tormelin.advertise;

import android.os.Bundle;

public class NormalAdvertiseAdapter implements NormalAdvertiseListener<AdvertiseResult> {

    /**
     * Delegate; null when the no-argument constructor is used, and set only in the constructors.
     */
    private NormalAdvertiseListener<AdvertiseResult> advertiseListener;

    public NormalAdvertiseAdapter() {
        this(null);
    }

    public NormalAdvertiseAdapter(NormalAdvertiseListener<AdvertiseResult> advertiseListener) {
        this.advertiseListener = advertiseListener;
    }

    @Override // com.tormelin.advertise.NormalAdvertiseListener
    public void onADClicked(AdvertiseData advertiseData) {
        // Reads the field into a local once, so the null check and the call use the same
        // reference.
        NormalAdvertiseListener<AdvertiseResult> advertiseListener = this.advertiseListener;
        if (advertiseListener != null) {
            advertiseListener.onADClicked(advertiseData);
        }
    }

    @Override // com.tormelin.advertise.NormalAdvertiseListener
    public void onAdClose(AdvertiseData advertiseData) {
        NormalAdvertiseListener<AdvertiseResult> advertiseListener = this.advertiseListener;
        if (advertiseListener != null) {
            advertiseListener.onAdClose(advertiseData);
        }
    }

    @Override // com.tormelin.advertise.AdvertiseListener
    public void onAdError(AdvertiseError advertiseError) {
        // onAdError, onAdLoaded and onEvent belong to the base AdvertiseListener and are forwarded
        // through that type.
        AdvertiseListener advertiseListener = this.advertiseListener;
        if (advertiseListener != null) {
            advertiseListener.onAdError(advertiseError);
        }
    }

    @Override // com.tormelin.advertise.NormalAdvertiseListener
    public void onAdExposure(AdvertiseData advertiseData) {
        NormalAdvertiseListener<AdvertiseResult> advertiseListener = this.advertiseListener;
        if (advertiseListener != null) {
            advertiseListener.onAdExposure(advertiseData);
        }
    }

    @Override // com.tormelin.advertise.AdvertiseListener
    public void onAdLoaded(AdvertiseData advertiseData) {
        AdvertiseListener advertiseListener = this.advertiseListener;
        if (advertiseListener != null) {
            advertiseListener.onAdLoaded(advertiseData);
        }
    }

    @Override // com.tormelin.advertise.AdvertiseListener
    public void onEvent(String str, Bundle bundle) {
        AdvertiseListener advertiseListener = this.advertiseListener;
        if (advertiseListener != null) {
            advertiseListener.onEvent(str, bundle);
        }
    }

    @Override // com.tormelin.advertise.NormalAdvertiseListener
    public void onPayEvent(AdvertiseData advertiseData) {
        NormalAdvertiseListener<AdvertiseResult> advertiseListener = this.advertiseListener;
        if (advertiseListener != null) {
            advertiseListener.onPayEvent(advertiseData);
        }
    }

    /**
     * Unlike the other callbacks, a null delegate does not lose the result: it is handed to
     * AdvertiseManager2.runOnMainThread.
     */
    @Override // com.tormelin.advertise.AdvertiseListener
    public void onAdLoad(AdvertiseResult advertiseResult) {
        NormalAdvertiseListener<AdvertiseResult> advertiseListener = this.advertiseListener;
        if (advertiseListener != null) {
            advertiseListener.onAdLoad(advertiseResult);
        } else {
            AdvertiseManager2.runOnMainThread(advertiseResult);
        }
    }
}
