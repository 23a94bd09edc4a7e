package com.dorroro.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PrinterCallbackStub extends Binder implements PrinterCallbackService {
	static final String DESCRIPTOR = "cn.weipass.service.print.IPrinterCallback";
	static final int TRANSACTION_onResult = 1;

	public PrinterCallbackStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static PrinterCallbackService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof PrinterCallbackService) {
			return (PrinterCallbackService) iin;
		}
		return new Proxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code == TRANSACTION_onResult) {
			data.enforceInterface(DESCRIPTOR);
			int result = data.readInt();
			onResult(result, data.readString());
			reply.writeNoException();
			return true;
		}
		if (code == INTERFACE_TRANSACTION) {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}

	static class Proxy implements PrinterCallbackService {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		public IBinder asBinder() {
			return remote;
		}

		public void onResult(int code, String message) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(code);
				data.writeString(message);
				remote.transact(TRANSACTION_onResult, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
	}
}
