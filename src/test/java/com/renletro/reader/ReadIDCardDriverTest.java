package com.renletro.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.branono.icardreader.model.IdentityCardZ;
import android_serialport_api.SerialPort;

import com.branono.standin.ReaderDeviceStandIn;
import com.branono.standin.ReaderServerStandIn;
import com.renletro.reader.serialport.SerialPortReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadIDCardDriverTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ReaderServerStandIn server;
    private final List<IdentityCardZ> cards = new ArrayList<>();

    private final IdCardCallback callback = new IdCardCallback() {
        @Override
        public void onNetDelayChange(long delay) {
        }

        @Override
        public void idInfo(IdentityCardZ card) {
            cards.add(card);
        }

        @Override
        public void idInfoText(byte[] idInfoText) {
        }

        @Override
        public void idImage(byte[] photo) {
        }
    };

    /** The serial line: the reader's end is a loopback socket that the test reader answers on. */
    private static class Line extends SerialPort {
        private final Socket socket;

        Line(File device, ReaderDeviceStandIn card) throws Exception {
            super(device, 115200, 0);
            ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            socket = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
            Socket reader = listener.accept();
            listener.close();
            card.serve(reader.getInputStream(), reader.getOutputStream());
        }

        @Override
        public InputStream getInputStream() {
            try {
                return socket.getInputStream();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public OutputStream getOutputStream() {
            try {
                return socket.getOutputStream();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The serial-port reader, opened on the line instead of /dev/ttyS1. */
    private SerialPortReader serialReader(ReaderDeviceStandIn card) throws Exception {
        File device = tmp.newFile("ttyS1");
        SerialPortReader reader = new SerialPortReader();
        ReflectionHelpers.setField(reader, "serialPort", new Line(device, card));
        ReflectionHelpers.setField(reader, "currentState", 3);
        return reader;
    }

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(ReaderManagerService.class, "manager", null);
        server = new ReaderServerStandIn(0);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private ReadIDCardDriver driver(ReaderDeviceStandIn card, String account) throws Exception {
        ManagerInfo info = new ManagerInfo().accessAccount(account).accessPassword("password");
        info.theSetServer().add(new ReaderServerInfo().host("127.0.0.1").port(server.getPort()));
        return new ReadIDCardDriver(callback, state -> { }, null, info, serialReader(card));
    }

    @Test
    public void readsCardOverSerialPort() throws Exception {
        ReadIDCardDriver driver = driver(new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
                new byte[]{4}, "赵六", "2", "01", "19600101", "北京市东城区一号", "110101196001010044", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层")), "account");

        assertEquals(0, driver.readCard(20000));
        assertEquals("赵六", cards.get(0).name);
        assertEquals("110101196001010044", cards.get(0).cardNo);
        assertEquals("2010.01.02-2030.01.02", cards.get(0).periodPrim);
        assertArrayEquals(new byte[]{4}, cards.get(0).avatar);
    }

    @Test
    public void refusedLoginEndsTheRead() throws Exception {
        ReadIDCardDriver driver = driver(new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
                new byte[0], "赵六", "2", "01", "19600101", "北京市东城区一号", "110101196001010044", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层")), "");

        assertEquals(1, driver.readCard(20000));
        assertEquals(0, cards.size());
    }
}
