/*
 * Client-side Binder base for swipe listeners. onTransact unpacks each incoming call from the
 * service and invokes onSwipeSuccess, onSwipeEvent or onSwipeError on the subclass, here
 * SwipeCallbackRelay. asInterface lets the service side turn a received binder into a callable
 * listener, either local or proxied.
 */
package com.dorroro.magcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnSwipedListenerStub extends Binder implements IOnSwipedListener 
{
	static final int TRANSACTION_onSwipeSuccess = 1;
	static final int TRANSACTION_onSwipeEvent = 2;
	static final int TRANSACTION_onSwipeError = 3;

	private static final String DESCRIPTOR = "com.centerm.dev.magcard.IOnSwipedListener";

	public OnSwipedListenerStub()
	{
		attachInterface(this, DESCRIPTOR);
	}

	public static IOnSwipedListener asInterface(IBinder obj) 
	{
		if (obj == null)
			return null;

		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin != null && iin instanceof IOnSwipedListener) {
			return (IOnSwipedListener) iin;
		}
		return new OnSwipedListenerProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException 
	{
		MagCardData req;
		int errorCode;
		String errorMsg;
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case TRANSACTION_onSwipeSuccess:
			data.enforceInterface(DESCRIPTOR);
			if (0 != data.readInt()) {
				// MagCardData's creator re-parses the raw bytes, so the subclass receives tracks
				// that are already split.
				req = MagCardData.CREATOR.createFromParcel(data);
			} else {
				req = null;
			}
			this.onSwipeSuccess(req);
			// The reply is written after the subclass call returns, and the proxy's transact uses
			// flags 0, so the sender blocks until then.
			reply.writeNoException();
			return true;
		case TRANSACTION_onSwipeEvent:
			data.enforceInterface(DESCRIPTOR);
			this.onSwipeEvent();
			reply.writeNoException();
			return true;
		case TRANSACTION_onSwipeError:
			data.enforceInterface(DESCRIPTOR);
			errorCode = data.readInt();
			errorMsg = data.readString();
			this.onSwipeError(errorCode, errorMsg);
			reply.writeNoException();
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}
}
