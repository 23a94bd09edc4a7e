/*
 * Owns the Bluetooth socket of a BluetoothReader2 connection and receives reply frames for it. The
 * constructor wraps the socket streams in a Transport and a CryptoSession stored on the owner.
 * write clears owner.responseDone and sends a frame; run then receives one reply into
 * owner.response, sets responseDone and sets state 3. The loop ends when the owner's state becomes
 * 0, connectFlag leaves 1, or a receive fails.
 */
package com.branono.reader;

import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;
import android.util.Log;

import com.branono.session.CryptoSession;
import com.branono.protocol.Frame;
import com.branono.transport.Transport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class ConnectedThread extends Thread {

    final BluetoothReader2 owner;

    private final BluetoothSocket socket;

    public ConnectedThread(BluetoothReader2 owner, BluetoothSocket socket) {
        this.owner = owner;
        Log.d(owner.TAG, "create ConnectedThread");
        this.socket = socket;
        // run receives every reply into this one Frame, so each reply overwrites the previous one.
        owner.response = new Frame();
        try {
            owner.transport = Transport.create(new DataInputStream(this.socket.getInputStream()), new DataOutputStream(this.socket.getOutputStream()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        owner.protocol = CryptoSession.create(owner.transport.getInput(), owner.transport.getOutput());
    }

    public void cancel() {
        try {
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (Exception e) {
            Log.e(this.owner.TAG, "close() of connect bluetoooth socket failed", e);
        }
    }

    public void write(Frame frame) {
        try {
            synchronized (this) {
            }
            // Clearing responseDone before sending makes run leave its 30 ms sleep and block in
            // receive for the reply.
            owner.responseDone.set(false);
            owner.transport.send(frame);
        } catch (Exception e) {
            Log.e(owner.TAG, "Exception during write", e);
        }
    }

    @Override
    public void run() {
        Log.i(owner.TAG, "BEGIN mConnectedThread");

        //保持接收Frame数据
        while (owner.state != 0
        	&& owner.connectFlag == 1
        ) {
            if (owner.responseDone.get()) {
                SystemClock.sleep(30);
            } else {
                try {
                    owner.transport.receive(owner.response);
                    owner.responseDone.set(true);
                    owner.setState(3);
                } catch (IOException e) {
                    e.printStackTrace();
                    owner.connectFlag = 0;
                }
            }
        }
    }
}
