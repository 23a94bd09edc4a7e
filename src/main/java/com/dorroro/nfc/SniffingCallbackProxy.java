/*
 * Proxy that delivers a card to a remote callback by passing the card's binder. The receiver can
 * then call getStatus, readData and writeData on that card.
 */
package com.dorroro.nfc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class SniffingCallbackProxy implements ISniffingCallback {
	private IBinder remote;
	
	SniffingCallbackProxy(IBinder iBinder) {
		this.remote = iBinder;
	}
	
	@Override
	public void onCard(ICard card) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.weipass.service.nfc.ISniffingCallback");
			data.writeStrongBinder(card != null ? card.asBinder() : null);
			// The call is one-way: it returns at once, with no reply and no remote exception.
			remote.transact(SniffingCallbackStub.TRANSACTION_onCard, data, null, IBinder.FLAG_ONEWAY);
		} finally {
			data.recycle();
		}
	}
	
	@Override
	public IBinder asBinder() {
		return remote;
	}

	public String getInterfaceDescriptor() {
		return "cn.weipass.service.nfc.ISniffingCallback";
	}
}
