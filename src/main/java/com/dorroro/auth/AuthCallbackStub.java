package com.dorroro.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AuthCallbackStub extends Binder implements AuthCallback {
	static final String DESCRIPTOR = "cn.weipass.service.authorize.IAuthCallback";
	static final int TRANSACTION_onCallback = 1;

	public AuthCallbackStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static AuthCallback asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof AuthCallback) {
			return (AuthCallback) iin;
		}
		return new Proxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code == TRANSACTION_onCallback) {
			data.enforceInterface(DESCRIPTOR);
			onCallback(data.readInt());
			reply.writeNoException();
			return true;
		}
		if (code == INTERFACE_TRANSACTION) {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}

	static class Proxy implements AuthCallback {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		public IBinder asBinder() {
			return remote;
		}

		public void onCallback(int callbackID) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(callbackID);
				remote.transact(TRANSACTION_onCallback, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
	}
}
