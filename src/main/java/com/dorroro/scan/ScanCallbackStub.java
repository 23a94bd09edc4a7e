/*
 * Receiving side of IScanCallback: a subclass implements onResult, and onTransact unpacks the
 * state and code and calls it. asInterface returns the local object in-process or a
 * ScanCallbackProxy otherwise.
 */
package com.dorroro.scan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ScanCallbackStub extends Binder implements IScanCallback {
	private static final String DESCRIPTOR = "cn.weipass.service.scan.IScanCallback";
	static final int TRANSACTION_onResult = 1;

	public ScanCallbackStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static IScanCallback asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin != null && iin instanceof IScanCallback) {
			return (IScanCallback) iin;
		}
		return new ScanCallbackProxy(obj);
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
		case TRANSACTION_onResult: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			String _arg1 = data.readString();
			// No writeNoException follows because the proxy sends this call one-way, so there is
			// no reply for the caller to read.
			onResult(_arg0, _arg1);
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
}
