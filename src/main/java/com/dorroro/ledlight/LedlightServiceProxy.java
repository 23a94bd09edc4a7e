/*
 * Forwards LED calls to a remote binder as two-way transactions. Each call writes the token and
 * its ints, waits for the reply, and checks the reply header for a remote exception before reading
 * any result. Codes 1 and 2 and the argument order must match LedlightServiceStub.
 */
package com.dorroro.ledlight;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class LedlightServiceProxy implements LedlightService {
    private IBinder remote;

    LedlightServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return "cn.weipass.service.leds.ILedlightService";
    }

    public void setLedState(int type, boolean ledState)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.weipass.service.leds.ILedlightService");
            data.writeInt(type);
            // The boolean is sent as an int, 1 for true and 0 for false; the stub reads any
            // nonzero value as true.
            int i = 0;
            if (ledState)
                i = 1;
            data.writeInt(i);
            this.remote.transact(1, data, reply, 0);
            // readException rethrows an exception the service recorded in the reply; otherwise the
            // call simply returns.
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public boolean testLedState(int type, int red, int green)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.weipass.service.leds.ILedlightService");
            data.writeInt(type);
            data.writeInt(red);
            data.writeInt(green);
            this.remote.transact(2, data, reply, 0);
            // The header checked by readException comes before the result int, so it must be read
            // first; a result of 1 gives true.
            reply.readException();
            if (reply.readInt() != 0)
                return true;
            else
                return false;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
