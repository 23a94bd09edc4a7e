package com.dorroro.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of PrinterService. Each call is one transaction code; a reply starts with the
 * exception header, then the result if the call has one.
 */
public abstract class PrinterServiceStub extends Binder implements PrinterService {
	static final String DESCRIPTOR = "cn.weipass.service.print.IPrinterService";
	static final int TRANSACTION_register = 1;
	static final int TRANSACTION_unregister = 2;
	static final int TRANSACTION_setCallback = 3;
	static final int TRANSACTION_clear = 4;
	static final int TRANSACTION_setPosition = 5;
	static final int TRANSACTION_setColor = 6;
	static final int TRANSACTION_setLineSpacing = 7;
	static final int TRANSACTION_printText = 8;
	static final int TRANSACTION_printStyledText = 9;
	static final int TRANSACTION_drawText = 10;
	static final int TRANSACTION_drawAligned = 11;
	static final int TRANSACTION_drawImage = 12;
	static final int TRANSACTION_measureText = 13;
	static final int TRANSACTION_writeData = 14;
	static final int TRANSACTION_readData = 15;
	static final int TRANSACTION_getLineCount = 16;
	static final int TRANSACTION_flush = 17;
	static final int TRANSACTION_submitPrint = 18;
	static final int TRANSACTION_endPrint = 19;
	static final int TRANSACTION_goBlackLabel = 20;

	public PrinterServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static PrinterService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof PrinterService) {
			return (PrinterService) iin;
		}
		return new PrinterServiceProxy(binder);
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
		if (code < TRANSACTION_register || code > TRANSACTION_goBlackLabel) {
			return super.onTransact(code, data, reply, flags);
		}
		data.enforceInterface(DESCRIPTOR);
		switch (code) {
		case TRANSACTION_register:
			register(data.readString());
			break;
		case TRANSACTION_unregister:
			unregister(data.readString());
			break;
		case TRANSACTION_setCallback:
			setCallback(PrinterCallbackStub.asInterface(data.readStrongBinder()));
			break;
		case TRANSACTION_clear:
			clear();
			break;
		case TRANSACTION_setPosition: {
			float left = data.readFloat();
			setPosition(left, data.readFloat());
			break;
		}
		case TRANSACTION_setColor:
			setColor(data.readInt());
			break;
		case TRANSACTION_setLineSpacing:
			setLineSpacing(data.readDouble());
			break;
		case TRANSACTION_printText:
			printText(data.readString());
			break;
		case TRANSACTION_printStyledText: {
			String text = data.readString();
			int kind = data.readInt();
			int size = data.readInt();
			int style = data.readInt();
			printText(text, kind, size, style, data.readInt());
			break;
		}
		case TRANSACTION_drawText: {
			String text = data.readString();
			int x = data.readInt();
			int y = data.readInt();
			drawText(text, x, y, data.readInt());
			break;
		}
		case TRANSACTION_drawAligned: {
			String text = data.readString();
			int fontSize = data.readInt();
			drawAligned(text, fontSize, data.readInt());
			break;
		}
		case TRANSACTION_drawImage: {
			byte[] png = data.createByteArray();
			drawImage(png, data.readInt());
			break;
		}
		case TRANSACTION_measureText: {
			String text = data.readString();
			int kind = data.readInt();
			int size = data.readInt();
			int[] result = measureText(text, kind, size, data.readInt());
			reply.writeNoException();
			reply.writeIntArray(result);
			return true;
		}
		case TRANSACTION_writeData: {
			byte[] bytes = data.createByteArray();
			writeData(bytes, data.readInt());
			break;
		}
		case TRANSACTION_readData: {
			int length = data.readInt();
			byte[] buffer = length < 0 ? null : new byte[length];
			int count = readData(buffer, length);
			reply.writeNoException();
			reply.writeInt(count);
			reply.writeByteArray(buffer);
			return true;
		}
		case TRANSACTION_getLineCount: {
			int count = getLineCount(data.readString());
			reply.writeNoException();
			reply.writeInt(count);
			return true;
		}
		case TRANSACTION_flush:
			flush();
			break;
		case TRANSACTION_submitPrint:
			submitPrint();
			break;
		case TRANSACTION_endPrint:
			endPrint();
			break;
		case TRANSACTION_goBlackLabel:
			goBlackLabel();
			break;
		}
		reply.writeNoException();
		return true;
	}
}
