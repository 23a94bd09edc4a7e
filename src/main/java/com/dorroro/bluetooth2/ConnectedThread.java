/*
 * Runs the data phase of a connected Bluetooth link, sharing its state through
 * BluetoothReaderConnector fields. The constructor resets connector.response to a fresh Packet and
 * wraps the socket's streams in a Connection2 session and a PacketChannel, both stored on the
 * connector. run() polls while the connector's state is nonzero and connectFlag is 1. Whenever
 * responseReady is false, it calls session.exchange into response, sets the flag and moves the
 * state to 3. write() clears responseReady before sending, so each write makes run() collect the
 * next reply.
 */
package com.dorroro.bluetooth2;

import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.net.Connection2;
import com.dorroro.packet2.PacketChannel;
import com.dorroro.packet3.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class ConnectedThread extends Thread {
    final BluetoothReaderConnector connector;

    private final BluetoothSocket mmSocket;

    public ConnectedThread(BluetoothReaderConnector connector, BluetoothSocket socket) {
        this.connector = connector;
        Log.d(connector.tag, "create ConnectedThread");
        this.mmSocket = socket;
        connector.response = new Packet();
        try {
            connector.session = Connection2.fromStreams(new DataInputStream(this.mmSocket.getInputStream()), new DataOutputStream(this.mmSocket.getOutputStream()));
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            // The socket is closed before throwing, so a caller that sees the exception is not
            // left with an open socket whose streams failed.
            cancel();
            throw new IllegalStateException("unable to open socket streams", e);
        }
        connector.protocolHandler = PacketChannel.create(connector.session.getInput(), connector.session.getOutput());
    }

    public void cancel() {
        try {
            this.mmSocket.close();
            return;
        } catch (IOException e) {
            Log.e(this.connector.tag, "close() of connect bluetoooth socket failed", e);
            return;
        }
    }

    @Override
    public void run() {
        Log.i(this.connector.tag, "BEGIN mConnectedThread");
        // A zero state or connectFlag dropping to 0 ends the loop; an IOException in exchange or
        // write sets connectFlag to 0.
        while ((this.connector.state != 0) && (this.connector.connectFlag == 1)) {
            if (this.connector.responseReady.get() == true) {
                // A reply is still waiting to be consumed, so poll again after 30 ms.
                SystemClock.sleep(30);
            } else {
                try {
                    // Fills the shared response packet in place; it counts as complete only once
                    // responseReady turns true.
                    this.connector.session.exchange((Packet) this.connector.response);
                    this.connector.responseReady.set(true);
                    this.connector.setState(3);
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                    this.connector.connectFlag = 0;
                }
            }
        }
    }

    public void write(Packet packet) {
        try {
            synchronized (this) {
            }
            // Cleared before the write so that run() starts reading the reply to this packet.
            this.connector.responseReady.set(false);
            this.connector.session.write(packet);
            return;
        } catch (IOException e) {
            Log.e(this.connector.tag, "Exception during write", e);
            this.connector.connectFlag = 0;
            cancel();
            return;
        }
    }
}
