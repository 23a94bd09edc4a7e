/*
 * Client proxy for INfcService. It sends the callback as a binder so that the remote service can
 * call back into this process.
 */
package com.dorroro.nfc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class NfcServiceProxy implements INfcService {
	private IBinder remote;
	
	NfcServiceProxy(IBinder iBinder) {
		this.remote = iBinder;
	}
	
	@Override
	public void startSniffing(ISniffingCallback callback) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.weipass.service.nfc.INFCService");
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);
			// FLAG_ONEWAY returns without waiting, so no reply parcel is used and remote
			// exceptions are never seen here.
			remote.transact(NfcServiceStub.TRANSACTION_startSniffing, data, null, IBinder.FLAG_ONEWAY);
		} finally {
			data.recycle();
		}
	}
	
	@Override
	public IBinder asBinder() {
		return remote;
	}

	public String getInterfaceDescriptor() {
		return "cn.weipass.service.nfc.INFCService";
	}
}
