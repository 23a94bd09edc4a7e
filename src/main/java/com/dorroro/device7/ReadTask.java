/*
 * Does one blocking read from the channel's input stream into the caller's buffer for
 * BluetoothChannel.read, which runs it on a worker thread with a timeout. It returns the byte
 * count, -1 at end of stream, or -1 when the channel has no socket.
 */
package com.dorroro.device7;

import com.dorroro.nfc2.SenterLog;

import java.io.IOException;
import java.util.concurrent.Callable;

final class ReadTask implements Callable
{
    private final byte[] buffer;
    private BluetoothChannel owner;

    ReadTask(final BluetoothChannel bluetoothChannel, final byte[] buffer) {
        this.owner = bluetoothChannel;
        this.buffer = buffer;
    }

    @Override
    public final Object call() throws IOException {
        int read = 0;
        if (owner.socket != null) {
            // Reads at most buffer.length bytes, and the count may be smaller.
            read = owner.inputStream.read(buffer, 0, buffer.length);
        }
        else {
            SenterLog.error("SENTER.NFC_CARD_LOG", "blue read error -1");
            read = -1;
        }
        return read;
    }
}
