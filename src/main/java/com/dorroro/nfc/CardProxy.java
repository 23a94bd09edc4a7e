/*
 * Client-side binder proxy for the card interface. Each call writes the interface token and its
 * arguments into a Parcel, sends them with a synchronous transact, rethrows any remote exception
 * from the reply, and then reads the result. The transaction codes come from CardStub, so both
 * classes must keep the same numbering and argument order.
 */
package com.dorroro.nfc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class CardProxy implements ICard {	
	private IBinder remote;
	
	CardProxy(IBinder iBinder) {
		this.remote = iBinder;
	}

	@Override
	public int getStatus() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The token must match the descriptor that CardStub enforces, or the remote side
			// rejects the call.
			data.writeInterfaceToken("cn.weipass.service.nfc.INFCCard");
			remote.transact(CardStub.TRANSACTION_getStatus, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public byte[] readData(int index) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.weipass.service.nfc.INFCCard");
			data.writeInt(index);
			remote.transact(CardStub.TRANSACTION_readData, data, reply, 0);
			reply.readException();
			// If the remote side wrote a null array, createByteArray returns null here.
			return reply.createByteArray();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void writeData(int index, byte[] data) throws RemoteException {
		Parcel sent = Parcel.obtain();
		Parcel received = Parcel.obtain();
		try {
			sent.writeInterfaceToken("cn.weipass.service.nfc.INFCCard");
			sent.writeInt(index);
			sent.writeByteArray(data);
			remote.transact(CardStub.TRANSACTION_writeData, sent, received, 0);
			received.readException();
		} finally {
			received.recycle();
			sent.recycle();
		}
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	public String getInterfaceDescriptor() {
		return "cn.weipass.service.nfc.INFCCard";
	}
}
