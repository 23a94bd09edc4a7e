/*
 * Forwards magnetic device calls over a binder as two-way transactions: code 1 start, 2 stop, 3
 * read track data and 4 read block, matching MagneticServiceStub. Each call writes the token and
 * any argument, blocks for the reply, and rethrows any exception the service recorded there. The
 * two reads then return the byte array that follows the header. Both parcels are recycled in
 * finally blocks, whether the call succeeds or throws.
 */
package com.dorroro.magnetic;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class MagneticServiceProxy implements MagneticService {
    private IBinder remote;

    MagneticServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    public void startDevice(String devListener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.weipass.service.magnetic.IMagneticService");
            data.writeString(devListener);
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public byte[] readTrackData() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.weipass.service.magnetic.IMagneticService");
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            // createByteArray returns null if the service wrote a null array, so callers must
            // allow a null result.
            byte[] result = reply.createByteArray();
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public byte[] readBlock(byte blockNo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.weipass.service.magnetic.IMagneticService");
            // The block number travels as a single byte, so it ranges from -128 to 127 as a Java
            // byte.
            data.writeByte(blockNo);
            this.remote.transact(4, data, reply, 0);
            reply.readException();
            byte[] result = reply.createByteArray();
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return "cn.weipass.service.magnetic.IMagneticService";
    }

    public void stopDevice(String devListener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.weipass.service.magnetic.IMagneticService");
            data.writeString(devListener);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
