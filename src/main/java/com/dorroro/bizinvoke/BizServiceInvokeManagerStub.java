package com.dorroro.bizinvoke;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of IBizServiceInvokeManager. Parcelables travel as a 1 then their fields, or a 0
 * for null.
 */
public abstract class BizServiceInvokeManagerStub extends Binder implements IBizServiceInvokeManager {
	static final String DESCRIPTOR = "cn.weipass.service.bizinvoke.IBizServiceInvokeManager";
	static final int TRANSACTION_invokeService = 1;
	static final int TRANSACTION_isAllowed = 2;
	static final int TRANSACTION_report = 3;
	static final int TRANSACTION_sendPayload = 4;
	static final int TRANSACTION_registerCallback = 5;

	public BizServiceInvokeManagerStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static IBizServiceInvokeManager asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof IBizServiceInvokeManager) {
			return (IBizServiceInvokeManager) iin;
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
		case TRANSACTION_invokeService: {
			data.enforceInterface(DESCRIPTOR);
			InvokeRequest request = data.readInt() != 0 ? InvokeRequest.CREATOR.createFromParcel(data) : null;
			InvokeResponse response = invokeService(request);
			reply.writeNoException();
			if (response != null) {
				reply.writeInt(1);
				response.writeToParcel(reply, 0);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
		case TRANSACTION_isAllowed: {
			data.enforceInterface(DESCRIPTOR);
			String key = data.readString();
			boolean allowed = isAllowed(key, data.readString());
			reply.writeNoException();
			reply.writeInt(allowed ? 1 : 0);
			return true;
		}
		case TRANSACTION_report: {
			data.enforceInterface(DESCRIPTOR);
			String packageName = data.readString();
			String table = data.readString();
			report(packageName, table, data.readString());
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_sendPayload: {
			data.enforceInterface(DESCRIPTOR);
			String table = data.readString();
			int result = sendPayload(table, data.createByteArray());
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		case TRANSACTION_registerCallback: {
			data.enforceInterface(DESCRIPTOR);
			String packageName = data.readString();
			registerCallback(packageName, EventCallbackStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}

	static class Proxy implements IBizServiceInvokeManager {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		public IBinder asBinder() {
			return remote;
		}

		private static Parcel request() {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			return data;
		}

		/** Sends the call and returns the reply positioned after the exception header. */
		private Parcel call(int code, Parcel data) throws RemoteException {
			Parcel reply = Parcel.obtain();
			try {
				remote.transact(code, data, reply, 0);
				reply.readException();
			} catch (RemoteException | RuntimeException e) {
				reply.recycle();
				throw e;
			} finally {
				data.recycle();
			}
			return reply;
		}

		public InvokeResponse invokeService(InvokeRequest request) throws RemoteException {
			Parcel data = request();
			if (request != null) {
				data.writeInt(1);
				request.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			Parcel reply = call(TRANSACTION_invokeService, data);
			try {
				return reply.readInt() != 0 ? InvokeResponse.CREATOR.createFromParcel(reply) : null;
			} finally {
				reply.recycle();
			}
		}

		public boolean isAllowed(String key, String value) throws RemoteException {
			Parcel data = request();
			data.writeString(key);
			data.writeString(value);
			Parcel reply = call(TRANSACTION_isAllowed, data);
			try {
				return reply.readInt() != 0;
			} finally {
				reply.recycle();
			}
		}

		public void report(String packageName, String table, String json) throws RemoteException {
			Parcel data = request();
			data.writeString(packageName);
			data.writeString(table);
			data.writeString(json);
			call(TRANSACTION_report, data).recycle();
		}

		public int sendPayload(String table, byte[] bytes) throws RemoteException {
			Parcel data = request();
			data.writeString(table);
			data.writeByteArray(bytes);
			Parcel reply = call(TRANSACTION_sendPayload, data);
			try {
				return reply.readInt();
			} finally {
				reply.recycle();
			}
		}

		public void registerCallback(String packageName, IEventCallback callback) throws RemoteException {
			Parcel data = request();
			data.writeString(packageName);
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);
			call(TRANSACTION_registerCallback, data).recycle();
		}
	}
}
