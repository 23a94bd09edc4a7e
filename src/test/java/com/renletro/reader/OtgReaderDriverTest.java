package com.renletro.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.branono.icardreader.model.IdentityCardZ;
import com.branono.protocol.Frame;
import com.branono.standin.ReaderDeviceStandIn;
import com.branono.standin.ReaderServerStandIn;
import com.dorroro.demo.DemoProgramsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OtgReaderDriverTest.ShadowUsbReader.class)
public class OtgReaderDriverTest {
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

    /** The reader's bulk endpoints: a frame written in 64-byte packets is answered by the card reader. */
    @Implements(UsbDeviceConnection.class)
    public static class ShadowUsbReader {
        static ReaderDeviceStandIn card;
        private final ByteArrayOutputStream written = new ByteArrayOutputStream();
        private final ArrayDeque<byte[]> replies = new ArrayDeque<>();

        @Implementation
        protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
            return true;
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) throws Exception {
            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                written.write(buffer, 0, length);
                byte[] bytes = written.toByteArray();
                if (bytes.length >= 5 + ((bytes[2] & 0xFF) | (bytes[3] & 0xFF) << 8)) {
                    Frame request = new Frame();
                    request.parse(bytes);
                    written.reset();
                    byte[] reply = card.answer(request).toBytes();
                    for (int i = 0; i < reply.length; i += 64) {
                        byte[] packet = new byte[64];
                        System.arraycopy(reply, i, packet, 0, Math.min(64, reply.length - i));
                        replies.add(packet);
                    }
                }
                return length;
            }
            byte[] packet = replies.poll();
            if (packet == null) {
                return -1;
            }
            System.arraycopy(packet, 0, buffer, 0, 64);
            return 64;
        }
    }

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(ReaderManagerService.class, "manager", null);
        server = new ReaderServerStandIn(0);
        UsbInterface usbInterface = new UsbInterface(0, 0, "reader", 3, 0, 0);
        usbInterface.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x81, 3, 64, 1), new UsbEndpoint(0x02, 3, 64, 1)});
        UsbConfiguration configuration = new UsbConfiguration(1, "reader", 0, 50);
        configuration.setInterfaces(new UsbInterface[]{usbInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x2015, 0x0008, 0, 0, 0, "SUNRISE", "reader", "1.0",
                new UsbConfiguration[]{configuration}, "1", false, false, false, false, false)
                .build(new android.hardware.usb.IUsbSerialReader.Default());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((UsbManager) app.getSystemService(android.content.Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private OtgReaderDriver driver(ReaderDeviceStandIn card, ReaderStateListener retryPolicy) {
        ShadowUsbReader.card = card;
        ManagerInfo info = new ManagerInfo().accessAccount("account").accessPassword("password");
        info.theSetServer().add(new ReaderServerInfo().host("127.0.0.1").port(server.getPort()));
        OtgReaderDriver driver = new OtgReaderDriver(RuntimeEnvironment.getApplication(), callback, state -> { }, retryPolicy, info);
        assertEquals(0, driver.initReader());
        return driver;
    }

    @Test
    public void readsCardOverUsb() throws Exception {
        OtgReaderDriver driver = driver(new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
                new byte[]{5, 6}, "李四", "2", "01", "19800101", "北京市东城区一号", "110101198001010022", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层")), null);

        assertEquals(0, driver.readCardWithTimeout(20000));
        assertEquals(1, cards.size());
        assertEquals("李四", cards.get(0).name);
        assertEquals("110101198001010022", cards.get(0).cardNo);
        assertArrayEquals(new byte[]{5, 6}, cards.get(0).avatar);
        assertEquals("A255B100062", driver.managerInfo.getReaderSN());
    }

    @Test
    public void theCardReadIsNotWrittenToTheLog() throws Exception {
        OtgReaderDriver driver = driver(new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
                new byte[]{5, 6}, "李四", "2", "01", "19800101", "北京市东城区一号", "110101198001010022", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层")), null);
        driver.managerInfo.accessAccount("china_mobile");
        assertFalse(DemoProgramsTest.output(() -> driver.readCardWithTimeout(20000)).contains(new String("110101198001010022".getBytes("UTF-16LE"), "UTF-8")));
    }

    /** A SUNRISE reader's serial gives its year after the letter (7E1: A2017...); one from 2017 on is supported. */
    @Test
    public void readerFrom2017IsSupported() throws Exception {
        OtgReaderDriver driver = driver(new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, new byte[0]) {
            @Override
            public Frame answer(Frame request) {
                return request.getCommand() == 40 ? new Frame().setCommand((byte) 40).setStatus((byte) 0).setData("A7E1B1003E".getBytes())
                        : super.answer(request);
            }
        }, null);

        assertTrue(driver.isSupportedDevice());
        assertEquals("A2017B100062", driver.managerInfo.getReaderSN());
    }

    @Test
    public void failingServerIsLeftAfterTwoTries() throws Exception {
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        OtgReaderDriver driver = driver(new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
                new byte[0], "李四", "2", "01", "19800101", "北京市东城区一号", "110101198001010022", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层")),
                attempts -> attempts <= 4);
        driver.managerInfo.theSetServer().add(0, new ReaderServerInfo().host("127.0.0.1").port(closed.getLocalPort()));

        assertEquals(0, driver.readCardWithTimeout(20000));
        assertEquals("李四", cards.get(0).name);
    }
}
