/*
 * Sends a TerminalLimits object's bytes as one byte array when CardReader.sendKey invokes it with
 * number 3. The reply is ignored.
 */
package com.dorroro.callback2;

import android.os.Parcel;

import com.dorroro.emv5.TerminalLimits;

class TerminalLimitsCommand extends CallbackBase {

    final CardReader cardReader;
    private final TerminalLimits limits;

    TerminalLimitsCommand(CardReader receiver, CardReader cardReader, TerminalLimits limits) {
        super(receiver);
        this.cardReader = cardReader;
        this.limits = limits;
    }

    @Override
    public void writeArgs(Parcel dest) {
        dest.writeByteArray(limits.getData());
    }

    @Override
    public void readResult(Parcel data) {

    }
}
