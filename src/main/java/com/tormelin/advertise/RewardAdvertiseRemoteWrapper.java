/*
 * Bridges local reward-ad callbacks to a listener in another process. Each callback turns its
 * argument into a string, using fastjson for ad data and errors and BundleConverter.toJson for
 * event bundles, and then calls the matching IAdvertiseRewardListener method. With a null remote
 * listener every callback does nothing. A RemoteException, such as the one raised when the remote
 * process has died, is printed and swallowed, so it never reaches the ad code that made the
 * callback.
 */
package com.tormelin.advertise;

import android.os.Bundle;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;

import converter.BundleConverter;

public class RewardAdvertiseRemoteWrapper implements RewardVediolAdvertiseListener {
    /**
     * May be null; it is checked on every call and is never reassigned after construction.
     */
    private IAdvertiseRewardListener iAdvertiseRewardListener;

    public RewardAdvertiseRemoteWrapper(IAdvertiseRewardListener iAdvertiseRewardListener2) {
        this.iAdvertiseRewardListener = iAdvertiseRewardListener2;
    }

    @Override // com.tormelin.advertise.NormalAdvertiseListener
    public void onADClicked(AdvertiseData advertiseData) {
        try {
            if (this.iAdvertiseRewardListener != null) {
                // The whole object is serialized, so the remote side must parse the same JSON
                // field names, and renaming fields of AdvertiseData changes the message.
                this.iAdvertiseRewardListener.onAdClicked(JSON.toJSONString(advertiseData));
            }
        } catch (RemoteException e) {
            // The error is only printed, so the caller cannot tell that the remote side missed the
            // event.
            e.printStackTrace();
        }
    }

    @Override // com.tormelin.advertise.NormalAdvertiseListener
    public void onAdClose(AdvertiseData advertiseData) {
        try {
            if (this.iAdvertiseRewardListener != null) {
                this.iAdvertiseRewardListener.onAdClose2(JSON.toJSONString(advertiseData));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override // com.tormelin.advertise.AdvertiseListener
    public void onAdError(AdvertiseError advertiseError) {
        try {
            if (this.iAdvertiseRewardListener != null) {
                this.iAdvertiseRewardListener.onAdError2(JSON.toJSONString(advertiseError));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override // com.tormelin.advertise.NormalAdvertiseListener
    public void onAdExposure(AdvertiseData advertiseData) {
        try {
            if (this.iAdvertiseRewardListener != null) {
                this.iAdvertiseRewardListener.onAdExposure2(JSON.toJSONString(advertiseData));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override // com.tormelin.advertise.AdvertiseListener
    public void onAdLoaded(AdvertiseData advertiseData) {
        try {
            if (this.iAdvertiseRewardListener != null) {
                this.iAdvertiseRewardListener.onAdLoaded2(JSON.toJSONString(advertiseData));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override // com.tormelin.advertise.RewardVediolAdvertiseListener
    public void onAdReward(AdvertiseData advertiseData) {
        try {
            if (this.iAdvertiseRewardListener != null) {
                this.iAdvertiseRewardListener.onAdReward2(JSON.toJSONString(advertiseData));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override // com.tormelin.advertise.AdvertiseListener
    public void onEvent(String str, Bundle bundle) {
        if (this.iAdvertiseRewardListener != null) {
            try {
                // The Bundle is sent as JSON text rather than as a Bundle, because the remote
                // interface carries only strings.
                this.iAdvertiseRewardListener.onEvent2(str, BundleConverter.toJson(bundle));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override // com.tormelin.advertise.NormalAdvertiseListener
    public void onPayEvent(AdvertiseData advertiseData) {
        try {
            if (this.iAdvertiseRewardListener != null) {
                this.iAdvertiseRewardListener.onPayEvent2(JSON.toJSONString(advertiseData));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override // com.tormelin.advertise.AdvertiseListener
    public void onAdLoad(AdvertiseAdBase advertiseAdBase) {
        try {
            if (this.iAdvertiseRewardListener != null) {
                // onAdLoad and onAdLoaded both map to onAdLoaded2; the remote side can tell them
                // apart only by the JSON, which here holds the whole AdvertiseAdBase rather than
                // an AdvertiseData.
                this.iAdvertiseRewardListener.onAdLoaded2(JSON.toJSONString(advertiseAdBase));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
