/*
 * Defines the cross-process callback contract through which reward-ad events reach a listener as
 * plain strings, using the standard Android Binder stub and proxy pattern. A holder of an IBinder
 * calls Stub.asInterface and gets either the local object or a RewardListenerProxy. Each proxy
 * method writes the descriptor token and its string arguments into a Parcel and calls transact
 * with a fixed code. On the receiving side, Stub.onTransact checks the token, reads the arguments
 * back in the same order and calls the abstract method for that code. EmptyRewardListener is a
 * do-nothing implementation for places that need some listener object.
 */
package com.tormelin.advertise;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdvertiseRewardListener extends IInterface {
    /**
     * Interface token written first into every request parcel and checked by enforceInterface in
     * onTransact; both ends must use the same string or the call is rejected.
     */
    public static final String DESCRIPTOR = "com.tormelin.advertise.IAdvertiseRewardListener";

    /**
     * Every callback carries one string, and onEvent2 carries two, so only plain text crosses the
     * process boundary and both sides must agree on its format.
     */
    void onAdClose2(String str) throws RemoteException;

    void onAdClicked(String str) throws RemoteException;

    void onAdError2(String str) throws RemoteException;

    void onAdExposure2(String str) throws RemoteException;

    void onAdLoaded2(String str) throws RemoteException;

    void onAdReward2(String str) throws RemoteException;

    void onEvent2(String str, String str2) throws RemoteException;

    void onPayEvent2(String str) throws RemoteException;

    /**
     * Receiving side: a subclass implements the eight callbacks, and this class turns incoming
     * transactions into calls on them.
     */
    abstract class Stub extends Binder implements IAdvertiseRewardListener {
        /**
         * These codes are the wire identity of each method, and the proxy passes the same literal
         * numbers to transact, so renumbering one side alone routes calls to the wrong method.
         * Example: onAdClose2 is sent as 4, and onTransact maps 4 back to onAdClose2.
         */
        public static final int TRANSACTION_onAdClicked = 3;
        public static final int TRANSACTION_onAdClose = 4;
        public static final int TRANSACTION_onAdError = 7;
        public static final int TRANSACTION_onAdExposure = 2;
        public static final int TRANSACTION_onAdLoaded = 5;
        public static final int TRANSACTION_onAdReward = 1;
        public static final int TRANSACTION_onEvent = 8;
        public static final int TRANSACTION_onPayEvent = 6;

        public Stub() {
            // Registers this object under DESCRIPTOR so that the queryLocalInterface call in
            // asInterface finds it, and same-process callers skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when the binder lives in this process
         * and implements the interface, and otherwise a proxy that forwards each call through
         * transact.
         */
        public static IAdvertiseRewardListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IAdvertiseRewardListener)) {
                return new RewardListenerProxy(iBinder);
            }
            return (IAdvertiseRewardListener) queryLocalInterface;
        }

        public static class RewardListenerProxy implements IAdvertiseRewardListener {
            /**
             * Binder of the remote Stub; every proxy call goes through its transact.
             */
            public IBinder remote;

            public RewardListenerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // com.tormelin.advertise.IAdvertiseRewardListener
            public void onAdReward2(String str) throws RemoteException {
                // Both parcels come from the Parcel pool and are recycled in finally, reply first,
                // so they go back even if transact or readException throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IAdvertiseRewardListener.DESCRIPTOR);
                    obtain.writeString(str);
                    // Flags 0 make this a two-way call: the caller blocks until the remote
                    // onTransact has returned and written its reply.
                    this.remote.transact(1, obtain, obtain2, 0);
                    // Rethrows here any exception the remote side wrote into the reply; a normal
                    // reply holds only the marker from writeNoException.
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.tormelin.advertise.IAdvertiseRewardListener
            public void onAdExposure2(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IAdvertiseRewardListener.DESCRIPTOR);
                    obtain.writeString(str);
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.tormelin.advertise.IAdvertiseRewardListener
            public void onAdClicked(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IAdvertiseRewardListener.DESCRIPTOR);
                    obtain.writeString(str);
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.tormelin.advertise.IAdvertiseRewardListener
            public void onAdClose2(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IAdvertiseRewardListener.DESCRIPTOR);
                    obtain.writeString(str);
                    this.remote.transact(4, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.tormelin.advertise.IAdvertiseRewardListener
            public void onAdLoaded2(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IAdvertiseRewardListener.DESCRIPTOR);
                    obtain.writeString(str);
                    this.remote.transact(5, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.tormelin.advertise.IAdvertiseRewardListener
            public void onPayEvent2(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IAdvertiseRewardListener.DESCRIPTOR);
                    obtain.writeString(str);
                    this.remote.transact(6, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.tormelin.advertise.IAdvertiseRewardListener
            public void onAdError2(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IAdvertiseRewardListener.DESCRIPTOR);
                    obtain.writeString(str);
                    this.remote.transact(7, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.tormelin.advertise.IAdvertiseRewardListener
            public void onEvent2(String str, String str2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IAdvertiseRewardListener.DESCRIPTOR);
                    // The write order must match the two readString calls in onTransact case 8,
                    // where the first string read becomes the first argument.
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    this.remote.transact(8, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Returns the remote binder itself, so the proxy can be written into another parcel as
             * the same remote object.
             */
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return IAdvertiseRewardListener.DESCRIPTOR;
            }
        }

        /**
         * Dispatches an incoming call by code; returning true tells Binder the transaction was
         * handled.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Codes 1 to 16777215 form the application range, FIRST_CALL_TRANSACTION to
            // LAST_CALL_TRANSACTION. For these the request must start with this interface's token,
            // or enforceInterface throws SecurityException.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface(DESCRIPTOR);
            }
            // 1598968902 is IBinder.INTERFACE_TRANSACTION, the system query for a binder's
            // descriptor; it is answered with DESCRIPTOR and skips the switch.
            if (i == 1598968902) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            switch (i) {
                case 1:
                    // Arguments are read in the order the proxy wrote them, and writeNoException
                    // then gives the caller's readException a clean reply.
                    onAdReward2(parcel.readString());
                    parcel2.writeNoException();
                    return true;
                case 2:
                    onAdExposure2(parcel.readString());
                    parcel2.writeNoException();
                    return true;
                case 3:
                    onAdClicked(parcel.readString());
                    parcel2.writeNoException();
                    return true;
                case 4:
                    onAdClose2(parcel.readString());
                    parcel2.writeNoException();
                    return true;
                case 5:
                    onAdLoaded2(parcel.readString());
                    parcel2.writeNoException();
                    return true;
                case 6:
                    onPayEvent2(parcel.readString());
                    parcel2.writeNoException();
                    return true;
                case 7:
                    onAdError2(parcel.readString());
                    parcel2.writeNoException();
                    return true;
                case 8:
                    onEvent2(parcel.readString(), parcel.readString());
                    parcel2.writeNoException();
                    return true;
                // Unknown codes go to Binder's own handling, which serves system transactions and
                // returns false for anything else.
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * Do-nothing listener: every callback returns at once and asBinder returns null, so it has no
     * Binder to send to another process and serves only as a local placeholder.
     */
    class EmptyRewardListener implements IAdvertiseRewardListener {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.tormelin.advertise.IAdvertiseRewardListener
        public void onAdClicked(String str) throws RemoteException {
        }

        @Override // com.tormelin.advertise.IAdvertiseRewardListener
        public void onAdClose2(String str) throws RemoteException {
        }

        @Override // com.tormelin.advertise.IAdvertiseRewardListener
        public void onAdError2(String str) throws RemoteException {
        }

        @Override // com.tormelin.advertise.IAdvertiseRewardListener
        public void onAdExposure2(String str) throws RemoteException {
        }

        @Override // com.tormelin.advertise.IAdvertiseRewardListener
        public void onAdLoaded2(String str) throws RemoteException {
        }

        @Override // com.tormelin.advertise.IAdvertiseRewardListener
        public void onAdReward2(String str) throws RemoteException {
        }

        @Override // com.tormelin.advertise.IAdvertiseRewardListener
        public void onEvent2(String str, String str2) throws RemoteException {
        }

        @Override // com.tormelin.advertise.IAdvertiseRewardListener
        public void onPayEvent2(String str) throws RemoteException {
        }
    }
}
