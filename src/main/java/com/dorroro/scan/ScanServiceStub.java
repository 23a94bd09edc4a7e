/*
 * Server side of IScanService: onTransact verifies the token, reads the timeout, and turns the
 * received binder back into an IScanCallback before calling registerCallback. Because the call is
 * one-way, it writes no reply.
 */
package com.dorroro.scan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ScanServiceStub extends Binder implements IScanService {
	private static final String DESCRIPTOR = "cn.weipass.service.scan.IScanService";
	static final int TRANSACTION_registerCallback = 1;

	public ScanServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static IScanService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin != null && iin instanceof IScanService) {
			return (IScanService) iin;
		}
		return new ScanServiceProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_registerCallback: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			// asInterface yields null for a null binder, the caller's own stub if both sides share
			// a process, or a ScanCallbackProxy whose onResult goes back over Binder.
			IScanCallback _arg1 = ScanCallbackStub.asInterface(data.readStrongBinder());
			registerCallback(_arg0, _arg1);
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
}
