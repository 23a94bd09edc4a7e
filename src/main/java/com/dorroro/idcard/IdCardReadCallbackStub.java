/*
 * Receiving side of the read callback. asInterface wraps a binder as either the local object or an
 * IdCardReadCallbackProxy. onTransact decodes each Parcel in the order the proxy wrote it, then
 * calls onSuccess, onCancelled or onError on the subclass.
 */
package com.dorroro.idcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IdCardReadCallbackStub extends Binder implements IdCardReadCallback {

	private static final String DESCRIPTOR = "com.centerm.dev.idcard.IOnIDCardReadListener";

	public IdCardReadCallbackStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static IdCardReadCallback asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof IdCardReadCallback))) {
			return ((IdCardReadCallback) iin);
		}
		return new IdCardReadCallbackProxy(obj);
	}

	/**
	 * These codes must stay in step with the proxy, which sends them by name.
	 */
	static final int TRANSACTION_onSuccess = 1;
	static final int TRANSACTION_onCancelled = 2;
	static final int TRANSACTION_onError = 3;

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
		case TRANSACTION_onSuccess: {
			data.enforceInterface(DESCRIPTOR);
			IdCardInfo info;
			// Zero means the sender passed null info, so onSuccess receives null; any other value
			// means an IdCardInfo follows in the Parcel.
			if ((0 != data.readInt())) {
				info = IdCardInfo.CREATOR.createFromParcel(data);
			} else {
				info = null;
			}
			this.onSuccess(info);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onCancelled: {
			data.enforceInterface(DESCRIPTOR);
			this.onCancelled();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onError: {
			data.enforceInterface(DESCRIPTOR);
			int errorCode = data.readInt();
			this.onError(errorCode);
			reply.writeNoException();
			return true;
		}
		}
		// Codes not handled above go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
