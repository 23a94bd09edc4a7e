/*
 * Writes a command int followed by two byte arrays for invoke number 18, reached through
 * CardReader.transmitPair, which rejects null arrays first. The reply is ignored.
 */
package com.dorroro.callback2;

import android.os.Parcel;

class TransmitPairCommand extends CallbackBase {

    final CardReader cardReader;
    private final int command;
    private final byte[] first;
    private final byte[] second;

    TransmitPairCommand(CardReader receiver, CardReader cardReader, int command, byte[] first, byte[] second) {
        super(receiver);
        this.cardReader = cardReader;
        this.command = command;
        this.first = first;
        this.second = second;
    }

    @Override
    public void writeArgs(Parcel dest) {
        dest.writeInt(command);
        dest.writeByteArray(first);
        dest.writeByteArray(second);
    }

    @Override
    public void readResult(Parcel data) {

    }
}
