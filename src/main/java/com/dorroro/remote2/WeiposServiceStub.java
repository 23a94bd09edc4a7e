/*
 * Receiving side of WeiposService: a service subclasses it, and onTransact decodes each two-way
 * call, invokes the matching method and writes the reply. For every method code, writeNoException
 * goes into the reply before any result. WeiposServiceProxy consumes that header with
 * readException before reading the value. asInterface returns a local implementation directly, or
 * wraps a remote binder in WeiposServiceProxy.
 */
package com.dorroro.remote2;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class WeiposServiceStub extends Binder implements WeiposService {
    private static final String DESCRIPTOR = "cn.weipass.service.IWeiposService";

    public WeiposServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static WeiposService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }

        IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        if (localInterface == null || !(localInterface instanceof WeiposService)) {
            return new WeiposServiceProxy(iBinder);
        }

        return (WeiposService) localInterface;

    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_getService:
                parcel.enforceInterface(DESCRIPTOR);
                // Whatever binder the implementation returns is written as-is. Null is allowed and
                // reaches the proxy as null.
                IBinder service = getService(parcel.readString());
                reply.writeNoException();
                reply.writeStrongBinder(service);
                return true;
            case TRANSACTION_showNotification:
                parcel.enforceInterface(DESCRIPTOR);
                // The id is read before the presence flag because the proxy writes the id, then
                // the flag, then the Notification.
                int id = parcel.readInt();
                // a non-zero flag means a notification follows in the parcel
                Notification notification = parcel.readInt() != 0 ? Notification.CREATOR.createFromParcel(parcel) : null;
                showNotification(id, notification);
                reply.writeNoException();
                return true;

            case TRANSACTION_removeService:// = FIRST_CALL_TRANSACTION + 3
                parcel.enforceInterface(DESCRIPTOR);
                removeService(parcel.readString());
                reply.writeNoException();
                return true;

            case TRANSACTION_getStringList:// 5
                parcel.enforceInterface(DESCRIPTOR);
                // A null list is written as length -1, which the proxy's createStringArrayList
                // turns back into null.
                List stringList = getStringList();
                reply.writeNoException();
                reply.writeStringList(stringList);
                return true;

            case TRANSACTION_getVersion:// 2
                parcel.enforceInterface(DESCRIPTOR);
                String version = getVersion();
                reply.writeNoException();
                reply.writeString(version);
                return true;

            // A peer asks this to learn which interface the binder implements. The answer is the
            // bare descriptor, with no exception header.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;

            default:
                return super.onTransact(code, parcel, reply, flags);
        }

    }

    /**
     * FIRST_CALL_TRANSACTION is 1, so getService is 1 and getStringList is 1 + 4 = 5. A peer built
     * with a different order would invoke the wrong method.
     */
    static final int TRANSACTION_getService = FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_getVersion = FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_showNotification = FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_removeService = FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_getStringList = FIRST_CALL_TRANSACTION + 4;

}
