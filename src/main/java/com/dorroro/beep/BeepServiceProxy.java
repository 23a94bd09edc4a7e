package com.dorroro.beep;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IBeepService. A reply is the exception header, then the result as an int
 * (nonzero is true).
 */
public class BeepServiceProxy implements IBeepService {
	public static final String DESCRIPTOR = "cn.weipass.service.beep.IBeepService";
	public static final int TRANSACTION_turnOn = 1;
	public static final int TRANSACTION_turnOff = 2;
	private final IBinder remote;

	BeepServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	public static IBeepService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof IBeepService) {
			return (IBeepService) iin;
		}
		return new BeepServiceProxy(binder);
	}

	public IBinder asBinder() {
		return remote;
	}

	public boolean turnOn(int timeOn, int timeOff) throws RemoteException {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		data.writeInt(timeOn);
		data.writeInt(timeOff);
		return call(TRANSACTION_turnOn, data);
	}

	public boolean turnOff() throws RemoteException {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		return call(TRANSACTION_turnOff, data);
	}

	private boolean call(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
