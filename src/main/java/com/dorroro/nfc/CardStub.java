/*
 * Server-side base for the card interface. A subclass implements the three ICard methods, and
 * onTransact reads each incoming code, calls the matching method and writes the result back.
 * asInterface turns any binder into an ICard: it uses the local object directly when the binder is
 * in the same process, and wraps it in CardProxy otherwise.
 */
package com.dorroro.nfc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CardStub extends Binder implements ICard {
	private static final String DESCRIPTOR = "cn.weipass.service.nfc.INFCCard";
	static final int TRANSACTION_getStatus = 1;
	static final int TRANSACTION_readData = 2;
	static final int TRANSACTION_writeData = 3;
	
	public CardStub() {
		attachInterface(this, DESCRIPTOR);
	}
	
	public static ICard asInterface(IBinder iBinder) {
		ICard service = null;
		if (iBinder != null) {
			IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
			// A binder created in this process answers with the object the constructor attached,
			// so in-process calls skip parceling.
			if (iInterface != null && iInterface instanceof ICard)
				service = (ICard)iInterface;
			else
				service = new CardProxy(iBinder);
		}
		return service;
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_getStatus:
				data.enforceInterface(DESCRIPTOR);
				int status = getStatus();
				reply.writeNoException();
				reply.writeInt(status);
				return true;
			case TRANSACTION_readData:
				data.enforceInterface(DESCRIPTOR);
				// Arguments are read in the order CardProxy writes them, after the token: first
				// the index, then the array for writes.
				byte[] blockData = readData(data.readInt());
				reply.writeNoException();
				reply.writeByteArray(blockData);
				return true;
			case TRANSACTION_writeData:
				data.enforceInterface(DESCRIPTOR);
				writeData(data.readInt(), data.createByteArray());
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
