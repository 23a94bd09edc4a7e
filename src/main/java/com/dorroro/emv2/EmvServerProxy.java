/*
 * Client-side Binder proxy for IEmvServer: each getter sends an argument-free transaction (1, 2 or
 * 3) carrying only the interface token. It then waits for the reply, rethrows any remote exception
 * and reads back one strong binder. The returned binders are the raw channels that
 * DeviceEmvService wraps in ApduClient, EmvClient and KernelClient.
 */
package com.dorroro.emv2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class EmvServerProxy implements IEmvServer {
    private IBinder remote;

    EmvServerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public IBinder getCardBinder() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.centerm.dev.emv.IEmvServer");
            // The code must match the case in EmvServerStub.onTransact that calls getCardBinder;
            // both sides use the same constant, so 1 selects the card binder.
            this.remote.transact(EmvServerStub.TRANSACTION_ONE, data, reply, 0);
            reply.readException();
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public IBinder getContactlessBinder() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.centerm.dev.emv.IEmvServer");
            this.remote.transact(EmvServerStub.TRANSACTION_TWO, data, reply, 0);
            reply.readException();
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public IBinder getKernelBinder() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.centerm.dev.emv.IEmvServer");
            this.remote.transact(EmvServerStub.TRANSACTION_THREE, data, reply, 0);
            reply.readException();
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public String getInterfaceDescriptor() {
        return "com.centerm.dev.emv.IEmvServer";
    }
}
