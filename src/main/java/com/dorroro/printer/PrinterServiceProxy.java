package com.dorroro.printer;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of PrinterService, used when the binder lives in another process.
 */
class PrinterServiceProxy implements PrinterService {
	private final IBinder remote;

	PrinterServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	private static Parcel request() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(PrinterServiceStub.DESCRIPTOR);
		return data;
	}

	/** Sends the call; the caller reads the reply's result, then recycles it. */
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

	private void callVoid(int code, Parcel data) throws RemoteException {
		call(code, data).recycle();
	}

	public void register(String packageName) throws RemoteException {
		Parcel data = request();
		data.writeString(packageName);
		callVoid(PrinterServiceStub.TRANSACTION_register, data);
	}

	public void unregister(String packageName) throws RemoteException {
		Parcel data = request();
		data.writeString(packageName);
		callVoid(PrinterServiceStub.TRANSACTION_unregister, data);
	}

	public void setCallback(PrinterCallbackService callback) throws RemoteException {
		Parcel data = request();
		data.writeStrongBinder(callback != null ? callback.asBinder() : null);
		callVoid(PrinterServiceStub.TRANSACTION_setCallback, data);
	}

	public void clear() throws RemoteException {
		callVoid(PrinterServiceStub.TRANSACTION_clear, request());
	}

	public void setPosition(float left, float center) throws RemoteException {
		Parcel data = request();
		data.writeFloat(left);
		data.writeFloat(center);
		callVoid(PrinterServiceStub.TRANSACTION_setPosition, data);
	}

	public void setColor(int color) throws RemoteException {
		Parcel data = request();
		data.writeInt(color);
		callVoid(PrinterServiceStub.TRANSACTION_setColor, data);
	}

	public void setLineSpacing(double spacing) throws RemoteException {
		Parcel data = request();
		data.writeDouble(spacing);
		callVoid(PrinterServiceStub.TRANSACTION_setLineSpacing, data);
	}

	public void printText(String text) throws RemoteException {
		Parcel data = request();
		data.writeString(text);
		callVoid(PrinterServiceStub.TRANSACTION_printText, data);
	}

	public void printText(String text, int kind, int size, int style, int alignment) throws RemoteException {
		Parcel data = request();
		data.writeString(text);
		data.writeInt(kind);
		data.writeInt(size);
		data.writeInt(style);
		data.writeInt(alignment);
		callVoid(PrinterServiceStub.TRANSACTION_printStyledText, data);
	}

	public void drawText(String text, int x, int y, int fontSize) throws RemoteException {
		Parcel data = request();
		data.writeString(text);
		data.writeInt(x);
		data.writeInt(y);
		data.writeInt(fontSize);
		callVoid(PrinterServiceStub.TRANSACTION_drawText, data);
	}

	public void drawAligned(String text, int fontSize, int alignment) throws RemoteException {
		Parcel data = request();
		data.writeString(text);
		data.writeInt(fontSize);
		data.writeInt(alignment);
		callVoid(PrinterServiceStub.TRANSACTION_drawAligned, data);
	}

	public void drawImage(byte[] png, int alignment) throws RemoteException {
		Parcel data = request();
		data.writeByteArray(png);
		data.writeInt(alignment);
		callVoid(PrinterServiceStub.TRANSACTION_drawImage, data);
	}

	public int[] measureText(String text, int kind, int size, int style) throws RemoteException {
		Parcel data = request();
		data.writeString(text);
		data.writeInt(kind);
		data.writeInt(size);
		data.writeInt(style);
		Parcel reply = call(PrinterServiceStub.TRANSACTION_measureText, data);
		try {
			return reply.createIntArray();
		} finally {
			reply.recycle();
		}
	}

	public void writeData(byte[] bytes, int length) throws RemoteException {
		Parcel data = request();
		data.writeByteArray(bytes);
		data.writeInt(length);
		callVoid(PrinterServiceStub.TRANSACTION_writeData, data);
	}

	public int readData(byte[] buffer, int length) throws RemoteException {
		Parcel data = request();
		data.writeInt(buffer == null ? -1 : length);
		Parcel reply = call(PrinterServiceStub.TRANSACTION_readData, data);
		try {
			int count = reply.readInt();
			byte[] read = reply.createByteArray();
			if (read != null && buffer != null) {
				System.arraycopy(read, 0, buffer, 0, Math.min(read.length, buffer.length));
			}
			return count;
		} finally {
			reply.recycle();
		}
	}

	public int getLineCount(String text) throws RemoteException {
		Parcel data = request();
		data.writeString(text);
		Parcel reply = call(PrinterServiceStub.TRANSACTION_getLineCount, data);
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	public void flush() throws RemoteException {
		callVoid(PrinterServiceStub.TRANSACTION_flush, request());
	}

	public void submitPrint() throws RemoteException {
		callVoid(PrinterServiceStub.TRANSACTION_submitPrint, request());
	}

	public void endPrint() throws RemoteException {
		callVoid(PrinterServiceStub.TRANSACTION_endPrint, request());
	}

	public void goBlackLabel() throws RemoteException {
		callVoid(PrinterServiceStub.TRANSACTION_goBlackLabel, request());
	}
}
