/*
 * Server-side base for IPhotograph. onTransact dispatches codes 1 to 3 to setPreview, setCallback
 * and setRecording, checking the interface token each time, and writes an empty success reply.
 * asInterface returns the local object in-process, or a PhotographProxy across processes.
 */
package com.dorroro.photo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PhotographStub extends Binder implements IPhotograph {
	private static final String DESCRIPTOR = "cn.weipass.service.photo.IPhotograph";
	/**
	 * These codes are the wire protocol shared with PhotographProxy. Changing one here without
	 * changing the proxy sends calls to the wrong method.
	 */
	static final int TRANSACTION_setPreview = 1;
	static final int TRANSACTION_setCallback = 2;
	static final int TRANSACTION_setRecording = 3;
	
	public PhotographStub() {
		attachInterface(this, DESCRIPTOR);
	}
	
	public static IPhotograph asInterface(IBinder iBinder) {
		IPhotograph service = null;
		if (iBinder != null) {
			IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
			if (iInterface != null && iInterface instanceof IPhotograph)
				service = (IPhotograph)iInterface;
			else
				service = new PhotographProxy(iBinder);
		}
		return service;
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_setPreview:
				data.enforceInterface(DESCRIPTOR);
				setPreview(data.readInt() != 0);
				reply.writeNoException();
				return true;
			case TRANSACTION_setCallback:
				data.enforceInterface(DESCRIPTOR);
				// A callback from another process arrives as a binder and is wrapped in
				// PhotographCallbackProxy, so a later onResult on it is a synchronous binder call.
				setCallback(PhotographCallbackStub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_setRecording:
				data.enforceInterface(DESCRIPTOR);
				setRecording(data.readInt() != 0);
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
