/*
 * Client-side half of the binder interface. Each call packs the interface token and its arguments
 * into a Parcel and sends it under a transaction code that IdCardApiStub dispatches on. It then
 * rethrows any exception the remote side wrote into the reply.
 */
package com.dorroro.idcard;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IdCardApiProxy implements IdCardApi {

	private IBinder remote;

	IdCardApiProxy(IBinder remote) {
		this.remote = remote;
	}


	@Override
	public void cancelRead() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();

		try {
			_data.writeInterfaceToken(getInterfaceDescriptor());
			// Code 2 must equal IdCardApiStub.TRANSACTION_cancelRead, since the stub dispatches on
			// this number.
			this.remote.transact(2, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}

	}

	@Override
	public void startRead(int timeout, IdCardReadCallback listener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(this.getInterfaceDescriptor());
			_data.writeInt(timeout);
			// A null listener is sent as a null binder, which the stub's asInterface turns back
			// into null.
			_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			this.remote.transact(1, _data, _reply, 0);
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

	@Override
	public void reset() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(getInterfaceDescriptor());
			this.remote.transact(IdCardApiStub.TRANSACTION_reset, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}

	}

	/**
	 * Must match the stub's DESCRIPTOR, or enforceInterface on the receiving side rejects the
	 * call.
	 */
	public String getInterfaceDescriptor() {
		return "com.centerm.dev.idcard.IIDCard";
	}

}
