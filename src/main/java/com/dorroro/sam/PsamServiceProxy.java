/*
 * Client side of IPsamService that turns each method call into a synchronous Binder transaction on
 * the remote object. Every call obtains a request and a reply Parcel, writes the interface token
 * and one argument, transacts with the code from PsamServiceStub, rethrows any exception the
 * service reported, and recycles both parcels in finally. Codes and argument order must match what
 * PsamServiceStub.onTransact reads.
 */
package com.dorroro.sam;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PsamServiceProxy implements IPsamService {
	private IBinder remote;

	PsamServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	public void setCardType(String mCardType) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The token lets the receiving stub's enforceInterface reject parcels meant for
			// another interface, so it must equal the stub's descriptor.
			data.writeInterfaceToken("cn.weipass.service.sam.IPsamService");
			data.writeString(mCardType);
			this.remote.transact(PsamServiceStub.TRANSACTION_setCardType, data, reply, 0);
			// Rethrows an exception the service wrote into the reply; without it a remote failure
			// would look like success.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void setPin(String mPin) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.weipass.service.sam.IPsamService");
			data.writeString(mPin);
			this.remote.transact(PsamServiceStub.TRANSACTION_setPin, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void setKey(String key) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.weipass.service.sam.IPsamService");
			data.writeString(key);
			this.remote.transact(PsamServiceStub.TRANSACTION_setKey, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void setSlot(byte slot) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.weipass.service.sam.IPsamService");
			data.writeByte(slot);
			this.remote.transact(PsamServiceStub.TRANSACTION_setSlot, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * @param apdu:发送的数据
	 * */
	public ConnectionInfo sendApdu(byte[] apdu) throws RemoteException {
		ConnectionInfo connectionInfo = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.weipass.service.sam.IPsamService");
			data.writeByteArray(apdu);
			this.remote.transact(PsamServiceStub.TRANSACTION_sendApdu, data, reply, 0);
			reply.readException();
			// The stub writes 1 before a non-null result and 0 for null, so a 0 leaves this method
			// returning null.
			if (0 != reply.readInt()) {
				connectionInfo = (ConnectionInfo)ConnectionInfo.CREATOR.createFromParcel(reply);
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return connectionInfo;
	}

	public IBinder asBinder() {
		return this.remote;
	}

	public String getInterfaceDescriptor() {
		return "cn.weipass.service.sam.IPsamService";
	}
}
