package com.yifengcom.yfpos.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface of the Yifeng POS service app (package com.yifengcom.yfpos, action
 * "com.yifeng.aidl"), whose contactless reader is a device. Only the calls YifengPosReader makes; Stub reaches a
 * service in this process (no cross-process proxy).
 */
public interface IService extends IInterface {

    /** Opens the field and waits up to timeout seconds for a card; byte 1 of the reply is above zero when one is found. */
    byte[] rfidOpenEx(int timeout) throws RemoteException;

    /** Sends an APDU; the reply is a two-byte little-endian length, then the response. */
    byte[] rfidApduEx(byte[] apdu, int timeout) throws RemoteException;

    void rfidCloseEx() throws RemoteException;

    abstract class Stub extends Binder implements IService {
        private static final String DESCRIPTOR = "com.yifengcom.yfpos.service.IService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IService asInterface(IBinder binder) {
            return binder == null ? null : (IService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
