package com.dorroro.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.dorroro.di.SwipeDevice;
import com.dorroro.event.CardEvent;
import com.imagpay.CommandCodes;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The swiper reached over Bluetooth (serial port profile): commands go out through CommandWriter,
 * and each response frame that ResponseReader collects, as space-separated hex, comes back to
 * dispatchResponse, where SwipeDevice's transceive picks it up.
 */
public class BluetoothHandler extends SwipeDevice {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final List<BluetoothListener> btListeners = new CopyOnWriteArrayList<BluetoothListener>();
    private boolean autoConnect;
    private boolean keepAlive;
    private BluetoothSocket socket;
    private CommandWriter writer;
    private ResponseReader reader;

    public BluetoothHandler(Context context) {
        super(context);
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void addListener(BluetoothListener listener) {
        if (!btListeners.contains(listener)) {
            btListeners.add(listener);
        }
    }

    /** Opens the serial link to the device; false for no device or a link that fails. */
    public synchronized boolean connect(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        disconnect();
        try {
            socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
            socket.connect();
            writer = new CommandWriter(this, socket.getOutputStream());
            writer.start();
            reader = new ResponseReader(this, socket.getInputStream());
            reader.start2();
        } catch (IOException e) {
            disconnect();
            return false;
        }
        for (BluetoothListener l : btListeners) {
            l.onConnected();
        }
        return true;
    }

    public synchronized void disconnect() {
        boolean wasConnected = writer != null;
        if (reader != null) {
            reader.stop();
        }
        if (writer != null) {
            writer.stop();
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
        reader = null;
        writer = null;
        socket = null;
        if (wasConnected) {
            for (BluetoothListener l : btListeners) {
                l.onDisconnected();
            }
        }
    }

    /** The link of this reader is gone: unless a newer link replaced it, disconnect and tell the listeners. */
    synchronized void readerLost(ResponseReader lost) {
        if (reader == lost) {
            disconnect();
        }
    }

    @Override
    public boolean isRunning() {
        return writer != null && writer.isRunning();
    }

    @Override
    public boolean isBusy() {
        return isRunning();
    }

    @Override
    public void sendCommand(String command) {
        CommandWriter w = writer;
        if (w != null && command != null) {
            w.sendHex(command.replace(" ", ""));
        }
    }

    @Override
    public void dispatchResponse(String response) {
        super.dispatchResponse(response);
        for (BluetoothListener l : btListeners) {
            if (response != null && response.startsWith(CommandCodes.CARD_INSERTED)) {
                l.onCardState(CardEvent.INSERTED);
            } else if (response != null && response.startsWith(CommandCodes.CARD_REMOVED)) {
                l.onCardState(CardEvent.REMOVED);
            } else {
                l.onData(response);
            }
        }
    }
}
