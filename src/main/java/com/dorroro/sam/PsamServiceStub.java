/*
 * Server side of IPsamService: a service subclasses this stub, implements the five methods, and
 * returns it as its Binder. onTransact dispatches incoming transactions by code, checks the
 * interface token, reads arguments in the order the proxy wrote them, calls the matching method,
 * and writes a no-exception marker plus any result. asInterface gives callers either the local
 * object or a PsamServiceProxy.
 */
package com.dorroro.sam;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PsamServiceStub extends Binder implements IPsamService {
	/**
	 * Transaction codes shared with PsamServiceProxy; each must stay distinct for the switch in
	 * onTransact.
	 */
	static final int TRANSACTION_setCardType = 1;
	static final int TRANSACTION_setPin = 2;
	static final int TRANSACTION_sendApdu = 3;
	static final int TRANSACTION_setKey = 4;
	static final int TRANSACTION_setSlot = 5;
	private static final String DESCRIPTOR = "cn.weipass.service.sam.IPsamService";

	public PsamServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static IPsamService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		// In the same process this finds the stub itself, so calls skip parceling; otherwise a
		// proxy wraps the remote binder.
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin != null && iin instanceof IPsamService) {
			return (IPsamService) iin;
		}
		return new PsamServiceProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_setCardType: {
			data.enforceInterface(DESCRIPTOR);
			String mCardType = data.readString();
			setCardType(mCardType);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setPin: {
			data.enforceInterface(DESCRIPTOR);
			String mPin = data.readString();
			setPin(mPin);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_sendApdu: {
			data.enforceInterface(DESCRIPTOR);
			byte[] apdu = data.createByteArray();
			ConnectionInfo _result = sendApdu(apdu);
			reply.writeNoException();
			// The 1 or 0 flag tells the proxy whether a ConnectionInfo follows; flag 1 to
			// writeToParcel marks it as a return value.
			if (_result != null) {
				reply.writeInt(1);
				_result.writeToParcel(reply, 1);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
		case TRANSACTION_setKey: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			setKey(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setSlot: {
			data.enforceInterface(DESCRIPTOR);
			byte _arg0 = data.readByte();
			setSlot(_arg0);
			reply.writeNoException();
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
}
