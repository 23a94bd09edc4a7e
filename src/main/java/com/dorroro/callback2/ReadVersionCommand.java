/*
 * Sends no arguments and turns the reply byte array into text by GBK decoding.
 * CardReader.readVersion uses it with invoke number 17.
 */
package com.dorroro.callback2;

import android.os.Parcel;

import com.dorroro.bridge.CharsetDetector;

class ReadVersionCommand extends CallbackBase {

    final CardReader cardReader;
    private final StringBuilder builder;

    ReadVersionCommand(CardReader receiver, CardReader cardReader, StringBuilder builder) {
        super(receiver);
        this.cardReader = cardReader;
        this.builder = builder;
    }

    @Override
    public void writeArgs(Parcel dest) {

    }

    @Override
    public void readResult(Parcel data) {
        byte[] buf = data.createByteArray();
        // Clearing first means the builder holds only this reply, whatever the caller put in it.
        builder.setLength(0);
        builder.append(CharsetDetector.decodeGbk(buf));
    }
}
