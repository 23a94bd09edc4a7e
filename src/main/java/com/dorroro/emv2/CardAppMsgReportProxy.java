/*
 * Client-side Binder proxy for the report callback interface: onReport packs the interface token,
 * the int result and the byte array into a Parcel and sends transaction 1 synchronously to the
 * remote object.
 */
package com.dorroro.emv2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class CardAppMsgReportProxy implements ICardAppMsgReport {
    private IBinder remote;

    CardAppMsgReportProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return "com.centerm.dev.emv.IICCardAppMsgReport";
    }

    @Override
    public void onReport(int result, byte[] data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardAppMsgReport");
            _data.writeInt(result);
            _data.writeByteArray(data);
            this.remote.transact(CardAppMsgReportStub.TRANSACTION_REPORT, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
