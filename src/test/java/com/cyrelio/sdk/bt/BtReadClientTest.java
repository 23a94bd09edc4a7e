package com.cyrelio.sdk.bt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.cyrelio.sdk.IDCardItem;
import com.ralvivan.standin.ReaderLinks;
import com.ralvivan.standin.SppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/** The Kaer reader over Bluetooth: the link comes up, and a read needs the server session. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReaderLinks.Device.class, ReaderLinks.Socket.class})
public class BtReadClientTest {

    @Test
    public void connectsReaderAndRefusesReadWithoutServer() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SppStandIn device = SppStandIn.attach(command -> null);
        final BtReadClient client = BtReadClient.getInstance();
        final List<Boolean> results = new ArrayList<>();
        client.setBluetoothListener(new OnBluetoothListener() {
            @Override
            public void connectResult(boolean connected) {
                results.add(connected);
            }

            @Override
            public void connectionLost() {
                results.add(null);
            }
        });

        // connectBt blocks until BtConnectTask reports on the main thread
        final AtomicBoolean connected = new AtomicBoolean();
        Thread worker = new Thread(() -> connected.set(client.connectBt("00:11:22:33:44:88")));
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        assertTrue(connected.get());

        IDCardItem item = client.readCert();
        assertEquals(7, item.retCode);

        // a SIM command goes to the reader framed with its length and check byte; the frame
        // prefixes are blank in the SDK (so the check, taken after the prefix's five bytes, is
        // 0), and no answer is taken: the code is 2
        assertEquals("2", client.readICCID());
        assertArrayEquals(new byte[]{0, 3, 8, 1, 0}, device.commands.get(0));
        // nor is an answer to the card's power-off taken before its timeout: the code is 2 too
        assertEquals(2, client.cardPowerOff());

        assertTrue(client.disconnectBt());
        assertEquals(187, client.readCert().retCode);
        List<Boolean> expected = new ArrayList<>();
        expected.add(true);
        expected.add(null);
        assertEquals(expected, results);
    }

    @Test
    public void readerEndingTheLinkIsReportedAsLost() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SppStandIn.attach(command -> null);
        BtReadClient client = BtReadClient.getInstance();
        final List<Boolean> results = new ArrayList<>();
        client.setBluetoothListener(new OnBluetoothListener() {
            @Override
            public void connectResult(boolean connected) {
                results.add(connected);
            }

            @Override
            public void connectionLost() {
                results.add(null);
            }
        });
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:88")
                .createInsecureRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
        socket.connect();
        client.connectedBt(socket);

        // the reader ends its stream: a read gives -1
        BtReadThread thread = new BtReadThread(client, socket);
        ReflectionHelpers.setField(thread, "input", new DataInputStream(new ByteArrayInputStream(new byte[0])));
        thread.run();
        assertEquals(Arrays.asList(true, false), results);
        assertEquals(187, client.readCert().retCode);
        socket.close();
    }
}
