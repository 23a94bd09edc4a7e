/*
 * Service-side half of the binder interface. asInterface hands callers either the local object or
 * an IdCardApiProxy. onTransact checks each incoming Parcel's interface token, unpacks the
 * arguments in the order the proxy wrote them, and calls the matching abstract method, which a
 * subclass supplies.
 */
package com.dorroro.idcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IdCardApiStub extends Binder implements IdCardApi {

	private static final String DESCRIPTOR = "com.centerm.dev.idcard.IIDCard";

	public IdCardApiStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * When queryLocalInterface returns the object attached in the constructor, calls skip
	 * marshalling; otherwise a proxy wraps the binder.
	 */
	public static IdCardApi asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof IdCardApi))) {
			return ((IdCardApi) iin);
		}
		return new IdCardApiProxy(obj);
	}

	static final int TRANSACTION_startRead = 1;
	static final int TRANSACTION_cancelRead = 2;
	static final int TRANSACTION_reset = 3;
	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString( DESCRIPTOR );
			return true;
		}
		case TRANSACTION_startRead: {
			data.enforceInterface(DESCRIPTOR);
			int timeout = data.readInt();
			// For a binder from another process this yields a proxy, whose calls travel back to
			// that process.
			IdCardReadCallback listener = IdCardReadCallbackStub.asInterface(data.readStrongBinder());
			this.startRead(timeout, listener);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_cancelRead: {
			data.enforceInterface(DESCRIPTOR);
			this.cancelRead();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_reset: {
			data.enforceInterface(DESCRIPTOR);
			this.reset();
			reply.writeNoException();
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
}
