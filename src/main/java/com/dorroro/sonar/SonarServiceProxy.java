package com.dorroro.sonar;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ISonarService, used when the binder lives in another process.
 */
class SonarServiceProxy implements ISonarService {
	private static final String DESCRIPTOR = "cn.weipass.service.sonar.ISonarService";
	private IBinder remote;

	SonarServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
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

	private Parcel request() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		return data;
	}

	public void sendData(byte[] bytes) throws RemoteException {
		Parcel data = request();
		data.writeByteArray(bytes);
		call(SonarServiceStub.TRANSACTION_sendData, data);
	}

	public void registerCallback(ISonarCallback callback) throws RemoteException {
		Parcel data = request();
		data.writeStrongBinder(callback != null ? callback.asBinder() : null);
		call(SonarServiceStub.TRANSACTION_registerCallback, data);
	}

	public void setMode(int mode) throws RemoteException {
		Parcel data = request();
		data.writeInt(mode);
		call(SonarServiceStub.TRANSACTION_setMode, data);
	}

	public void start() throws RemoteException {
		call(SonarServiceStub.TRANSACTION_start, request());
	}

	public void stop() throws RemoteException {
		call(SonarServiceStub.TRANSACTION_stop, request());
	}

	public void reset() throws RemoteException {
		call(SonarServiceStub.TRANSACTION_reset, request());
	}
}
