// Stand-in for the reader key module of the china_telecom mode (its key exchange and frame cipher
// are not in the project): it keeps the key it is given and passes each step's frame through the
// reader's key channel (BluetoothReader2.sendAndReceive, UsbCardReader.transmit) unchanged.
package com.branono.crypto;

import com.branono.protocol.Frame;
import com.branono.reader.BluetoothReader2;
import com.branono.reader.UsbCardReader;

public class DebugLog {
    private byte[] key;
    private long timeout;

    public void dump(byte[] keyData) {
        storeKey(keyData);
    }

    public void storeKey(byte[] keyData) {
        this.key = keyData;
    }

    public void setSamTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    private static byte[] openRequest() {
        return new Frame().setCommand((byte) -112).setStatus((byte) 0).toBytes();
    }

    public byte[] buildOpenIdRequest(BluetoothReader2 reader) {
        return reader.sendAndReceive(openRequest());
    }

    public byte[] wrapSamCommand(BluetoothReader2 reader, byte[] body) {
        return new Frame().setCommand((byte) -112).setStatus((byte) 0).setData(body).toBytes();
    }

    public byte[] encryptPayload(BluetoothReader2 reader, byte[] frame) {
        return reader.sendAndReceive(frame);
    }

    public byte[] decryptPayload(BluetoothReader2 reader, byte[] frame) {
        return reader.sendAndReceive(frame);
    }

    public byte[] openCard(UsbCardReader reader) {
        return reader.transmit(openRequest());
    }

    public byte[] exchangeAuth(UsbCardReader reader, byte[] body) {
        return new Frame().setCommand((byte) -112).setStatus((byte) 0).setData(body).toBytes();
    }

    public byte[] authenticateCard(UsbCardReader reader, byte[] frame) {
        return reader.transmit(frame);
    }

    public byte[] readCardInfo(UsbCardReader reader, byte[] frame) {
        return reader.transmit(frame);
    }
}
