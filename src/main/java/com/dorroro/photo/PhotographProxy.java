/*
 * Client proxy for IPhotograph. Each method writes the interface token and one argument, transacts
 * synchronously with a PhotographStub code, and rethrows any remote exception found in the reply.
 */
package com.dorroro.photo;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PhotographProxy implements IPhotograph {
	private IBinder remote;
	
	PhotographProxy(IBinder iBinder) {
		this.remote = iBinder;
	}
	
	public String getInterfaceDescriptor() {
		return "cn.weipass.service.photo.IPhotograph";
	}
	
	@Override
	public void setPreview(boolean sets) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.weipass.service.photo.IPhotograph");
			// Booleans travel as ints, true as 1 and false as 0. The stub reads any nonzero value
			// as true.
			data.writeInt(sets ? 1 : 0);
			remote.transact(PhotographStub.TRANSACTION_setPreview, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setCallback(IPhotographCallback callback) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.weipass.service.photo.IPhotograph");
			// A null callback is sent as a null binder, which the stub turns back into a null
			// IPhotographCallback.
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);
			remote.transact(PhotographStub.TRANSACTION_setCallback, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
	
	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void setRecording(boolean recording) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.weipass.service.photo.IPhotograph");
			data.writeInt(recording ? 1 : 0);
			remote.transact(PhotographStub.TRANSACTION_setRecording, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
