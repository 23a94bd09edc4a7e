/*
 * Service-side caller of a client's swipe listener. Each method sends one transaction to the
 * client binder, with the listener token and arguments in the order OnSwipedListenerStub reads
 * them. It waits for the reply, rethrows remote exceptions and recycles both parcels.
 */
package com.dorroro.magcard;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OnSwipedListenerProxy implements IOnSwipedListener 
{
	private IBinder remote;

	OnSwipedListenerProxy(IBinder obj)
	{
		remote = obj;
	}

	@Override
	public void onSwipeEvent() throws RemoteException 
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.centerm.dev.magcard.IOnSwipedListener");
			remote.transact(OnSwipedListenerStub.TRANSACTION_onSwipeEvent, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onSwipeError(int code, String message) throws RemoteException 
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.centerm.dev.magcard.IOnSwipedListener");
			// The code goes before the message because the stub reads them in that order.
			_data.writeInt(code);
			_data.writeString(message);
			remote.transact(OnSwipedListenerStub.TRANSACTION_onSwipeError, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onSwipeSuccess(MagCardData req) throws RemoteException 
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.centerm.dev.magcard.IOnSwipedListener");
			// Writes marker 1 followed by the card's type, flag and raw bytes, or 0 for null,
			// which the stub reads back as null.
			if ((req != null)) {
				_data.writeInt(1);
				req.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			remote.transact(OnSwipedListenerStub.TRANSACTION_onSwipeSuccess, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Matches the token that every call writes and that the stub enforces.
	 */
	public String getInterfaceDescriptor() {
		return "com.centerm.dev.magcard.IOnSwipedListener";
	}

}
