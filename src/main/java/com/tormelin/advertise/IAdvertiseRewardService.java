/*
 * Defines the Binder contract a client uses to ask another process for ads: requestRewardAd and
 * requestAd each carry two strings plus a callback listener, and cancelRewardAd carries only an
 * int. The caller gets a RewardServiceProxy from Stub.asInterface, whose methods write the
 * arguments and the listener's binder into a parcel. On the serving side, Stub.onTransact reads
 * them back in the same order, turns the listener binder into an interface with that listener
 * type's own asInterface, and calls the abstract method. Every method returns void, so any outcome
 * can come back only through the listener passed in.
 */
package com.tormelin.advertise;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdvertiseRewardService extends IInterface {
    public static final String DESCRIPTOR = "com.tormelin.advertise.IAdvertiseRewardService";

    void cancelRewardAd(int i) throws RemoteException;

    void requestAd(String str, String str2, IAdvertiseListener iAdvertiseListener) throws RemoteException;

    void requestRewardAd(int i, String str, String str2, IAdvertiseRewardListener iAdvertiseRewardListener) throws RemoteException;

    abstract class Stub extends Binder implements IAdvertiseRewardService {
        /**
         * These must match the literal codes the proxy passes to transact: 1 for requestRewardAd,
         * 2 for requestAd and 3 for cancelRewardAd.
         */
        public static final int TRANSACTION_requestRewardAd = 1;
        public static final int TRANSACTION_requestAd = 2;
        public static final int TRANSACTION_cancelRewardAd = 3;

        public Stub() {
            // Registers this object so that asInterface in the same process returns it directly
            // instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null binder gives null, a local implementation is returned as is, and any other binder
         * is wrapped in a RewardServiceProxy.
         */
        public static IAdvertiseRewardService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IAdvertiseRewardService)) {
                return new RewardServiceProxy(iBinder);
            }
            return (IAdvertiseRewardService) queryLocalInterface;
        }

        public static class RewardServiceProxy implements IAdvertiseRewardService {
            public IBinder remote;

            public RewardServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // com.tormelin.advertise.IAdvertiseRewardService
            public void requestRewardAd(int i, String str, String str2, IAdvertiseRewardListener iAdvertiseRewardListener) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IAdvertiseRewardService.DESCRIPTOR);
                    obtain.writeInt(i);
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    // Passes the listener as a strong binder reference so the serving side can
                    // call back into it. It is read with readStrongBinder at the same position,
                    // after the int and two strings. A null listener arrives as null, because
                    // IAdvertiseRewardListener.Stub.asInterface returns null for a null binder.
                    obtain.writeStrongInterface(iAdvertiseRewardListener);
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.tormelin.advertise.IAdvertiseRewardService
            public void cancelRewardAd(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IAdvertiseRewardService.DESCRIPTOR);
                    obtain.writeInt(i);
                    // Also a two-way call: the caller blocks until the serving side's
                    // cancelRewardAd has returned.
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return IAdvertiseRewardService.DESCRIPTOR;
            }

            @Override // com.tormelin.advertise.IAdvertiseRewardService
            public void requestAd(String str, String str2, IAdvertiseListener iAdvertiseListener) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IAdvertiseRewardService.DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    // The listener here is an IAdvertiseListener, so the serving side decodes it
                    // with IAdvertiseListener.Stub.asInterface, not the reward listener's.
                    obtain.writeStrongInterface(iAdvertiseListener);
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Application-range codes must carry this interface's token, or enforceInterface
            // rejects the call.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface(DESCRIPTOR);
            }
            // IBinder.INTERFACE_TRANSACTION: answers the system's descriptor query without
            // reaching any method.
            if (i == 1598968902) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            } else if (i == 1) {
                // Java evaluates arguments left to right, so the reads run int, string, string,
                // binder, matching the proxy's write order; reordering them would shift every
                // value.
                requestRewardAd(parcel.readInt(), parcel.readString(), parcel.readString(), IAdvertiseRewardListener.Stub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            } else if (i == 2) {
                requestAd(parcel.readString(), parcel.readString(), IAdvertiseListener.Stub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            } else if (i != 3) {
                // Codes other than 1 to 3 go to Binder's default handling.
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                cancelRewardAd(parcel.readInt());
                parcel2.writeNoException();
                return true;
            }
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * Do-nothing service whose asBinder is null, so it can stand in only inside one process where
     * some service object is needed.
     */
    class EmptyRewardService implements IAdvertiseRewardService {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.tormelin.advertise.IAdvertiseRewardService
        public void cancelRewardAd(int i) throws RemoteException {
        }

        @Override // com.tormelin.advertise.IAdvertiseRewardService
        public void requestAd(String str, String str2, IAdvertiseListener iAdvertiseListener) throws RemoteException {
        }

        @Override // com.tormelin.advertise.IAdvertiseRewardService
        public void requestRewardAd(int i, String str, String str2, IAdvertiseRewardListener iAdvertiseRewardListener) throws RemoteException {
        }
    }
}
