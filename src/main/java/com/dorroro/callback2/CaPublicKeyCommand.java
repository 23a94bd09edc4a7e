/*
 * Sends the bytes of a CaPublicKey as one byte array when CardReader.sendInit invokes it with
 * number 7. The reply Parcel is ignored.
 */
package com.dorroro.callback2;

import android.os.Parcel;

import com.dorroro.emv5.CaPublicKey;

class CaPublicKeyCommand extends CallbackBase {

    final CardReader cardReader;
    private final CaPublicKey key;

    CaPublicKeyCommand(CardReader receiver, CardReader cardReader, CaPublicKey key) {
        super(receiver);
        this.cardReader = cardReader;
        this.key = key;
    }

    @Override
    public void writeArgs(Parcel dest) {
        dest.writeByteArray(key.getData());
    }

    @Override
    public void readResult(Parcel data) {

    }
}
