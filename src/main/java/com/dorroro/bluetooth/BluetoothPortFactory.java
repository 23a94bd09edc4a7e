package com.dorroro.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.dorroro.connector.ConnectorSource;
import com.dorroro.connector.ConnectorType;
import com.dorroro.device9.ConnectionException;
import com.dorroro.messaging.BaseConnection2;
import com.dorroro.messaging.Channel;
import com.dorroro.messaging.ChannelFactory;
import com.dorroro.port.PortFactory;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Opens an RFCOMM (serial port profile) link to the mPOS whose address the BLUETOOTH_V100 source
 * gives under ADDRESS_KEY.
 */
public class BluetoothPortFactory implements ChannelFactory {

    public static final String ADDRESS_KEY = "PARAM_BT_ADDRESS";
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final PortFactory port;

    public BluetoothPortFactory(PortFactory port) {
        this.port = port;
    }

    @Override
    public ConnectorType[] getProtocols() {
        return new ConnectorType[]{ConnectorType.BLUETOOTH_V100};
    }

    @Override
    public Channel createChannel(Context context, ConnectorSource source) throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            throw new ConnectionException("bluetooth is not enabled!");
        }
        BluetoothSocket socket = adapter.getRemoteDevice(source.lookup(ADDRESS_KEY))
                .createRfcommSocketToServiceRecord(SERIAL_PORT);
        adapter.cancelDiscovery();
        try {
            socket.connect();
            return new SocketConnection(port, socket);
        } catch (Exception e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
    }

    static class SocketConnection extends BaseConnection2 {
        final BluetoothSocket socket;
        private final InputStream in;
        private final OutputStream out;

        SocketConnection(PortFactory port, BluetoothSocket socket) throws IOException {
            super(port);
            this.socket = socket;
            this.in = socket.getInputStream();
            this.out = socket.getOutputStream();
            initialize();
        }

        @Override
        public int readInto(byte[] buffer, int off, int len) throws IOException {
            int done = 0;
            while (done < len) {
                int n = in.read(buffer, off + done, len - done);
                if (n < 0) {
                    throw new EOFException("bluetooth link closed");
                }
                done += n;
            }
            return done;
        }

        @Override
        public void write(byte[] data) throws IOException {
            out.write(data);
            out.flush();
        }

        @Override
        protected void onClose() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
