package com.dorroro.bizinvoke;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class EventCallbackStub extends Binder implements IEventCallback {
	static final String DESCRIPTOR = "cn.weipass.service.bizinvoke.IEventCallback";
	static final int TRANSACTION_onEvent = 1;
	static final int TRANSACTION_onStatus = 2;

	public EventCallbackStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static IEventCallback asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof IEventCallback) {
			return (IEventCallback) iin;
		}
		return new Proxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case TRANSACTION_onEvent: {
			data.enforceInterface(DESCRIPTOR);
			String table = data.readString();
			String key = data.readString();
			onEvent(table, key, data.createByteArray());
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onStatus: {
			data.enforceInterface(DESCRIPTOR);
			boolean status = data.readInt() != 0;
			onStatus(status, data.readString());
			reply.writeNoException();
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}

	static class Proxy implements IEventCallback {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		public IBinder asBinder() {
			return remote;
		}

		public void onEvent(String table, String key, byte[] bytes) throws RemoteException {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeString(table);
			data.writeString(key);
			data.writeByteArray(bytes);
			call(TRANSACTION_onEvent, data);
		}

		public void onStatus(boolean status, String info) throws RemoteException {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(status ? 1 : 0);
			data.writeString(info);
			call(TRANSACTION_onStatus, data);
		}

		private void call(int code, Parcel data) throws RemoteException {
			Parcel reply = Parcel.obtain();
			try {
				remote.transact(code, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
	}
}
