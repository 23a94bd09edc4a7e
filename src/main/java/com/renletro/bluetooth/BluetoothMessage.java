package com.renletro.bluetooth;

import com.renletro.message.ApduMessage;

/** A frame read from the reader over USB; its length is the data length. */
public class BluetoothMessage extends ApduMessage {
    public int getLength() {
        return getDataLength();
    }
}
