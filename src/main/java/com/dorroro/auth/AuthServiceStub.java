package com.dorroro.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Service side of AuthService. The image map and target list travel with Parcel.writeMap and
 * writeList; a boolean result travels as an int.
 */
public abstract class AuthServiceStub extends Binder implements AuthService {
	static final String DESCRIPTOR = "cn.weipass.service.authorize.IAuthService";
	static final int TRANSACTION_registerCallback = 1;
	static final int TRANSACTION_shareImage = 2;
	static final int TRANSACTION_sendMessage = 3;
	static final int TRANSACTION_isReady = 4;
	static final int TRANSACTION_isInstalled = 5;
	static final int TRANSACTION_hasAccess = 6;
	static final int TRANSACTION_getInfo = 7;
	static final int TRANSACTION_updateItem = 8;

	public AuthServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static AuthService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof AuthService) {
			return (AuthService) iin;
		}
		return new Proxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code == INTERFACE_TRANSACTION) {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		if (code < TRANSACTION_registerCallback || code > TRANSACTION_updateItem) {
			return super.onTransact(code, data, reply, flags);
		}
		data.enforceInterface(DESCRIPTOR);
		ClassLoader loader = getClass().getClassLoader();
		switch (code) {
		case TRANSACTION_registerCallback:
			registerCallback(AuthCallbackStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		case TRANSACTION_shareImage: {
			String name = data.readString();
			Map images = data.readHashMap(loader);
			int format = data.readInt();
			shareImage(name, images, format, data.readArrayList(loader));
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_sendMessage: {
			String message = data.readString();
			String appId = data.readString();
			sendMessage(message, appId, data.readString());
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getInfo: {
			String info = getInfo();
			reply.writeNoException();
			reply.writeString(info);
			return true;
		}
		}
		boolean result;
		if (code == TRANSACTION_isReady) {
			result = isReady();
		} else if (code == TRANSACTION_isInstalled) {
			result = isInstalled(data.readString());
		} else {
			String first = data.readString();
			result = code == TRANSACTION_hasAccess ? hasAccess(first, data.readString()) : updateItem(first, data.readString());
		}
		reply.writeNoException();
		reply.writeInt(result ? 1 : 0);
		return true;
	}

	static class Proxy implements AuthService {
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

		private boolean callBoolean(int code, Parcel data) throws RemoteException {
			Parcel reply = call(code, data);
			try {
				return reply.readInt() != 0;
			} finally {
				reply.recycle();
			}
		}

		public void registerCallback(AuthCallback callback) throws RemoteException {
			Parcel data = request();
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);
			call(TRANSACTION_registerCallback, data).recycle();
		}

		public void shareImage(String name, Map images, int format, List targets) throws RemoteException {
			Parcel data = request();
			data.writeString(name);
			data.writeMap(images);
			data.writeInt(format);
			data.writeList(targets);
			call(TRANSACTION_shareImage, data).recycle();
		}

		public void sendMessage(String message, String appId, String packageName) throws RemoteException {
			Parcel data = request();
			data.writeString(message);
			data.writeString(appId);
			data.writeString(packageName);
			call(TRANSACTION_sendMessage, data).recycle();
		}

		public boolean isReady() throws RemoteException {
			return callBoolean(TRANSACTION_isReady, request());
		}

		public boolean isInstalled(String appId) throws RemoteException {
			Parcel data = request();
			data.writeString(appId);
			return callBoolean(TRANSACTION_isInstalled, data);
		}

		public boolean hasAccess(String auth, String api) throws RemoteException {
			Parcel data = request();
			data.writeString(auth);
			data.writeString(api);
			return callBoolean(TRANSACTION_hasAccess, data);
		}

		public String getInfo() throws RemoteException {
			Parcel reply = call(TRANSACTION_getInfo, request());
			try {
				return reply.readString();
			} finally {
				reply.recycle();
			}
		}

		public boolean updateItem(String key, String value) throws RemoteException {
			Parcel data = request();
			data.writeString(key);
			data.writeString(value);
			return callBoolean(TRANSACTION_updateItem, data);
		}
	}
}
