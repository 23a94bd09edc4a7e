/*
 * Sends a CaPublicKey2's bytes followed by an EmvDataBundle written by its own writeToParcel, for
 * invoke number 8. Nothing is read back.
 */
package com.dorroro.callback2;

import android.os.Parcel;

import com.dorroro.emv5.CaPublicKey2;
import com.dorroro.emv5.EmvDataBundle;

class PublicKeyDataCommand extends CallbackBase {

    final CardReader cardReader;
    private final CaPublicKey2 key;
    private final EmvDataBundle bundle;

    PublicKeyDataCommand(CardReader receiver, CardReader cardReader, CaPublicKey2 key, EmvDataBundle bundle) {
        super(receiver);
        this.cardReader = cardReader;
        this.key = key;
        this.bundle = bundle;
    }

    @Override
    public void writeArgs(Parcel dest) {
        dest.writeByteArray(key.getData());
        // Written after the key array, so the bundle's fields follow the key in the Parcel.
        bundle.writeToParcel(dest);
    }

    @Override
    public void readResult(Parcel data) {

    }
}
