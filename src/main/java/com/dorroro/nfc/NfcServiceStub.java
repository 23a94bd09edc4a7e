/*
 * Server-side base for INfcService. onTransact turns the incoming callback binder into an
 * ISniffingCallback and passes it to the subclass's startSniffing. asInterface returns the local
 * object in-process, or wraps a remote binder in NfcServiceProxy.
 */
package com.dorroro.nfc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class NfcServiceStub extends Binder implements INfcService {
	private static final String DESCRIPTOR = "cn.weipass.service.nfc.INFCService";
	static final int TRANSACTION_startSniffing = 1;
	
	public NfcServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}
	
	public static INfcService asInterface(IBinder iBinder) {
		INfcService service = null;
		if (iBinder != null) {
			IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
			if (iInterface != null && iInterface instanceof INfcService)
			service = (INfcService)iInterface;
			else
			service = new NfcServiceProxy(iBinder);
		}
		return service;
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_startSniffing:
				data.enforceInterface(DESCRIPTOR);
				// The proxy sends this call one-way, so nothing is written to reply. A null binder
				// yields a null callback.
				startSniffing(SniffingCallbackStub.asInterface(data.readStrongBinder()));
				return true;
		}
		return super.onTransact(code, data, reply, flag);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
