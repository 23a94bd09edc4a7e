/*
 * Writes a CommandResult through its own writeToParcel when CardReader.sendWriter invokes number
 * 23. The reply is ignored.
 */
package com.dorroro.callback2;

import android.os.Parcel;

import com.dorroro.emv5.CommandResult;

class WriterCommand extends CallbackBase {

    final CardReader cardReader;
    private final CommandResult result;

    WriterCommand(CardReader receiver, CardReader cardReader, CommandResult result) {
        super(receiver);
        this.cardReader = cardReader;
        this.result = result;
    }

    @Override
    public void writeArgs(Parcel dest) {
        result.writeToParcel(dest);
    }

    @Override
    public void readResult(Parcel data) {

    }
}
