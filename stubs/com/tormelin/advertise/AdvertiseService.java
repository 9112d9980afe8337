// Stand-in for the app's ad service (AdvertiseService), which runs the ad SDKs in a process of
// their own and is not rebuilt here. It binds like the real service, but has no ad SDK behind it:
// every request answers no fill.
package com.tormelin.advertise;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;

/** Ad service that never fills. */
public class AdvertiseService extends Service {

    private final IAdvertiseRewardService.Stub binder = new IAdvertiseRewardService.Stub() {
        @Override
        public void requestRewardAd(int contextHash, String configs, String bundle, IAdvertiseRewardListener listener)
                throws RemoteException {
            noFill(listener);
        }

        @Override
        public void requestAd(String configs, String bundle, IAdvertiseListener listener) throws RemoteException {
            noFill(listener);
        }

        @Override
        public void cancelRewardAd(int contextHash) {
        }
    };

    private static void noFill(IAdvertiseRewardListener listener) throws RemoteException {
        if (listener != null) {
            listener.onAdError2(JSON.toJSONString(new AdvertiseError(AdSdkType.NONE, AdType.REWARDED_VIDEO, "", "",
                    AdvertiseError.ERROR_NO_FILL, "no ad.")));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
