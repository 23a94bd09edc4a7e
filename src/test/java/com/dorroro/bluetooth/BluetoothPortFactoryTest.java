package com.dorroro.bluetooth;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;

import com.dorroro.connector.ConnectorSource;
import com.dorroro.connector.ConnectorType;
import com.dorroro.input.ValueRequest;
import com.dorroro.input.ValueResponse;
import com.dorroro.messaging.FrameCodec;
import com.dorroro.port.PortFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.DataInputStream;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPortFactoryTest {

    @Test
    public void requestGoesOutOverRfcommAndTheAnswerComesBack() throws Exception {
        ((ShadowBluetoothAdapter) Shadow.extract(BluetoothAdapter.getDefaultAdapter())).setEnabled(true);
        ConnectorSource source = new ConnectorSource() {
            public Set getSupportedTypes() {
                return null;
            }

            public String lookup(String key) {
                return BluetoothPortFactory.ADDRESS_KEY.equals(key) ? "00:11:22:AA:BB:CC" : null;
            }

            public ConnectorType getType() {
                return ConnectorType.BLUETOOTH_V100;
            }
        };
        BluetoothPortFactory.SocketConnection channel = (BluetoothPortFactory.SocketConnection)
                new BluetoothPortFactory(new PortFactory()).createChannel(RuntimeEnvironment.getApplication(), source);
        final ShadowBluetoothSocket socket = Shadow.extract(channel.socket);
        Thread device = new Thread(new Runnable() {
            public void run() {
                try {
                    byte[] head = new byte[6];
                    new DataInputStream(socket.getOutputStreamSink()).readFully(head);
                    socket.getInputStreamFeeder().write(new FrameCodec().frame(head[3] & 0xFF, new byte[]{-79, 2}, new byte[]{0x43}));
                    socket.getInputStreamFeeder().flush();
                } catch (Exception e) {
                }
            }
        });
        device.start();
        try {
            ValueResponse answer = (ValueResponse) channel.sendRequest(new ValueRequest(5000), 3000);
            assertEquals(0x43, answer.getValue());
        } finally {
            channel.close();
        }
    }
}
