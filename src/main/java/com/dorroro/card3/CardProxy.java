/*
 * Wraps card commands as Binder-style parcel calls to the MasterController singleton, each
 * identified by a numeric command code. Every call obtains a request parcel and writes the card
 * name first, GBK-encoded. It then adds the command's own ints and byte arrays and reads an int
 * status from the reply. A payload follows the status only on the success path, and both parcels
 * are recycled in finally even when transact throws. readIntoBuffer and sendBuffer check the
 * caller's array bounds locally, then delegate to readBlock and sendRecord.
 */
package com.dorroro.card3;

import android.os.Parcel;

import com.dorroro.binder.MasterController;
import com.dorroro.bridge.ByteArray;
import com.dorroro.bridge.ByteUtils2;
import com.dorroro.bridge.CharsetDetector;
import com.dorroro.bridge.ValueHolder;
import com.dorroro.exception2.TokenException;

// Card operations forwarded to the service as parcel transactions identified by a command code.
public class CardProxy implements CardOperations {
	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_RETRY = 4;
	public static final int STATUS_E3 = 227;
	public static final int STATUS_FB = 251;
	public static final int STATUS_FAILURE = 1;
	/**
	 * Same value that readIntoBuffer and sendBuffer return as a literal when offset + size exceeds
	 * the caller's array, without any transaction.
	 */
	public static final int STATUS_BUFFER_TOO_SMALL = 139;
	public static final int STATUS_8F = 143;
	public static final int STATUS_C2 = 194;
	public static final int STATUS_E7 = 231;
	public static final int STATUS_OK_ALT = 0;
	public static final int STATUS_TIMEOUT = 3;
	public static final int STATUS_05 = 5;
	public static final int STATUS_NONE = 0;
	public static final int STATUS_ENABLED = 1;
	/**
	 * Sent GBK-encoded as the first item of every request and returned unchanged by getCardId.
	 */
	private String cardName;
	/**
	 * Only readCounter (821), sendBlock (820) and writeAndGetValue (819) put the slot into the
	 * request, right after the card name.
	 */
	private int slot;

	public CardProxy(int slot) {
		// Defaults the card name to "USERCARD".
		this(slot, "USERCARD");
	}

	public CardProxy(int slot, String cardName) {
		this.cardName = cardName;
		this.slot = slot;
	}

	/**
	 * Request order is name, offset, size; on status 0 the reply carries the data as a byte array
	 * after the status, otherwise outData is left untouched.
	 */
	public int readBlock(int offset, int size, ByteArray outData)
			throws TokenException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeByteArray(CharsetDetector.encodeGbk(cardName));
			data.writeInt(offset);
			data.writeInt(size);

			MasterController.getInstance()
					.transact(822, data, reply);
			// The reply is read sequentially, so the status must be consumed before the payload
			// array.
			int status = reply.readInt();
			if (status == 0) {
				outData.setData(reply.createByteArray());
			}
			return status;
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	/**
	 * Command 817 sends only the name and block index, not the slot; the data array follows a zero
	 * status.
	 */
	public int readRecord(int blockIndex, ByteArray outData)
			throws TokenException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeByteArray(CharsetDetector.encodeGbk(cardName));
			data.writeInt(blockIndex);

			MasterController.getInstance()
					.transact(817, data, reply);
			int status = reply.readInt();
			if (status == 0) {
				outData.setData(reply.createByteArray());
			}
			return status;
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	/**
	 * On status 0 the reply's second int is stored in outOffset; on any other status the holder
	 * keeps its old value.
	 */
	public int readCounter(int blockIndex, ValueHolder outOffset)
			throws TokenException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeByteArray(CharsetDetector.encodeGbk(cardName));
			data.writeInt(slot);
			data.writeInt(blockIndex);

			MasterController.getInstance()
					.transact(821, data, reply);
			int status = reply.readInt();
			if (status == 0) {
				outOffset.setValue(reply.readInt());
			}
			return status;
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	/**
	 * Returns the service's status as is; the reply carries nothing after it.
	 */
	public int sendBlock(int offset, byte[] inData) throws TokenException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeByteArray(CharsetDetector.encodeGbk(cardName));
			data.writeInt(slot);
			data.writeInt(offset);
			data.writeByteArray(inData);

			MasterController.getInstance()
					.transact(820, data, reply);
			return reply.readInt();
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	/**
	 * Sends name, slot, index and data, and on status 0 reads one extra int from the reply into
	 * outValue.
	 */
	public int writeAndGetValue(int blockIndex, byte[] inData,
			ValueHolder outValue) throws TokenException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeByteArray(CharsetDetector.encodeGbk(cardName));
			data.writeInt(slot);
			data.writeInt(blockIndex);
			data.writeByteArray(inData);

			MasterController.getInstance()
					.transact(819, data, reply);
			int status = reply.readInt();
			if (status == 0) {
				outValue.setValue(reply.readInt());
			}
			return status;
		} finally {
			data.recycle();
			reply.recycle();
		}

	}

	/**
	 * Example: a buffer of length 8 with offset 4 and size 6 needs 10 bytes, so 139 comes back
	 * before readBlock is called.
	 */
	public int readIntoBuffer(int address, byte[] outData, int offset, int size)
			throws TokenException {
		ByteArray baTemp = new ByteArray();
		if (outData.length < offset + size) {
			return 139;
		}
		int status = readBlock(address, size, baTemp);
		if (baTemp.getData() != null) {
			// Copies exactly size bytes, so the array returned by the service must hold at least
			// size bytes or System.arraycopy throws IndexOutOfBoundsException.
			System.arraycopy(baTemp.getData(), 0, outData, offset, size);
		}
		return status;
	}

	@Override
	public boolean isCardPresent() throws TokenException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeByteArray(CharsetDetector.encodeGbk(cardName));

			MasterController.getInstance()
					.transact(771, data, reply);
			int status = reply.readInt();
			// Only a reply of exactly 1 counts as present; 0 or any other value gives false.
			return status == 1;
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	public int sendRecord(int blockIndex, byte[] inData) throws TokenException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeByteArray(CharsetDetector.encodeGbk(cardName));
			data.writeInt(blockIndex);
			data.writeByteArray(inData);

			MasterController.getInstance()
					.transact(823, data, reply);
			return reply.readInt();
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	/**
	 * The slice of size bytes starting at offset is copied out and sent through sendRecord (823),
	 * so the slot is not included.
	 */
	public int sendBuffer(int address, byte[] inData, int offset, int size)
			throws TokenException {
		if (inData.length < offset + size) {
			return 139;
		}
		byte[] baTemp = ByteUtils2.subBytes(inData, offset, size);
		return sendRecord(address, baTemp);
	}

	@Override
	public void deactivate() throws TokenException {
		Parcel data = Parcel.obtain();
		try {
			data.writeByteArray(CharsetDetector.encodeGbk(cardName));

			MasterController.getInstance()
					.transactOneWay(772, data);
		} finally {
			data.recycle();
		}
	}

	@Override
	public String getName() {
		// Fixed string, independent of the card name passed to the constructor.
		return "INSERT_AT1604";
	}

	@Override
	public String getCardId() {
		return cardName;
	}

	/**
	 * Command 818 with only the card name; the raw reply int is returned unchecked.
	 */
	public int getStatus() throws TokenException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeByteArray(CharsetDetector.encodeGbk(cardName));

			MasterController.getInstance()
					.transact(818, data, reply);
			return reply.readInt();
		} finally {
			data.recycle();
			reply.recycle();
		}
	}
}
