/*
 * Base class for the result callback receiver. onTransact unpacks the int and the string in the
 * order PhotographCallbackProxy writes them, calls onResult, and writes an empty success reply.
 * asInterface returns the local object in-process, or wraps a remote binder in
 * PhotographCallbackProxy.
 */
package com.dorroro.photo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PhotographCallbackStub extends Binder implements IPhotographCallback {
	private static final String DESCRIPTOR = "cn.weipass.service.photo.IPhotographCallback";
	static final int TRANSACTION_onResult = 1;
	
	public PhotographCallbackStub() {
		attachInterface(this, DESCRIPTOR);
	}
	
	public static IPhotographCallback asInterface(IBinder iBinder) {
		IPhotographCallback service = null;
		if (iBinder != null) {
			IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
			if (iInterface != null && iInterface instanceof IPhotographCallback)
				service = (IPhotographCallback)iInterface;
			else
				service = new PhotographCallbackProxy(iBinder);
		}
		return service;
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onResult:
				data.enforceInterface(DESCRIPTOR);
				onResult(data.readInt(), data.readString());
				// The proxy calls readException on this reply, so the no-exception marker must be
				// present for the call to complete normally.
				reply.writeNoException();
				return true;
		}
		return super.onTransact(code, data, reply, flag);
	}
	
	@Override
	public IBinder asBinder() {
		return this;
	}
}
