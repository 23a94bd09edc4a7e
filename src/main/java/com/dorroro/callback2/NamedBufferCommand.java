/*
 * Sends a hex tag decoded to bytes, then stores the reply byte array into the caller's ByteArray.
 * CardReader.readData uses it with invoke number 20.
 */
package com.dorroro.callback2;

import android.os.Parcel;

import com.dorroro.bridge.ByteArray;
import com.dorroro.bridge.ByteUtils2;

class NamedBufferCommand extends CallbackBase {

    final CardReader cardReader;
    private final String name;
    private final ByteArray buffer;

    NamedBufferCommand(CardReader receiver, CardReader cardReader, String id, ByteArray buffer) {
        super(receiver);
        this.cardReader = cardReader;
        this.name = id;
        this.buffer = buffer;
    }

    @Override
    public void writeArgs(Parcel dest) {
        dest.writeByteArray(ByteUtils2.hexToBytes(name));
    }

    @Override
    public void readResult(Parcel data) {
        // Replaces the buffer's data outright with whatever array the reply holds.
        buffer.setData(data.createByteArray());
    }
}
