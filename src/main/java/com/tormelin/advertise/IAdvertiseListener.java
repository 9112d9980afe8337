package com.tormelin.advertise;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder listener for plain ad requests (IAdvertiseRewardService.requestAd). It carries the same
 * callbacks, descriptor and transaction codes as IAdvertiseRewardListener, so one listener binder
 * can serve both requestAd and requestRewardAd.
 */
public interface IAdvertiseListener extends IAdvertiseRewardListener {

    /**
     * Receiving side; incoming transactions are unpacked by IAdvertiseRewardListener.Stub.
     */
    abstract class Stub extends IAdvertiseRewardListener.Stub implements IAdvertiseListener {

        /**
         * Returns null for a null binder, the local object for an in-process binder, and otherwise
         * a proxy that marshals each call.
         */
        public static IAdvertiseListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface instanceof IAdvertiseListener) {
                return (IAdvertiseListener) queryLocalInterface;
            }
            return new ListenerProxy(iBinder);
        }

        /**
         * Sending side, writing the same parcels as the reward listener proxy.
         */
        public static class ListenerProxy extends IAdvertiseRewardListener.Stub.RewardListenerProxy implements IAdvertiseListener {
            public ListenerProxy(IBinder iBinder) {
                super(iBinder);
            }
        }
    }
}
