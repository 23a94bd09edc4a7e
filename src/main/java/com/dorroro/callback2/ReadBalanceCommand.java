/*
 * Writes no arguments and puts the reply byte array into the caller's ByteArray, replacing its
 * data. CardReader.readBalance uses it with invoke number 13.
 */
package com.dorroro.callback2;

import android.os.Parcel;

import com.dorroro.bridge.ByteArray;

class ReadBalanceCommand extends CallbackBase {

    final CardReader cardReader;
    private final ByteArray buffer;

    ReadBalanceCommand(CardReader receiver, CardReader cardReader, ByteArray buffer) {
        super(receiver);
        this.cardReader = cardReader;
        this.buffer = buffer;
    }

    @Override
    public void writeArgs(Parcel dest) {
    }

    @Override
    public void readResult(Parcel data) {
        this.buffer.setData(data.createByteArray());
    }
}
