package com.dorroro.photo;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IPhotograph. Every call blocks until the remote side replies.
 */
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
		Parcel protobuf = Parcel.obtain();
		Parcel protoret = Parcel.obtain();
		try {
			protobuf.writeInterfaceToken("cn.weipass.service.photo.IPhotograph");
			// Encoded as 1 or 0 to suit the stub's nonzero check.
			protobuf.writeInt(sets ? 1 : 0);
			remote.transact(PhotographStub.TRANSACTION_setPreview, protobuf, protoret, 0);
			// Rethrows any exception the remote side recorded while handling the call.
			protoret.readException();
		} finally {
			protoret.recycle();
			protobuf.recycle();
		}
	}

	@Override
	public void setCallback(IPhotographCallback callback) throws RemoteException {
		Parcel protobuf = Parcel.obtain();
		Parcel protoret = Parcel.obtain();
		try {
			protobuf.writeInterfaceToken("cn.weipass.service.photo.IPhotograph");
			// The callback goes over as a binder reference, so the remote side can invoke it
			// later.
			protobuf.writeStrongBinder(callback != null ? callback.asBinder() : null);
			remote.transact(PhotographStub.TRANSACTION_setCallback, protobuf, protoret, 0);
			protoret.readException();
		} finally {
			protoret.recycle();
			protobuf.recycle();
		}
	}
	
	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void setRecording(boolean recording) throws RemoteException {
		Parcel protobuf = Parcel.obtain();
		Parcel protoret = Parcel.obtain();
		try {
			protobuf.writeInterfaceToken("cn.weipass.service.photo.IPhotograph");
			protobuf.writeInt(recording ? 1 : 0);
			remote.transact(PhotographStub.TRANSACTION_setRecording, protobuf, protoret, 0);
			protoret.readException();
		} finally {
			protoret.recycle();
			protobuf.recycle();
		}
	}
}
