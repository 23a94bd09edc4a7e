/*
 * Server-side Binder base for IccCardDataCmd: a subclass supplies the methods, and onTransact
 * unpacks each incoming transaction, calls the matching method and writes back its int result.
 * asInterface hands callers the local object when the binder lives in the same process, or else an
 * IICCardLoadToKernelRequstCmdProxy that sends the same transactions.
 */
package com.dorroro.emv2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * icc卡EMV 相关控制
 *
 */
public abstract class IICCardLoadToKernelRequstCmdStub extends Binder
		implements IccCardDataCmd {
	private static final String DESCRIPTOR = "com.centerm.dev.emv.IICCardLoadToKernelRequstCmd";
	/**
	 * Transaction codes shared with the proxy; each must stay paired with the same method on both
	 * sides. Numbering starts at 1, the first code Binder leaves for user calls.
	 */
	static final int TRANSACTION_loadAid = 1;
	static final int TRANSACTION_loadPublicKey = 2;
	static final int TRANSACTION_loadRevocationList = 3;
	static final int TRANSACTION_loadTerminalParams = 4;
	static final int TRANSACTION_loadCaKey = 5;
	static final int TRANSACTION_loadCardParams = 6;
	static final int TRANSACTION_loadAidByIndex = 7;
	static final int TRANSACTION_loadIssuerKey = 8;
	static final int TRANSACTION_loadCandidateList = 9;
	static final int TRANSACTION_loadPublicKeyByIndex = 10;

	public IICCardLoadToKernelRequstCmdStub() {
		// Registers this object under DESCRIPTOR so queryLocalInterface in the same process
		// returns it.
		attachInterface(this, DESCRIPTOR);
	}

	public static IccCardDataCmd asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		// A local hit is returned directly, so same-process callers skip parceling; otherwise the
		// binder is wrapped in a proxy.
		if (iin != null && iin instanceof IccCardDataCmd) {
			return (IccCardDataCmd) iin;
		}
		return new IICCardLoadToKernelRequstCmdProxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		int result = 0;
		switch (code) {
		// Answers the standard descriptor query without a token check.
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_loadAid: {
			// Rejects the call if the token the proxy wrote differs from DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);

			result = writeData(data.createByteArray());
			// The no-exception header goes before the result because the proxy calls readException
			// before readInt.
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		case TRANSACTION_loadPublicKey: {
			data.enforceInterface(DESCRIPTOR);

			result = writeBlock(data.createByteArray());
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		case TRANSACTION_loadRevocationList: {
			data.enforceInterface(DESCRIPTOR);

			result = sendCommand(data.createByteArray());
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		case TRANSACTION_loadTerminalParams: {
			data.enforceInterface(DESCRIPTOR);

			result = checkState(data.createByteArray());
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		case TRANSACTION_loadCaKey: {
			data.enforceInterface(DESCRIPTOR);

			result = fetchInfo(data.createByteArray());
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		case TRANSACTION_loadCardParams: {
			data.enforceInterface(DESCRIPTOR);

			result = setMode(data.createByteArray());
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		case TRANSACTION_loadAidByIndex: {
			data.enforceInterface(DESCRIPTOR);

			result = readStatus(data.readByte());
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		case TRANSACTION_loadIssuerKey: {
			data.enforceInterface(DESCRIPTOR);

			result = resetKernel(data.createByteArray());
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		case TRANSACTION_loadCandidateList: {
			data.enforceInterface(DESCRIPTOR);

			result = verifyData(data.createByteArray());
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		case TRANSACTION_loadPublicKeyByIndex: {
			data.enforceInterface(DESCRIPTOR);

			result = readFlag(data.readByte());
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		}
		// Unknown codes go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
