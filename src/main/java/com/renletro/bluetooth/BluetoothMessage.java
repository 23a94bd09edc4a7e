package com.renletro.bluetooth;

import com.renletro.message.ApduMessage;

/** A frame that the reader's key channel (Reader) filled, in the key-channel mode. */
public class BluetoothMessage extends ApduMessage {
}
