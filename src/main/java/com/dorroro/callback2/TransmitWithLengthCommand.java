/*
 * Writes a type int, a byte array and a trailing int for invoke number 5. CardReader's
 * transmitFlag, reset and transmitRaw use it.
 */
package com.dorroro.callback2;

import android.os.Parcel;

class TransmitWithLengthCommand extends CallbackBase {

    final CardReader cardReader;
    private final int command;
    private final byte[] bytes;
    private final int length;

    TransmitWithLengthCommand(CardReader receiver, CardReader cardReader, int command, byte[] bytes, int length) {
        super(receiver);
        this.cardReader = cardReader;
        this.command = command;
        this.bytes = bytes;
        this.length = length;
    }

    @Override
    public void writeArgs(Parcel dest) {
        dest.writeInt(command);
        // The array may be null, as reset passes. The trailing int is written regardless.
        dest.writeByteArray(bytes);
        dest.writeInt(length);
    }

    @Override
    public void readResult(Parcel data) {

    }
}
