/*
 * Service-side base for the magnetic device. onTransact checks the token, reads any argument in
 * proxy order, calls the subclass method, and writes a no-exception header, followed by the
 * returned bytes for the two reads. asInterface gives same-process callers the object itself and
 * others a MagneticServiceProxy.
 */
package com.dorroro.magnetic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MagneticServiceStub extends Binder implements MagneticService {
	private static final String DESCRIPTOR = "cn.weipass.service.magnetic.IMagneticService";
	static final int TRANSACTION_startDevice = 1;
	/**
	 * FIRST_CALL_TRANSACTION is 1, so the codes run from 1 to 4, the same numbers
	 * MagneticServiceProxy hardcodes.
	 */
	static final int TRANSACTION_stopDevice = Binder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_readTrackData = Binder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_readBlock = Binder.FIRST_CALL_TRANSACTION + 3;

	public MagneticServiceStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static MagneticService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface in = binder.queryLocalInterface(DESCRIPTOR);

		if (in != null && (in instanceof MagneticService)) {
			return (MagneticService) in;
		}
		return new MagneticServiceProxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;

			case TRANSACTION_startDevice:
				data.enforceInterface(DESCRIPTOR);
				String startListener = data.readString();
				// The call runs before writeNoException, so if it throws, this code writes no
				// success header.
				startDevice(startListener);
				reply.writeNoException();
				return true;
			case TRANSACTION_stopDevice:
				data.enforceInterface(DESCRIPTOR);
				String stopListener = data.readString();
				stopDevice(stopListener);
				reply.writeNoException();
				return true;
			case TRANSACTION_readTrackData:
				data.enforceInterface(DESCRIPTOR);
				byte[] trackData = readTrackData();
				reply.writeNoException();
				// writeByteArray accepts null, which the proxy's createByteArray returns as null.
				reply.writeByteArray(trackData);
				return true;
			case TRANSACTION_readBlock:
				data.enforceInterface(DESCRIPTOR);
				// Read as a byte to match the proxy's writeByte.
				byte blockNo = data.readByte();
				byte[] blockData = readBlock(blockNo);
				reply.writeNoException();
				reply.writeByteArray(blockData);
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
		}
	}
}
