/*
 * Sends the bytes of a TerminalRiskParams as one byte array when CardReader.sendPayload invokes it
 * with number 4. The reply is ignored.
 */
package com.dorroro.callback2;

import android.os.Parcel;

import com.dorroro.emv5.TerminalRiskParams;

class PayloadCommand extends CallbackBase {

    final CardReader cardReader;
    private final TerminalRiskParams params;

    PayloadCommand(CardReader receiver, CardReader cardReader, TerminalRiskParams params) {
        super(receiver);
        this.cardReader = cardReader;
        this.params = params;
    }

    @Override
    public void writeArgs(Parcel dest) {
        dest.writeByteArray(params.getData());
    }

    @Override
    public void readResult(Parcel data) {

    }
}
