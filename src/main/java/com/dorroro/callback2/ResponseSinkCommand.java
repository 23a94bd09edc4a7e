package com.dorroro.callback2;

import android.os.Parcel;

import com.dorroro.emv5.CardAuthData;

class ResponseSinkCommand extends CallbackBase {

    final CardReader cardReader;
    private final CardAuthData sink;

    ResponseSinkCommand(CardReader receiver, CardReader cardReader, CardAuthData sink) {
        super(receiver);
        this.cardReader = cardReader;
        this.sink = sink;
    }

    @Override
    public void writeArgs(Parcel dest) {

    }

    @Override
    public void readResult(Parcel data) {
        // Nothing is sent; the reply bytes fill the caller's object, ac type first.
        this.sink.accept(data.createByteArray());
    }
}
