/*
 * Drives a card through MasterController with one transaction per operation, each identified by a
 * fixed integer code. Every request parcel starts with the card name encoded by
 * CharsetDetector.encodeGbk, followed by the operation's ints or bytes, and the reply starts with
 * an int result. Reads copy reply bytes into a caller's ByteArray only when that result is 0. The
 * ranged read and write check bounds before sending anything. Parcels are obtained per call and
 * recycled in finally blocks.
 */
package com.dorroro.card3;

import android.os.Parcel;

import com.dorroro.binder.MasterController;
import com.dorroro.exception2.TokenException;
import com.dorroro.bridge.ByteArray;
import com.dorroro.bridge.ByteUtils2;
import com.dorroro.bridge.CharsetDetector;

public class MemoryCard implements CardOperations {

    public static final int SLOT_ZERO = 0;

    public static final int SLOT_ONE = 1;

    public static final int SLOT_TWO = 2;

    public static final int SLOT_THREE = 3;

    public static final int SLOT_FOUR = 4;

    public static final int SLOT_FIVE = 5;

    public static final int SLOT_SIX = 6;

    /**
     * Slot number, sent only by setStatus and placed after the status value.
     */
    private int slot;

    /**
     * Name written first into every request; getCardId returns it.
     */
    private String cardName;

    public static final int ERROR_143_D = 0x8f;

    public static final int ERROR_139_D = 0x8b;

    /**
     * isCardPresent reports true only when the reply int equals this value.
     */
    public static final int CODE_ONE_D = 1;

    public static final int CODE_251_D = 251;

    public static final int CODE_227_D = 227;

    public static final int CODE_ZERO_H = 0;

    public static final int CODE_ZERO_N = 0;

    public MemoryCard(final int slot) {
        this(slot, "USERCARD");
    }

    public MemoryCard(final int slot, String cardName) {
        this.cardName = cardName;
        this.slot = slot;
    }

    public int getDefaultStatus() throws TokenException {
        // Same as setStatus(0); here the status value is fixed, not the slot.
        return setStatus(CODE_ZERO_H);
    }

    public int setStatus(final int status) throws TokenException {
        Parcel data = null;
        Parcel reply = null;
        try {
            data = Parcel.obtain();
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            data.writeInt(status);
            data.writeInt(slot);
            reply = Parcel.obtain();
            // Request layout is name, status, then slot; the reply int is returned as is.
            MasterController.getInstance().transact5(833, data, reply);
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public int getCapacity() throws TokenException {
        Parcel data = null;
        Parcel reply = null;
        try {
            data = Parcel.obtain();
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            reply = Parcel.obtain();
            MasterController.getInstance().transact5(834, data, reply);
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public int readBlock(final int rules, final int second, final ByteArray byteArray) throws TokenException {
        Parcel data = null;
        Parcel reply = null;
        try {
            data = Parcel.obtain();
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            data.writeInt(rules);
            data.writeInt(second);

            reply = Parcel.obtain();
            // Reply data is read only after a 0 result; on any other code byteArray is left as it
            // was.
            MasterController.getInstance().transact5(836, data, reply);
            int returnCode = reply.readInt();
            if (returnCode == 0) {
                byteArray.setData(reply.createByteArray());
            }
            return returnCode;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public int readInto(final int requestCode, final byte[] bytes, final int offset, final int length) throws TokenException {
        final ByteArray byteArray = new ByteArray();
        // Range check before any transaction: a 16-byte array with offset 10 and length 8 needs 18
        // bytes, so 0x8b comes back and nothing is sent.
        if (bytes.length < offset + length) {
            return ERROR_139_D;
        }
        // length is passed as readBlock's second int, and exactly length bytes from the start of
        // the returned data are copied into bytes at offset.
        final int result = readBlock(requestCode, length, byteArray);
        if (byteArray.getData() != null) {
            System.arraycopy(byteArray.getData(), 0, bytes, offset, length);
        }
        return result;
    }


    @Override
    public boolean isCardPresent() throws TokenException {
        Parcel data = null;
        Parcel reply = null;
        try {
            data = Parcel.obtain();
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));

            reply = Parcel.obtain();
            MasterController.getInstance().transact5(771, data, reply);
            // Any reply other than 1 reads as no card.
            return reply.readInt() == CODE_ONE_D;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public int writeBlock(final int requestCode, final byte[] bytes) throws TokenException {

        Parcel data = null;
        Parcel reply = null;
        try {
            data = Parcel.obtain();
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            data.writeInt(requestCode);
            data.writeByteArray(bytes);

            reply = Parcel.obtain();
            // Request layout is name, requestCode, then the full byte array; the reply int is
            // returned unchanged.
            MasterController.getInstance().transact5(837, data, reply);
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public int writeRange(final int requestCode, final byte[] bytes, final int offset,
                          final int length) throws TokenException {
        if (bytes.length < offset + length) {
            return ERROR_139_D;
        }
        // Copies just the slice, so writeBlock sends only those bytes; offset 2 with length 4
        // sends bytes[2] to bytes[5].
        final byte[] bs = ByteUtils2.subBytes(bytes, offset, length);
        return writeBlock(requestCode, bs);
    }

    @Override
    public void deactivate() throws TokenException {
        Parcel data = null;
        try {
            data = Parcel.obtain();
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            // transact6 is given no reply parcel, so only the request parcel is recycled.
            MasterController.getInstance().transact6(772, data);
        } finally {
            data.recycle();
        }
    }

    @Override
    public String getName() {
        // A fixed type name, unlike getCardId, which returns the name given to the constructor.
        return "INSERT_AT24CXX";
    }

    @Override
    public String getCardId() {
        return cardName;
    }
}
