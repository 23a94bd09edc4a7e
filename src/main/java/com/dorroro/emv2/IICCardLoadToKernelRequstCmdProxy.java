/*
 * Client-side Binder proxy for IccCardDataCmd. Every method runs the same steps: obtain two
 * parcels, write the interface token and one argument, make a blocking transact with a fixed code,
 * rethrow any remote exception, read the int result and recycle both parcels. Each code must match
 * the case in IICCardLoadToKernelRequstCmdStub.onTransact that calls the same-named method, and
 * the token must equal that stub's DESCRIPTOR.
 */
package com.dorroro.emv2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IICCardLoadToKernelRequstCmdProxy implements IccCardDataCmd {
	/**
	 * Remote binder that every call goes through; asBinder returns it.
	 */
	private IBinder mRemote;

	/**
	 * Built by the stub's asInterface when the binder has no local IccCardDataCmd.
	 */
	IICCardLoadToKernelRequstCmdProxy(IBinder remote) {
		mRemote = remote;
	}

	/**
	 * Sends the index byte under TRANSACTION_loadAidByIndex (7); the stub reads it with readByte
	 * and calls readStatus.
	 */
	@Override
	public int readStatus(byte index) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int result = 0;
		try {
			// Checked by enforceInterface on the stub side, which rejects a mismatched token.
			_data.writeInterfaceToken("com.centerm.dev.emv.IICCardLoadToKernelRequstCmd");
			_data.writeByte(index);
			// Flags 0 make the call two-way, so _reply is filled when transact returns.
			mRemote.transact(
					IICCardLoadToKernelRequstCmdStub.TRANSACTION_loadAidByIndex,
					_data, _reply, 0);
			// Consumes the header the stub writes with writeNoException and rethrows a reported
			// remote exception; it must come before readInt.
			_reply.readException();
			result = _reply.readInt();
		} finally {
			// Runs even when transact or readException throws, so both parcels go back to the
			// pool.
			_reply.recycle();
			_data.recycle();
		}
		return result;
	}

	/**
	 * Sends the array under TRANSACTION_loadAid (1) for writeData; a null array travels as length
	 * -1 and comes out of createByteArray as null.
	 */
	@Override
	public int writeData(byte[] data) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int result = 0;
		try {
			_data.writeInterfaceToken("com.centerm.dev.emv.IICCardLoadToKernelRequstCmd");
			_data.writeByteArray(data);
			mRemote.transact(
					IICCardLoadToKernelRequstCmdStub.TRANSACTION_loadAid, _data,
					_reply, 0);
			_reply.readException();
			result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return result;
	}

	/**
	 * Same string as the tokens written here and the stub's DESCRIPTOR.
	 */
	public String getInterfaceDescriptor() {
		return "com.centerm.dev.emv.IICCardLoadToKernelRequstCmd";
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	/**
	 * Sends the index byte under TRANSACTION_loadPublicKeyByIndex (10); the stub reads it with
	 * readByte and calls readFlag.
	 */
	@Override
	public int readFlag(byte index) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int result = 0;
		try {
			_data.writeInterfaceToken("com.centerm.dev.emv.IICCardLoadToKernelRequstCmd");
			_data.writeByte(index);
			mRemote.transact(
					IICCardLoadToKernelRequstCmdStub.TRANSACTION_loadPublicKeyByIndex,
					_data, _reply, 0);
			_reply.readException();
			result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return result;
	}

	/**
	 * Sends the array under TRANSACTION_loadPublicKey (2); the stub passes it to writeBlock.
	 */
	@Override
	public int writeBlock(byte[] block) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int result = 0;
		try {
			_data.writeInterfaceToken("com.centerm.dev.emv.IICCardLoadToKernelRequstCmd");
			_data.writeByteArray(block);
			mRemote.transact(
					IICCardLoadToKernelRequstCmdStub.TRANSACTION_loadPublicKey,
					_data, _reply, 0);
			_reply.readException();
			result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return result;
	}

	/**
	 * Sends the array under TRANSACTION_loadRevocationList (3); the stub passes it to sendCommand.
	 */
	@Override
	public int sendCommand(byte[] command) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int result = 0;
		try {
			_data.writeInterfaceToken("com.centerm.dev.emv.IICCardLoadToKernelRequstCmd");
			_data.writeByteArray(command);
			mRemote.transact(
					IICCardLoadToKernelRequstCmdStub.TRANSACTION_loadRevocationList,
					_data, _reply, 0);
			_reply.readException();
			result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return result;
	}

	/**
	 * Sends the array under TRANSACTION_loadTerminalParams (4); the stub passes it to checkState.
	 */
	@Override
	public int checkState(byte[] command) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int result = 0;
		try {
			_data.writeInterfaceToken("com.centerm.dev.emv.IICCardLoadToKernelRequstCmd");
			_data.writeByteArray(command);
			mRemote.transact(
					IICCardLoadToKernelRequstCmdStub.TRANSACTION_loadTerminalParams,
					_data, _reply, 0);
			_reply.readException();
			result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return result;
	}

	/**
	 * Sends the array under TRANSACTION_loadCaKey (5); the stub passes it to fetchInfo.
	 */
	@Override
	public int fetchInfo(byte[] command) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int result = 0;
		try {
			_data.writeInterfaceToken("com.centerm.dev.emv.IICCardLoadToKernelRequstCmd");
			_data.writeByteArray(command);
			mRemote.transact(
					IICCardLoadToKernelRequstCmdStub.TRANSACTION_loadCaKey,
					_data, _reply, 0);
			_reply.readException();
			result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return result;
	}

	/**
	 * Sends the array under TRANSACTION_loadCardParams (6); the stub passes it to setMode.
	 */
	@Override
	public int setMode(byte[] command) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int result = 0;
		try {
			_data.writeInterfaceToken("com.centerm.dev.emv.IICCardLoadToKernelRequstCmd");
			_data.writeByteArray(command);
			mRemote.transact(
					IICCardLoadToKernelRequstCmdStub.TRANSACTION_loadCardParams,
					_data, _reply, 0);
			_reply.readException();
			result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return result;
	}

	/**
	 * Sends the array under TRANSACTION_loadIssuerKey (8); the stub passes it to resetKernel.
	 */
	@Override
	public int resetKernel(byte[] command) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int result = 0;
		try {
			_data.writeInterfaceToken("com.centerm.dev.emv.IICCardLoadToKernelRequstCmd");
			_data.writeByteArray(command);
			mRemote.transact(
					IICCardLoadToKernelRequstCmdStub.TRANSACTION_loadIssuerKey,
					_data, _reply, 0);
			_reply.readException();
			result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return result;
	}

	/**
	 * Sends the array under TRANSACTION_loadCandidateList (9); the stub passes it to verifyData.
	 */
	@Override
	public int verifyData(byte[] command) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int result = 0;
		try {
			_data.writeInterfaceToken("com.centerm.dev.emv.IICCardLoadToKernelRequstCmd");
			_data.writeByteArray(command);
			mRemote.transact(
					IICCardLoadToKernelRequstCmdStub.TRANSACTION_loadCandidateList,
					_data, _reply, 0);
			_reply.readException();
			result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return result;
	}

}
