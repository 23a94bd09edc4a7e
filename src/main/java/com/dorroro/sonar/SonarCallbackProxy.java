/*
 * Delivers received bytes to a remote ISonarCallback as a two-way transaction: the caller blocks
 * until the receiver returns, and readException rethrows any exception the receiver reports. Both
 * parcels are recycled in finally.
 */
package com.dorroro.sonar;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class SonarCallbackProxy implements ISonarCallback {
	private IBinder remote;
	
	SonarCallbackProxy(IBinder remote) {
		this.remote = remote;
	}
	
	public String getInterfaceDescriptor() {
		return "cn.weipass.service.sonar.ISonarCallback";
	}

	public void onDataReceived(byte[] data) throws RemoteException {
		Parcel data_ = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data_.writeInterfaceToken("cn.weipass.service.sonar.ISonarCallback");
			data_.writeByteArray(data);
			this.remote.transact(SonarCallbackStub.TRANSACTION_onDataReceived, data_, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data_.recycle();
		}
	}

	public IBinder asBinder() {
		return this.remote;
	}
}
