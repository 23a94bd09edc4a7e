/*
 * Sends onResult to a remote IScanCallback as a one-way Binder transaction: the state and code are
 * written after the interface token, no reply parcel is used, and the call returns without waiting
 * for the receiver.
 */
package com.dorroro.scan;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ScanCallbackProxy implements IScanCallback {
	private IBinder remote;

	ScanCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	public String getInterfaceDescriptor() {
		return "cn.weipass.service.scan.IScanCallback";
	}

	public void onResult(int state, String code) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.weipass.service.scan.IScanCallback");
			data.writeInt(state);
			data.writeString(code);
			this.remote.transact(ScanCallbackStub.TRANSACTION_onResult, data, null, IBinder.FLAG_ONEWAY);
		} finally {
			data.recycle();
		}
	}

	public IBinder asBinder() {
		return this.remote;
	}
}
