/*
 * Receiving side of ISonarCallback: onTransact checks the token, rebuilds the byte array the proxy
 * wrote, calls onDataReceived, and writes the no-exception marker that the proxy reads.
 * asInterface returns the local object in-process or wraps the binder in a SonarCallbackProxy.
 */
package com.dorroro.sonar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SonarCallbackStub extends Binder implements ISonarCallback {
	private static final String DESCRIPTOR = "cn.weipass.service.sonar.ISonarCallback";
	static final int TRANSACTION_onDataReceived = 1;

	public SonarCallbackStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static ISonarCallback asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin != null && iin instanceof ISonarCallback) {
			return (ISonarCallback) iin;
		}
		return new SonarCallbackProxy(obj);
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
		case TRANSACTION_onDataReceived: {
			data.enforceInterface(DESCRIPTOR);
			// createByteArray returns null when the proxy wrote a null array, so onDataReceived
			// must accept null.
			byte[] _arg0 = data.createByteArray();
			this.onDataReceived(_arg0);
			reply.writeNoException();
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
}
