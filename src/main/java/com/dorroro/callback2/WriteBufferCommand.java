/*
 * Sends a command, a sub-command and a ByteArray's bytes, then overwrites that ByteArray with the
 * reply array. CardReader.writeBuffer uses it with invoke number 14.
 */
package com.dorroro.callback2;

import android.os.Parcel;

import com.dorroro.bridge.ByteArray;

class WriteBufferCommand extends CallbackBase {

    final CardReader cardReader;
    private final int command;
    private final int subCommand;
    private final ByteArray buffer;

    WriteBufferCommand(CardReader receiver, CardReader cardReader, int command, int subCommand, ByteArray buffer) {
        super(receiver);
        this.cardReader = cardReader;
        this.command = command;
        this.subCommand = subCommand;
        this.buffer = buffer;
    }

    @Override
    public void writeArgs(Parcel dest) {
        dest.writeInt(command);
        dest.writeInt(subCommand);
        dest.writeByteArray(buffer.getData());
    }

    @Override
    public void readResult(Parcel data) {
        // Unlike BufferCommand, this does not check for unread bytes, so the reply always replaces
        // the sent data.
        this.buffer.setData(data.createByteArray());
    }
}
