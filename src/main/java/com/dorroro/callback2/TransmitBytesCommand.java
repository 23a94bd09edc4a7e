/*
 * Writes a command int and one byte array for invoke number 19, reached through transmitBytes,
 * transmitEntry and transmitString. The reply is ignored.
 */
package com.dorroro.callback2;

import android.os.Parcel;

class TransmitBytesCommand extends CallbackBase {

    final CardReader cardReader;
    private final int command;
    private final byte[] bytes;

    TransmitBytesCommand(CardReader receiver, CardReader cardReader, int command, byte[] bytes) {
        super(receiver);
        this.cardReader = cardReader;
        this.command = command;
        this.bytes = bytes;
    }

    @Override
    public void writeArgs(Parcel dest) {
        dest.writeInt(command);
        dest.writeByteArray(bytes);
    }

    @Override
    public void readResult(Parcel data) {

    }
}
