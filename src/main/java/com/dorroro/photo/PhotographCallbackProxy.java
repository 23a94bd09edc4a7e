/*
 * Client proxy for IPhotographCallback. It marshals the int and the string, then waits for the
 * remote onResult to finish.
 */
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
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.weipass.service.photo.IPhotographCallback");
			data.writeInt(code);
			data.writeString(path);
			// Unlike the sniffing callback, this transact is synchronous. The caller blocks until
			// the receiver returns, and readException rethrows any failure the receiver reported.
			remote.transact(PhotographCallbackStub.TRANSACTION_onResult, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
