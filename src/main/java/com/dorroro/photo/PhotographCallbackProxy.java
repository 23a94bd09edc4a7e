package com.dorroro.photo;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PhotographCallbackProxy implements IPhotographCallback {
	private IBinder remote;
	
	PhotographCallbackProxy(IBinder iBinder) {
		this.remote = iBinder;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	public String getInterfaceDescriptor() {
		return "cn.weipass.service.photo.IPhotographCallback";
	}
	
	@Override
	public void onResult(int code, String path) throws RemoteException {
		Parcel protobuf = Parcel.obtain();
		Parcel protoret = Parcel.obtain();
		try {
			protobuf.writeInterfaceToken("cn.weipass.service.photo.IPhotographCallback");
			// The write order, int then string, must match the stub's reads.
			protobuf.writeInt(code);
			protobuf.writeString(path);
			remote.transact(PhotographCallbackStub.TRANSACTION_onResult, protobuf, protoret, 0);
			protoret.readException();
		} finally {
			protoret.recycle();
			protobuf.recycle();
		}
	}
}
