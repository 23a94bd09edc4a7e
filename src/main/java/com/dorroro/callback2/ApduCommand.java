/*
 * Sends the bytes of a TerminalConfig as one byte array when CardReader.sendApdu invokes it with
 * number 2. It reads nothing back from the reply Parcel.
 */
package com.dorroro.callback2;

import android.os.Parcel;

import com.dorroro.emv5.TerminalConfig;

class ApduCommand extends CallbackBase {

    final CardReader cardReader;
    private final TerminalConfig config;

    ApduCommand(CardReader receiver, CardReader cardReader, TerminalConfig config) {
        super(receiver);
        this.cardReader = cardReader;
        this.config = config;
    }

    @Override
    public void writeArgs(Parcel dest) {
        dest.writeByteArray(config.getData());
    }

    @Override
    public void readResult(Parcel data) {

    }
}
