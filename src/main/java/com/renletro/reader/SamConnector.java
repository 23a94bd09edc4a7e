/*
 * Serves one connected socket for a ReaderSession. The constructor wraps the socket streams into
 * the session's channel and packetCodec and gives it a fresh response holder. run sleeps 30 ms at
 * a time while writeDone is true. After write clears it, run blocks on channel.receive into
 * response, then sets writeDone and STATE_CONNECTED, which releases transceive. The loop lasts
 * while the state is not STATE_NONE and connecting is 1; a read error clears connecting and ends
 * it.
 */
package com.renletro.reader;

import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;
import android.util.Log;

import com.renletro.bluetooth.PacketCodec;
import com.renletro.u.StreamChannel;
import com.renletro.message.ApduMessage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//连接线程
class SamConnector extends Thread {
    final ReaderSession reader;
    private final BluetoothSocket mmSocket;

    public SamConnector(ReaderSession reader,BluetoothSocket socket) {
        this.reader = reader;

        Log.d(reader.tag, "create ConnectedThread");
        mmSocket = socket;

        // Same object on every exchange: run receives into it and transceive returns it.
        reader.response = new ApduMessage();

        try {
            reader.channel = StreamChannel.create(
                    new DataInputStream(mmSocket.getInputStream()),
                    new DataOutputStream(mmSocket.getOutputStream()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        reader.packetCodec = PacketCodec.create(reader.channel.inputStream(),reader.channel.outputStream());
    }

    @Override
    public void run() {
        Log.i(reader.tag, "BEGIN mConnectedThread");

        while (reader.state != ReaderSession.STATE_NONE && reader.connecting == 1) {
            if(reader.writeDone.get()){
                SystemClock.sleep(30);
                continue;
            }
            try {
                reader.channel.receive(reader.response);
                reader.writeDone.set(true);
                reader.setState(ReaderSession.STATE_CONNECTED);
            } catch (IOException e1) {
                e1.printStackTrace();
                reader.connecting = 0;
            }
        }
    }

    // 写
    public void write(ApduMessage buffer) {
        try {
            synchronized (this) {
            }

            // Cleared before sending so run's next pass starts reading the reply.
            reader.writeDone.set(false);

            reader.channel.send(buffer);
        } catch (IOException e) {
            Log.e(reader.tag, "Exception during write", e);
        }
    }

    /**
     * Closing the socket also makes a blocked receive in run throw, which clears connecting and
     * ends the loop.
     */
    public void cancel() {
        try {
            mmSocket.close();
        } catch (IOException e) {
            Log.e(reader.tag, "close() of connect bluetoooth socket failed", e);
        }
    }
}
