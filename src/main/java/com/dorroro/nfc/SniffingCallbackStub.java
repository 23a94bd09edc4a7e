/*
 * Base class for a callback receiver. onTransact rebuilds an ICard from the incoming binder
 * through CardStub.asInterface and hands it to onCard. asInterface gives the local object in the
 * same process, or a SniffingCallbackProxy across processes.
 */
package com.dorroro.nfc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SniffingCallbackStub extends Binder implements ISniffingCallback {
	private static final String DESCRIPTOR = "cn.weipass.service.nfc.ISniffingCallback";
	static final int TRANSACTION_onCard = 1;
	
	public SniffingCallbackStub() {
		attachInterface(this, DESCRIPTOR);
	}
	
	public static ISniffingCallback asInterface(IBinder iBinder) {
		ISniffingCallback service = null;
		if (iBinder != null) {
			IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
			if (iInterface != null && iInterface instanceof ISniffingCallback)
				service = (ISniffingCallback)iInterface;
			else
				service = new SniffingCallbackProxy(iBinder);
		}
		return service;
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onCard:
				data.enforceInterface(DESCRIPTOR);
				// When the card lives in another process, the ICard is a CardProxy, so each of its
				// methods makes a further binder call. No reply is written because this call
				// arrives one-way.
				onCard(CardStub.asInterface(data.readStrongBinder()));
				return true;
		}
		return super.onTransact(code, data, reply, flag);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
