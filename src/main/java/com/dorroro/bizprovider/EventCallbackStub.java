/*
 * Client-side base for receiving service callbacks. The client subclasses it and passes it to
 * registerCallback, and onTransact then decodes each incoming one-way transaction and calls
 * onEventBatch or onMessage.
 */
package com.dorroro.bizprovider;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class EventCallbackStub extends Binder implements EventCallback {
	private static final String DESCRIPTOR = "cn.weipass.service.bizProvider.IEventCallback";
	/**
	 * FIRST_CALL_TRANSACTION is 1, so these codes are 1 and 2, matching EventCallbackProxy.
	 */
	static final int TRANSACTION_onEventBatch = Binder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_onMessage = Binder.FIRST_CALL_TRANSACTION + 1;

	public EventCallbackStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static EventCallback asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface in = binder.queryLocalInterface(DESCRIPTOR);

		if (in != null && (in instanceof EventCallback)) {
			return (EventCallback) in;
		}
		return new EventCallbackProxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;

			case TRANSACTION_onEventBatch:
				data.enforceInterface(DESCRIPTOR);
				// The list is rebuilt as an ArrayList, using this class's loader for any custom
				// Parcelable elements, and then the int result code is read, in the same order the
				// proxy wrote them.
				List _arg0 = data.readArrayList(this.getClass().getClassLoader());
				int _arg1 = data.readInt();
				this.onEventBatch(_arg0, _arg1);
				return true;
			case TRANSACTION_onMessage:
				data.enforceInterface(DESCRIPTOR);
				String _arg00 = data.readString();
				this.onMessage(_arg00);
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
		}
	}

}
