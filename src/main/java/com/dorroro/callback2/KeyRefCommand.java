/*
 * Sends a mode int followed by an optional CaKeyRef's bytes, for invoke number 9 from
 * CardReader.transmitCommand. The reply Parcel is ignored.
 */
package com.dorroro.callback2;

import android.os.Parcel;

import com.dorroro.emv5.CaKeyRef;

class KeyRefCommand extends CallbackBase {

    final CardReader cardReader;
    private final int command;
    private final CaKeyRef keyRef;

    KeyRefCommand(CardReader receiver, CardReader cardReader, int command, CaKeyRef keyRef) {
        super(receiver);
        this.cardReader = cardReader;
        this.command = command;
        this.keyRef = keyRef;
    }

    @Override
    public void writeArgs(Parcel dest) {
        dest.writeInt(command);
        // With a null keyRef, as queryStatus passes, only the mode int is written.
        if (keyRef != null)
            dest.writeByteArray(keyRef.getData());
    }

    @Override
    public void readResult(Parcel data) {

    }
}
