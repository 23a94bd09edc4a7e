/*
 * Client side of IScanService that sends registerCallback as a one-way transaction, so the caller
 * does not wait for the service.
 */
package com.dorroro.scan;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ScanServiceProxy implements IScanService {
	private IBinder remote;

	ScanServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	public String getInterfaceDescriptor() {
		return "cn.weipass.service.scan.IScanService";
	}

	public void registerCallback(int timeout, IScanCallback callback) throws RemoteException {
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken("cn.weipass.service.scan.IScanService");
			_data.writeInt(timeout);
			// The callback travels as its Binder, which lets the service call back into this
			// process; null is written as a null binder.
			_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
			this.remote.transact(ScanServiceStub.TRANSACTION_registerCallback, _data, null, IBinder.FLAG_ONEWAY);
		} finally {
			_data.recycle();
		}
	}

	public IBinder asBinder() {
		return this.remote;
	}
}
