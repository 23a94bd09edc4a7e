package com.renletro.reader;

import java.util.UUID;

/** The reader's RFCOMM service: the serial port profile, as com.branono.reader.BtReaderDriver. */
final class BluetoothConfig {
    static final UUID SERVICE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothConfig() {
    }
}
