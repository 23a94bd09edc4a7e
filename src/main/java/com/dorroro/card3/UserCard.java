/*
 * Wraps a card's operations as synchronous MasterController transactions, one fixed integer code
 * per method. Each request parcel starts with the card name encoded by CharsetDetector.encodeGbk,
 * followed by that method's ints and byte arrays. Each reply starts with an int result code, which
 * the method returns. Output holders are filled from further reply fields, mostly only when that
 * code is 0. verifyWithKey chains two private transactions: it fetches a challenge, has an
 * Encryptor transform the caller's bytes with it, and sends the result to authenticate.
 */
package com.dorroro.card3;

import android.os.Parcel;

import com.dorroro.binder.MasterController;
import com.dorroro.exception2.TokenException;
import com.dorroro.bridge.ByteArray;
import com.dorroro.bridge.ByteUtils2;
import com.dorroro.bridge.CharsetDetector;
import com.dorroro.bridge.ValueHolder;

public class UserCard implements CardOperations {

    /**
     * 执行成功
     * **/
    public static final int RESULT_OK = 0;

    public static final int RESULT_ONE = 1;

    public static final int RESULT_TWO = 2;

    public static final int FLAG_ZERO = 0;

    public static final int FLAG_ONE = 1;

    public static final int CODE_ZERO = 0;

    public static final int CODE_ONE = 1;

    /**
     * 数据错误
     **/
    public static final int ERROR_139 = 0x8b;

    /**
     * ERROR_TIMEOUT through ERROR_SLOT_EMPTY all equal 0x8f, so comparing a result against them
     * cannot tell them apart.
     */
    public static final int ERROR_TIMEOUT = 0x8f;

    public static final int ERROR_ABORTED = 0x8f;

    public static final int ERROR_FAILED = 0x8f;

    public static final int ERROR_BUSY = 0x8f;

    public static final int ERROR_SLOT_EMPTY = 0x8f;

    public static final int CODE_80 = 80;

    public static final int CODE_81 = 81;

    /**
     * Same value as CODE_81.
     */
    public static final int CODE_81_ALT = 81;

    public static final int CODE_83 = 83;

    public static final int CODE_84 = 84;

    public static final int CODE_85 = 85;

    public static final int CODE_194 = 194;
    public static final int CODE_209 = 209;
    public static final int CODE_210 = 210;
    public static final int CODE_212 = 212;
    public static final int CODE_213 = 213;
    public static final int CODE_214 = 214;

    public static final int CODE_217 = 217;
    public static final int CODE_218 = 218;
    public static final int CODE_219 = 219;
    public static final int CODE_220 = 220;

    public static final int CODE_231 = 231;
    public static final int CODE_251 = 251;
    public static final int CODE_227 = 227;

    public static final int CODE_221 = 221;
    public static final int CODE_222 = 222;
    public static final int CODE_223 = 223;


    /**
     * Written first into every request and returned by getCardId.
     */
    private String cardName;

    public UserCard() {
        // Defaults to the name USERCARD.
        this("USERCARD");
    }

    public UserCard(String cardName) {
        this.cardName = cardName;
    }

    public int select(final int someCode) throws TokenException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();

        int returnCode;
        try {
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            data.writeInt(someCode);
            // Sends someCode after the name and returns the reply int unchanged; no data is read
            // back.
            MasterController.getInstance().transact5(857, data, reply);
            returnCode = reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
        return returnCode;
    }

    public int writeInto(final int requestCode, final byte[] bytes, final int offset,
                         final int length) throws TokenException {
        // Checked before any transaction: a 10-byte array with offset 4 and length 8 needs 12
        // bytes, so ERROR_139 is returned and nothing is written.
        if (bytes.length < offset + length) {
            return ERROR_139;
        }

        // Only the slice of length bytes starting at offset is sent, through writeBlockTo.
        final byte[] bs = ByteUtils2.subBytes(bytes, offset, length);
        return writeBlockTo(requestCode, bs);
    }

    public int readInto(final int requestCode, final byte[] bytes, final int offset,
                        final int length) throws TokenException {
        final ByteArray byteArray = new ByteArray();
        if (bytes.length < offset + length) {
            return ERROR_139;
        }
        // length becomes readBlock's someId argument. On result 0, exactly length bytes from the
        // start of the returned data land at bytes[offset]; offset 3 with length 5 fills bytes[3]
        // to bytes[7].
        final int result = readBlock(requestCode, length, byteArray);
        if (byteArray.getData() != null) {
            System.arraycopy(byteArray.getData(), 0, bytes, offset, length);
        }
        return result;
    }

    public int readData(final int length, final ByteArray out) throws TokenException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        int returnCode;
        try {
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            data.writeInt(length);
            // Sends length after the name; out gets the reply bytes only when the result is 0.
            MasterController.getInstance().transact5(849, data, reply);
            returnCode = reply.readInt();
            if (returnCode == 0) {
                out.setData(reply.createByteArray());
            }
        } finally {
            data.recycle();
            reply.recycle();
        }
        return returnCode;
    }

    public int writeData(final int someCode, final byte[] bytes) throws TokenException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            data.writeInt(someCode);
            data.writeByteArray(bytes);
            // Request layout is name, someCode, then the whole byte array; only the result int is
            // read back.
            MasterController.getInstance().transact5(852, data, reply);
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public boolean isCardPresent() throws TokenException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            MasterController.getInstance().transact5(771, data, reply);
            // The card counts as present only when the reply int is 1.
            return reply.readInt() == 1;
        } finally {
            data.recycle();
            reply.recycle();
        }

    }

    @Override
    public void deactivate() throws TokenException {
        final Parcel data = Parcel.obtain();
        try {
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            // transact6 takes no reply parcel, so there is no result to read or recycle.
            MasterController.getInstance().transact6(772, data);
        } finally {
            data.recycle();
        }
    }

    @Override
    public String getName() {
        // Fixed type name; getCardId returns the constructor's name instead.
        return "INSERT_AT1608";
    }

    @Override
    public String getCardId() {
        return cardName;
    }

    public int getCounter(final int requestCode) throws TokenException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            data.writeInt(requestCode);
            // Sends requestCode and returns the reply int itself, with no separate output.
            MasterController.getInstance().transact5(858, data, reply);
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public int getCount(final ValueHolder out) throws TokenException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        int returnCode;
        try {
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            MasterController.getInstance().transact5(856, data, reply);
            returnCode = reply.readInt();
            if (returnCode == 0) {
                // The second reply int is read only when the result is 0; otherwise out keeps its
                // earlier value.
                out.setValue(reply.readInt());
            }
        } finally {
            data.recycle();
            reply.recycle();
        }
        return returnCode;
    }

    public int getLevel() throws TokenException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            // Name-only request; the reply int is returned unchanged.
            MasterController.getInstance().transact5(860, data, reply);
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public int queryState() throws TokenException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            // Same layout as getLevel, under code 865.
            MasterController.getInstance().transact5(865, data, reply);
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public int getStatus(final int someCode, final ValueHolder holder) throws TokenException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        int returnCode;
        try {
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            data.writeInt(someCode);
            MasterController.getInstance().transact5(853, data, reply);
            returnCode = reply.readInt();
            // Unlike getCount and getInfo, holder is set from the second reply int whatever the
            // result code is.
            holder.setValue(reply.readInt());
        } finally {
            data.recycle();
            reply.recycle();
        }
        return returnCode;
    }

    public int getInfo(final ValueHolder holder) throws TokenException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        int returnCode;
        try {
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            MasterController.getInstance().transact5(859, data, reply);
            returnCode = reply.readInt();
            if (returnCode == 0) {
                // holder is filled only on result 0.
                holder.setValue(reply.readInt());
            }
        } finally {
            data.recycle();
            reply.recycle();
        }
        return returnCode;
    }

    public int getVersion() throws TokenException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            // Name-only request under code 850; the reply int is returned as is.
            MasterController.getInstance().transact5(850, data, reply);
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }

    }

    public int writeKeyed(final int someCode, final byte[] key, final byte[] bytes)
            throws TokenException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();

        try {
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            data.writeInt(someCode);
            // Request order is name, someCode, key, then bytes. Parcel fields are read back in
            // write order, so this order is part of the request format.
            data.writeByteArray(key);
            data.writeByteArray(bytes);
            MasterController.getInstance().transact5(864, data, reply);
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public int readBlock(final int someCode, final int someId, final ByteArray out)
            throws TokenException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();

        int returnCode;
        try {
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            data.writeInt(someCode);
            data.writeInt(someId);
            // Request layout is name, someCode, someId. out receives the reply bytes only on
            // result 0, which readInto relies on.
            MasterController.getInstance().transact5(854, data, reply);
            returnCode = reply.readInt();
            if (returnCode == 0) {
                out.setData(reply.createByteArray());
            }
        } finally {
            data.recycle();
            reply.recycle();
        }

        return returnCode;
    }


    public int writeWithCallback(final int someCode, final byte[] key, final ValueHolder holder)
            throws TokenException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        int returnCode;
        try {
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            data.writeInt(someCode);
            data.writeByteArray(key);
            // Sends someCode and key; on result 0 the following reply int goes to holder.
            MasterController.getInstance().transact5(851, data, reply);
            returnCode = reply.readInt();
            if (returnCode == 0) {
                holder.setValue(reply.readInt());
            }
        } finally {
            data.recycle();
            reply.recycle();
        }
        return returnCode;
    }

    public int writeBlockTo(final int someArg, final byte[] bytes) throws TokenException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            data.writeInt(someArg);
            data.writeByteArray(bytes);
            // Request layout is name, someArg, then the whole array; writeInto sends its slice
            // through here.
            MasterController.getInstance().transact5(855, data, reply);
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }


    public int readInfo(final ValueHolder holder, final ByteArray byteArray) throws TokenException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        int returnCode;
        try {
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            // On result 0 the reply carries an int and then a byte array, read in that order into
            // holder and byteArray; on failure neither is touched.
            MasterController.getInstance().transact5(863, data, reply);
            returnCode = reply.readInt();
            if (returnCode == 0) {
                holder.setValue(reply.readInt());
                byteArray.setData(reply.createByteArray());
            }
        } finally {
            data.recycle();
            reply.recycle();
        }
        return returnCode;
    }

    private int fetchChallenge(final ByteArray out) throws TokenException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        int returnCode;
        try {
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            // Name-only request; on result 0 out receives the challenge bytes that verifyWithKey
            // passes to the Encryptor.
            MasterController.getInstance().transact5(861, data, reply);
            returnCode = reply.readInt();
            if (returnCode == 0) {
                out.setData(reply.createByteArray());
            }
        } finally {
            data.recycle();
            reply.recycle();
        }
        return returnCode;
    }

    private int authenticate(final byte[] key1, final ValueHolder holder) throws TokenException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        int returnCode;
        try {
            data.writeByteArray(CharsetDetector.encodeGbk(cardName));
            data.writeByteArray(key1);
            // Sends the transformed bytes after the name; on result 0 the next reply int goes to
            // holder.
            MasterController.getInstance().transact5(862, data, reply);
            returnCode = reply.readInt();
            if (returnCode == 0) {
                holder.setValue(reply.readInt());
            }
        } finally {
            data.recycle();
            reply.recycle();
        }
        return returnCode;
    }

    /**
     * Fetches a challenge from the card, lets the encryptor combine it with the given bytes
     * and authenticates with the result.
     */
    public int verifyWithKey(final byte[] bytes, final Encryptor encryptor, final ValueHolder holder)
            throws TokenException {
        final ByteArray byteArray = new ByteArray();
        // A failed challenge fetch returns its code at once, before the Encryptor is called.
        int returnCode = fetchChallenge(byteArray);

        if (returnCode != 0) {
            return returnCode;
        }

        final byte[] challenge = byteArray.getData();
        // The caller's bytes are the data argument of transform, and the challenge is its key
        // argument.
        final byte[] encrypted = encryptor.transform(bytes, challenge);

        // A null transform result ends the call with ERROR_139, and no authenticate transaction is
        // sent.
        if (encrypted == null) {
            return ERROR_139;
        }

        // holder is set only if authenticate gets result 0.
        return authenticate(encrypted, holder);
    }


}
