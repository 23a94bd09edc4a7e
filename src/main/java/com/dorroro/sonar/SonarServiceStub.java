/*
 * Server side of ISonarService: a service subclasses this stub and implements its six methods.
 * onTransact matches the code, checks the interface token, reads any argument, calls the method,
 * and writes a no-exception marker into the reply. Unknown codes go to Binder's default handling.
 * asInterface gives a caller the local object in-process or a SonarServiceProxy otherwise.
 */
package com.dorroro.sonar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SonarServiceStub extends Binder implements ISonarService {
	/**
	 * Codes the proxy must send; the switch in onTransact depends on each one being distinct.
	 */
	static final int TRANSACTION_sendData = 1;
	static final int TRANSACTION_registerCallback = 2;
	static final int TRANSACTION_setMode = 3;
	static final int TRANSACTION_start = 4;
	static final int TRANSACTION_stop = 5;
	static final int TRANSACTION_reset = 6;
	private static final String DESCRIPTOR = "cn.weipass.service.sonar.ISonarService";

	public SonarServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static ISonarService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin != null && iin instanceof ISonarService) {
			return (ISonarService) iin;
		}
		return new SonarServiceProxy(obj);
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
		case TRANSACTION_sendData: {
			data.enforceInterface(DESCRIPTOR);
			byte[] _arg0 = data.createByteArray();
			sendData(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_registerCallback: {
			data.enforceInterface(DESCRIPTOR);
			// The callback arrives as a binder and is wrapped by SonarCallbackStub.asInterface, so
			// a null binder registers null.
			ISonarCallback _arg0 = SonarCallbackStub.asInterface(data.readStrongBinder());
			registerCallback(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setMode: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			setMode(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_start: {
			// start, stop and reset carry no arguments, so only the token is read.
			data.enforceInterface(DESCRIPTOR);
			start();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_stop: {
			data.enforceInterface(DESCRIPTOR);
			stop();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_reset: {
			data.enforceInterface(DESCRIPTOR);
			reset();
			reply.writeNoException();
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
}
