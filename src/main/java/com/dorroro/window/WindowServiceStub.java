package com.dorroro.window;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class WindowServiceStub extends Binder implements WindowService {
	static final String DESCRIPTOR = "cn.weipass.service.window.IWindowService";
	static final int TRANSACTION_setSuspendViewVisibility = 1;

	public WindowServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static WindowService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof WindowService) {
			return (WindowService) iin;
		}
		return new Proxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code == TRANSACTION_setSuspendViewVisibility) {
			data.enforceInterface(DESCRIPTOR);
			setSuspendViewVisibility(data.readInt() != 0);
			reply.writeNoException();
			return true;
		}
		if (code == INTERFACE_TRANSACTION) {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}

	static class Proxy implements WindowService {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		public IBinder asBinder() {
			return remote;
		}

		public void setSuspendViewVisibility(boolean visible) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(visible ? 1 : 0);
				remote.transact(TRANSACTION_setSuspendViewVisibility, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
	}
}
