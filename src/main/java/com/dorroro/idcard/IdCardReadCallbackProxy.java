/*
 * Sends read results back across the binder. Each method writes the interface token and its
 * argument into a Parcel and transacts with the code defined in IdCardReadCallbackStub. It then
 * rethrows any exception returned in the reply.
 */
package com.dorroro.idcard;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IdCardReadCallbackProxy implements IdCardReadCallback {

	private IBinder remote;

	IdCardReadCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public void onCancelled() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(getInterfaceDescriptor());
			remote.transact(IdCardReadCallbackStub.TRANSACTION_onCancelled, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onError(int code) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(getInterfaceDescriptor());
			_data.writeInt(code);
			this.remote.transact(IdCardReadCallbackStub.TRANSACTION_onError, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onSuccess(IdCardInfo info) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(this.getInterfaceDescriptor());
			// A leading int flag tells whether card data follows: 1 precedes the parcelled
			// IdCardInfo, and 0 stands for null. The stub reads the same flag before calling
			// IdCardInfo.CREATOR.
			if (info != null) {
				_data.writeInt(1);
				info.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			this.remote.transact(IdCardReadCallbackStub.TRANSACTION_onSuccess, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public IBinder asBinder() {
		return this.remote;
	}

	/**
	 * Must equal IdCardReadCallbackStub's DESCRIPTOR for enforceInterface to accept the call.
	 */
	public String getInterfaceDescriptor() {
		return "com.centerm.dev.idcard.IOnIDCardReadListener";
	}

}
