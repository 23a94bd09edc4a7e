/*
 * Each CardReader constructor sends this with invoke number 1. It writes CardReader.sessionMode as
 * read at that moment and ignores the reply.
 */
package com.dorroro.callback2;

import android.os.Parcel;

class InitSessionCommand extends CallbackBase {

    final CardReader cardReader;

    InitSessionCommand(CardReader receiver, CardReader cardReader) {
        super(receiver);
        this.cardReader = cardReader;
    }

    @Override
    public void writeArgs(Parcel dest) {
        dest.writeInt(CardReader.sessionMode);
    }

    @Override
    public void readResult(Parcel data) {

    }
}
