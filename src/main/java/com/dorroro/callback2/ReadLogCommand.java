/*
 * Sends no arguments and appends the reply string to the caller's builder. CardReader.readLog uses
 * it with invoke number 21 and a fresh builder.
 */
package com.dorroro.callback2;

import android.os.Parcel;

class ReadLogCommand extends CallbackBase {

    final CardReader cardReader;
    private final StringBuilder builder;

    ReadLogCommand(CardReader receiver, CardReader cardReader, StringBuilder builder) {
        super(receiver);
        this.cardReader = cardReader;
        this.builder = builder;
    }

    @Override
    public void writeArgs(Parcel dest) {

    }

    @Override
    public void readResult(Parcel data) {
        builder.append(data.readString());
    }
}
