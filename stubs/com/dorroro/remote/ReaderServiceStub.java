// Stand-in for the AIDL stub of the reader authorisation service that another app provides: the
// proxy asks the binder for its first call and reads the map it answers.
package com.dorroro.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public abstract class ReaderServiceStub {
    public static ReaderService asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        return new ReaderService() {
            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public Map getMessages() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    return reply.readHashMap(ReaderServiceStub.class.getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        };
    }
}
