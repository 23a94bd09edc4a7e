/*
 * Implements RfReader and Card for an RF card named by rfId. Every Parcel request ends with the
 * GBK bytes of rfId from CharsetDetector.encodeGbk, and each operation code is OR'd with 512, so 8
 * becomes 520. Synchronous methods pass a null observer to transact4 and return the first int of
 * the reply. The asynchronous versions register their callback with MasterController and then pass
 * it as the fourth transact4 argument, returning nothing. Overloads that take VoidOrValueCommand
 * or DataResultCommand cast to ResponseCallback or ResponseListener, so any other subclass causes
 * a ClassCastException.
 */
package com.dorroro.card3;

import android.os.Parcel;
import com.dorroro.binder.MasterController;
import com.dorroro.bridge.ByteArray;
import com.dorroro.bridge.CharsetDetector;
import com.dorroro.exception2.TokenException;

public class RfMifareReader implements RfReader, Card {
	public static final int KEY_MARK_1 = 1;
	public static final int KEY_MARK_2 = 2;
	/**
	 * Bound the only key marks accepted, 1 and 2.
	 */
	private static final int KEY_MARK_MIN = 1;
	private static final int KEY_MARK_MAX = 2;
	/**
	 * Most methods use this cached reference; blockOperation, blockOperationAsync and
	 * checkPresence are exceptions.
	 */
	private MasterController serviceManager = MasterController.getInstance();	
	
	private String rfId;
	
	public RfMifareReader(String rfId) {
		this.rfId = rfId;
	}		
	
	/**
	 * Shared by readBlock (commandOut 1) and writeBlock (commandOut 2). A key mark outside 1..2
	 * returns 139 without contacting the service. Otherwise it sends commandOut, sector, key mark,
	 * key bytes and rfId under 7|512 = 519.
	 */
	private int blockOperation(int commandOut, int sectorNumber, int keyMark, byte[] sourceKey) throws TokenException {
		if (keyMark != KEY_MARK_MAX && keyMark != KEY_MARK_MIN) {
			return 139;
		}
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		data.writeInt(commandOut);
		data.writeInt(sectorNumber);
		data.writeInt(keyMark);
		data.writeByteArray(sourceKey);
		data.writeByteArray(CharsetDetector.encodeGbk(rfId));
		try {
			MasterController.getInstance().transact4(7 | 512, data, reply,null);
			return readResult(reply);
		} finally {
			data.recycle();
			reply.recycle();
		}
	}
	
	/**
	 * Reads only the leading status int; callers that need a payload keep reading the same Parcel
	 * afterwards, as readBytes does.
	 */
	private int readResult(Parcel reply) {
		int ret = reply.readInt();
		return ret;
	}
	
	/**
	 * Unlike blockOperation, a null listener or an invalid key mark returns silently, so the
	 * listener is never invoked.
	 */
	private void blockOperationAsync(int commandOut, int sectorNumber,
			int keyMark, byte[] sourceKey, ResponseCallback listener) throws TokenException {
		if (listener == null) {
			return;
		}
		
		if (keyMark != KEY_MARK_MAX && keyMark != KEY_MARK_MIN) {
			return;
		} 
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		data.writeInt(commandOut);
		data.writeInt(sectorNumber);
		data.writeInt(keyMark);
		data.writeByteArray(sourceKey);
		data.writeByteArray(CharsetDetector.encodeGbk(rfId));
		
		MasterController.getInstance().registerObserver(listener);
		try {
			MasterController.getInstance().transact4(7 | 512, data, reply,listener);
		} finally {
			data.recycle();
			reply.recycle();
		}
	}
	
	/**
	 * Sends sector and rfId under 10|512 = 522; the returned int is the first reply field and
	 * nothing further is read.
	 */
	@Override
	public int readValue(int sectorNumber) throws TokenException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		data.writeInt(sectorNumber);
		data.writeByteArray(CharsetDetector.encodeGbk(rfId));
		
		try {
			serviceManager.transact4(10 | 512, data, reply,null);
			return readResult(reply);
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	/**
	 * Same as readValue plus a block number, under 12|512 = 524.
	 */
	@Override
	public int readValueAt(int sectorNumber,  int block)
            throws TokenException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		data.writeInt(sectorNumber);
		data.writeInt(block);
		data.writeByteArray(CharsetDetector.encodeGbk(rfId));
		
		try {
			serviceManager.transact4(12 | 512, data, reply,null);
			return readResult(reply);
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	/**
	 * group is sent as the key mark, so it must be 1 or 2 or the call returns 139, and data fills
	 * the key bytes field.
	 */
	@Override
	public int writeBlock(int sectorNumber, int group, byte[] data)
            throws TokenException {
		return blockOperation(2, sectorNumber, group, data);
	}

	/**
	 * A null buffer returns 139 before any Parcel is obtained. With status 0 the byte array that
	 * follows is stored in buffer; otherwise buffer is left unchanged.
	 */
	@Override
	public int readBytes(int sectorNumber, ByteArray buffer) throws TokenException {
		if (buffer == null) {
			return 139;
		}
		
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		int retCode;
		
		try {		
			in.writeInt(sectorNumber);
			in.writeByteArray(CharsetDetector.encodeGbk(rfId));
			serviceManager.transact4(8 | 512, in, out,null);	
			retCode = readResult(out);
			if (retCode == 0) {
				byte[] data = out.createByteArray();
				buffer.setData(data);
			}
		} finally {
			in.recycle();
			out.recycle();
		}
		
		return retCode;
	}

	/**
	 * Sends sector, data and rfId under 9|512 = 521 and returns the status int.
	 */
	@Override
	public int writeBytes(int sectorNumber, byte[] data) throws TokenException {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		
		in.writeInt(sectorNumber);
		in.writeByteArray(data);
		in.writeByteArray(CharsetDetector.encodeGbk(rfId));
		
		try {
			serviceManager.transact4(9 | 512, in, out,null);
			int status = out.readInt();
			return status;
		} finally {
			in.recycle();
			out.recycle();			
		}
	}

	/**
	 * Sends code 4|512 = 516 through sendCode with no Parcel.
	 */
	@Override
	public void reset() throws TokenException {
		serviceManager.sendCode(4 | 512);
	}

	/**
	 * Asynchronous form of readValueAt, using the same code, 524.
	 */
	public void readValueAtAsync(int sectorNumber, int sn, ResponseCallback res)
            throws TokenException {
		if (res == null) {
			return;
		}
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		data.writeInt(sectorNumber);
		data.writeInt(sn);
		data.writeByteArray(CharsetDetector.encodeGbk(rfId));
		
		serviceManager.registerObserver(res);
		try {
			serviceManager.transact4(12 | 512, data, reply,res);
		} finally {
			data.recycle();
			reply.recycle();
		}
	}
	
	@Override
	public void readValueAtAsync(int sectorNumber, int sn, VoidOrValueCommand res) throws TokenException {
		this.readValueAtAsync(sectorNumber, sn, (ResponseCallback) res);
	}
	
	public void writeBlockAsync(int sectorNumber, int group, byte[] data,
			ResponseCallback listener) throws TokenException {	
		this.blockOperationAsync(2, sectorNumber, group, data, listener);
	}
	
	/**
	 * Resolves to the ResponseCallback overload below, which reaches blockOperationAsync with
	 * commandOut 1.
	 */
	@Override
	public void readBlockAsync(int sectorNumber, int group, byte[] data,
			VoidOrValueCommand listener) throws TokenException {
		this.readBlockAsync(sectorNumber, group, data, (ResponseCallback) listener);
	}

	/**
	 * Uses 8|512 = 520. The listener is registered before the request fields are written.
	 */
	public void readBytesAsync(int sectorNumber, ResponseListener res) throws TokenException {
		if (res == null) {
			return;
		}
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		serviceManager.registerObserver(res);
		try {
			data.writeInt(sectorNumber);
			data.writeByteArray(CharsetDetector.encodeGbk(rfId));
			serviceManager.transact4(8 | 512, data, reply,res);
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	public void readValueAsync(int sectorNumber, ResponseCallback res) throws TokenException {
		if (res == null) {
			return;
		}
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		data.writeInt(sectorNumber);
		data.writeByteArray(CharsetDetector.encodeGbk(rfId));
		
		serviceManager.registerObserver(res);
		try {
			serviceManager.transact4(10 | 512, data, reply,res);
		} finally {
			data.recycle();
			reply.recycle();
		}
	}
	
	/**
	 * Goes through getAsync, which calls readValueAsync(ResponseCallback), so it ends at code 522.
	 */
	@Override
	public void readValueAsync(int sectorNumber, VoidOrValueCommand listener) throws TokenException {
		this.getAsync(sectorNumber, (ResponseCallback) listener);
	}
	
	@Override
	public void writeValueAsync(int sectorNumber, VoidOrValueCommand listener) throws TokenException {
		this.writeValueAsync(sectorNumber, (ResponseCallback) listener);
	}
	
	/**
	 * Asynchronous form of writeValue, code 11|512 = 523.
	 */
	public void writeValueAsync(int sectorNumber, ResponseCallback res) throws TokenException {
		if (res == null) {
			return;
		}
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		data.writeInt(sectorNumber);
		data.writeByteArray(CharsetDetector.encodeGbk(rfId));
		
		serviceManager.registerObserver(res);
		try {
			serviceManager.transact4(11 | 512, data, reply,res);
		} finally {
			data.recycle();
			reply.recycle();
		}
	}
	
	public void writeBytesAsync(int sectorNumber, byte[] data, ResponseCallback res) throws TokenException {
		if (res == null) {
			return;
		}
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		
		in.writeInt(sectorNumber);
		in.writeByteArray(data);
		in.writeByteArray(CharsetDetector.encodeGbk(rfId));
		
		serviceManager.registerObserver(res);
		try {	
			serviceManager.transact4(9 | 512, in, out,res);	
		} finally {
			in.recycle();
			out.recycle();
		}
	}
	
	@Override
	public void writeBytesAsync(int sectorNumber, byte[] data, VoidOrValueCommand listener) throws TokenException {
		this.writeBytesAsync(sectorNumber, data, (ResponseCallback) listener);
	}
	
	@Override
	public void readBytesAsync(int sectorNumber, DataResultCommand res) throws TokenException {
		this.readBytesAsync(sectorNumber, (ResponseListener) res);
	}

	/**
	 * Sends sector and rfId under 523 and returns the status.
	 */
	@Override
	public int writeValue(int sectorNumber) throws TokenException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		data.writeInt(sectorNumber);
		data.writeByteArray(CharsetDetector.encodeGbk(rfId));
		
		try {
			serviceManager.transact4(11 | 512, data, reply,null);
			return readResult(reply);
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	/**
	 * Adds a block number to writeValue's request, under 13|512 = 525.
	 */
	@Override
	public int writeValueAt(int sectorNumber, int sn)
            throws TokenException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		data.writeInt(sectorNumber);
		data.writeInt(sn);
		data.writeByteArray(CharsetDetector.encodeGbk(rfId));
		try {
			serviceManager.transact4(13 | 512, data, reply,null);
			return readResult(reply);
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	/**
	 * commandOut 1 selects a read in the shared block transaction 519.
	 */
	@Override
	public int readBlock(int sectorNumber, int group, byte[] data) throws TokenException {
		return blockOperation(1, sectorNumber, group, data);
	}
	
	public void writeValueAtAsync(int sectorNumber, int sn, ResponseCallback listener)
            throws TokenException {
		if (listener == null) {
			return;
		} 
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		data.writeInt(sectorNumber);
		data.writeInt(sn);
		data.writeByteArray(CharsetDetector.encodeGbk(rfId));
		
		serviceManager.registerObserver(listener);
		try {
			serviceManager.transact4(13 | 512, data, reply,listener);
		} finally {
			data.recycle();
			reply.recycle();
		}
	}
	
	
	@Override
	public void writeValueAtAsync(int sectorNumber, int sn, VoidOrValueCommand listener)
            throws TokenException {
		this.writeValueAtAsync(sectorNumber, sn, (ResponseCallback) listener);
	}
	
	@Override
	public void writeBlockAsync(int sectorNumber, int group, byte[] data,
			VoidOrValueCommand listener) throws TokenException {	
		this.writeBlockAsync(sectorNumber, group, data, (ResponseCallback) listener);
	}
	
	
	public void readBlockAsync(int sectorNumber, int group, byte[] data,
			ResponseCallback listener) throws TokenException {	
		this.blockOperationAsync(1, sectorNumber, group, data, listener);
	}

	/**
	 * getAsync and setAsync are aliases: getAsync leads to readValueAsync (522) and setAsync to
	 * writeValueAsync (523).
	 */
	@Override
	public void getAsync(int sectorNumber, VoidOrValueCommand listener)
			throws TokenException {
		this.getAsync(sectorNumber, (ResponseCallback) listener);
	}
	
	public void getAsync(int sectorNumber, ResponseCallback listener)
			throws TokenException {
		this.readValueAsync(sectorNumber, listener);
	}

	@Override
	public void setAsync(int sectorNumber, VoidOrValueCommand listener)
			throws TokenException {
		this.setAsync(sectorNumber, (ResponseCallback) listener);
	}
	
	public void setAsync(int sectorNumber, ResponseCallback listener)
			throws TokenException {
		this.writeValueAsync(sectorNumber, listener);
	}

	/**
	 * Sends only rfId, under 3|512 = 515, through transact5; true only when the reply int is
	 * exactly 1.
	 */
	@Override
	public boolean checkPresence() throws TokenException {
		Parcel reply = Parcel.obtain();
		Parcel data = Parcel.obtain();
		try {
			data.writeByteArray(CharsetDetector.encodeGbk(rfId));
			serviceManager.transact5(3 | 512, data, reply);
			int status = reply.readInt();
			return status == 1;
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	@Override
	public String getName() {
		return "RF_M1";
	}

	@Override
	public String getCardId() {
		return rfId;
	}
}
