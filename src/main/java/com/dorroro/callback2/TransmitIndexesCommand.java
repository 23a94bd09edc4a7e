/*
 * Sends a byte array plus a list of int indexes packed one byte each, for
 * CardReader.transmitIndexes (invoke 6). The reply is ignored.
 */
package com.dorroro.callback2;

import android.os.Parcel;

class TransmitIndexesCommand extends CallbackBase {

    final CardReader cardReader;
    private final byte[] bytes;
    private final int[] indexes;

    TransmitIndexesCommand(CardReader receiver, CardReader cardReader, byte[] bytes, int[] indexes) {
        super(receiver);
        this.cardReader = cardReader;
        this.bytes = bytes;
        this.indexes = indexes;
    }

    @Override
    public void writeArgs(Parcel dest) {
        dest.writeByteArray(bytes);
        byte[] bs = new byte[indexes.length];
        for (int i = 0; i < bs.length; i++) {
            // Only the low 8 bits survive: 5 stays 5, while 255 becomes -1 and 300 becomes 44. The
            // indexes array must be non-null.
            bs[i] = (byte)indexes[i];
        }
        dest.writeByteArray(bs);
    }

    @Override
    public void readResult(Parcel data) {

    }
}
