package com.lanvovel.idcard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The Yishu SDK's links to the reader server: TCP client, UDP and the server socket. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    private final List<Integer> messages = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            messages.add(msg.what);
            return true;
        }
    };

    private void waitFor(int what) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!messages.contains(what) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue("message " + what, messages.contains(what));
    }

    @Test
    public void tcpClientSendsAndReceives() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            TcpDataService tcp = new TcpDataService(RuntimeEnvironment.getApplication());
            assertEquals(1, tcp.connect("127.0.0.1", server.getLocalPort()));
            try (Socket peer = server.accept()) {
                assertEquals(0, tcp.sent(new byte[]{5, 6, 7}, 3));
                byte[] got = new byte[3];
                new DataInputStream(peer.getInputStream()).readFully(got);
                assertArrayEquals(new byte[]{5, 6, 7}, got);
                peer.getOutputStream().write(new byte[]{9, 8, 7, 6});
                assertArrayEquals(new byte[]{9, 8, 7, 6}, tcp.receive(4));
            }
            tcp.stop();
        }
        // nothing listens: the connection fails with 0
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        assertEquals(0, new TcpDataService(RuntimeEnvironment.getApplication()).connect("127.0.0.1", closed.getLocalPort()));
    }

    /** The relay forwards each 0x00 packet to the Bluetooth reader, also one that comes after a pause of more than a second. */
    @Test
    public void relayForwardsPacketsAfterAPause() throws Exception {
        IdcardActivity.bluetoothService = new IdcardActivity.BluetoothService();
        try (ServerSocket server = new ServerSocket(0)) {
            ReadCardTcpDataService tcp = new ReadCardTcpDataService(RuntimeEnvironment.getApplication());
            assertEquals(1, tcp.connect("127.0.0.1", server.getLocalPort()));
            try (Socket peer = server.accept()) {
                tcp.revthread();
                byte[] packet = new byte[65];
                packet[1] = 1;
                peer.getOutputStream().write(packet);
                Thread.sleep(1500);
                packet[1] = 2;
                peer.getOutputStream().write(packet);
                long end = System.currentTimeMillis() + 5000;
                while (IdcardActivity.bluetoothService.written.size() < 128 && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                }
                byte[] written = IdcardActivity.bluetoothService.written.toByteArray();
                assertEquals(128, written.length);
                assertEquals(2, written[64]);
            }
            tcp.stop();
        }
    }

    /** The reader's 0x81 0x11 answer on UDP port 8018 is told to the handler as message 14. */
    @Test
    public void udpAnswerReachesHandler() throws Exception {
        UdpDataService.readerIp = "127.0.0.1";
        UdpDataService udp = new UdpDataService(RuntimeEnvironment.getApplication(), handler);
        try {
            udp.startreceive();
            assertEquals(0, udp.sent(new byte[]{(byte) 0x81, 0x11}, 2));
            waitFor(14);
        } finally {
            udp.stop();
        }
    }

    /** A reader connecting to the server socket on 8018 hands over the file name (0x01) or a failure. */
    @Test
    public void serverSocketTakesFileName() throws Exception {
        ServerDataService service = new ServerDataService(RuntimeEnvironment.getApplication(), handler);
        Socket reader = null;
        for (int i = 0; i < 100 && reader == null; i++) {
            try {
                reader = new Socket("127.0.0.1", 8018);
            } catch (java.net.ConnectException e) {
                Thread.sleep(50);
            }
        }
        byte[] frame = new byte[65];
        frame[0] = 0x01;
        byte[] name = "card0001.bmp".getBytes(StandardCharsets.UTF_8);
        System.arraycopy(name, 0, frame, 1, name.length);
        OutputStream out = reader.getOutputStream();
        out.write(frame);
        out.flush();
        waitFor(6);
        assertTrue(IdcardActivity.recvfilename.startsWith("card0001.bmp"));
        reader.close();
        service.stop();
    }

    /** The reader server's address is kept for the next start (a new SPUtil on the same app). */
    @Test
    public void serverAddressIsKept() {
        new SPUtil(RuntimeEnvironment.getApplication()).putRemoteServer("127.0.0.1", 9809);
        SPUtil later = new SPUtil(RuntimeEnvironment.getApplication());
        assertEquals("127.0.0.1", later.getRemoteIp());
        assertEquals(9809, later.getRemotePort());
    }
}
