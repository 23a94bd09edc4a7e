/*
 * Sends a command int, a sub-command int and the bytes of an optional ByteArray, then copies the
 * reply bytes back into that same ByteArray. CardReader uses it for invoke number 10 through
 * transmitBuffer.
 */
package com.dorroro.callback2;

import android.os.Parcel;

import com.dorroro.bridge.ByteArray;

class BufferCommand extends CallbackBase {

    final CardReader cardReader;
    private final int command;
    private final int subCommand;
    private final ByteArray buffer;

    BufferCommand(CardReader receiver, CardReader cardReader, int command, int subCommand, ByteArray buffer) {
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
        // With a null buffer, only the two ints are written.
        if (buffer != null)
            dest.writeByteArray(buffer.getData());
    }

    @Override
    public void readResult(Parcel data) {
        // When the reply has no unread bytes (dataAvail() is 0), the buffer keeps the data it
        // sent. A null buffer is never touched.
        if (buffer != null && data.dataAvail() > 0)
            this.buffer.setData(data.createByteArray());
    }
}
