/*
 * Service-side base for the LED service. onTransact reads each call's ints in proxy order, runs
 * the subclass method, and then writes a no-exception header, followed by the result for the test
 * call. asInterface returns the local object when in-process, and otherwise a
 * LedlightServiceProxy.
 */
package com.dorroro.ledlight;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LedlightServiceStub extends Binder implements LedlightService {

	private static final String DESCRIPTOR = "cn.weipass.service.leds.ILedlightService";
	static final int TRANSACTION_setLedState = 1;
	static final int TRANSACTION_testLedState = 2;

	public LedlightServiceStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static LedlightService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface in = binder.queryLocalInterface(DESCRIPTOR);

		if (in != null && (in instanceof LedlightService)) {
			return (LedlightService) in;
		}
		return new LedlightServiceProxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_setLedState:
				data.enforceInterface(DESCRIPTOR);
				int setType = data.readInt();
				// Any nonzero int becomes true, matching the proxy's 1 or 0 encoding.
				boolean ledState = data.readInt() != 0;
				this.setLedState(setType, ledState);
				reply.writeNoException();
				return true;
			case TRANSACTION_testLedState:
				data.enforceInterface(DESCRIPTOR);
				int testType = data.readInt();
				int red = data.readInt();
				int green = data.readInt();
				boolean testResult = this.testLedState(testType, red, green);
				// The header must be written before the result because the proxy calls
				// readException before readInt; true is sent as 1, false as 0.
				reply.writeNoException();
				reply.writeInt((testResult ? 1 : 0));
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
		}
	}
}
