package com.dorroro.bluetooth2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.branono.icardreader.model.IdentityCardZ;
import com.branono.standin.ReaderServerStandIn;
import com.dorroro.demo.DemoProgramsTest;
import com.dorroro.packet3.Packet;
import com.renletro.reader.ManagerInfo;
import com.renletro.reader.OtgReaderDriverTest;
import com.renletro.reader.ReaderManagerService;
import com.renletro.reader.ReaderServerInfo;
import com.branono.standin.ReaderDeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The USB reader is Readers part 2's shadowed bulk endpoints, answered by its test reader. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OtgReaderDriverTest.ShadowUsbReader.class)
public class OtgReader2Test {
	private ReaderServerStandIn server;
	private final List<IdentityCardZ> cards = new ArrayList<>();

	private final IdImageListener callback = new IdImageListener() {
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

	@Test(timeout = 60000)
	public void readsCardOverUsbThroughTheDecodingServer() throws Exception {
		ReflectionHelpers.setStaticField(OtgReaderDriverTest.ShadowUsbReader.class, "card",
				new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
				new byte[]{5, 6}, "李四", "2", "01", "19800101", "北京市东城区一号", "110101198001010022", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层")));
		ManagerInfo info = new ManagerInfo().accessAccount("account").accessPassword("password");
		info.theSetServer().add(new ReaderServerInfo().host("127.0.0.1").port(server.getPort()));
		OtgReader2 reader = new OtgReader2(RuntimeEnvironment.getApplication(), callback, state -> { }, null, info);

		assertEquals(0, reader.resetReader());
		assertEquals(0, reader.waitForRead(20000));
		assertEquals("李四", cards.get(0).name);
		assertEquals("110101198001010022", cards.get(0).cardNo);
		assertArrayEquals(new byte[]{5, 6}, cards.get(0).avatar);
	}

	@Test(timeout = 60000)
	public void theCardReadIsNotWrittenToTheLog() throws Exception {
		ReflectionHelpers.setStaticField(OtgReaderDriverTest.ShadowUsbReader.class, "card",
				new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
				new byte[]{5, 6}, "李四", "2", "01", "19800101", "北京市东城区一号", "110101198001010022", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层")));
		ManagerInfo info = new ManagerInfo().accessAccount("china_mobile").accessPassword("password");
		info.theSetServer().add(new ReaderServerInfo().host("127.0.0.1").port(server.getPort()));
		OtgReader2 reader = new OtgReader2(RuntimeEnvironment.getApplication(), callback, state -> { }, null, info);
		assertEquals(0, reader.resetReader());
		assertFalse(DemoProgramsTest.output(() -> reader.waitForRead(20000)).contains(new String("110101198001010022".getBytes("UTF-16LE"), "UTF-8")));
	}

	@Test
	public void readerWithoutManufacturerNameIsTakenAsSupported() {
		UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x2015, 0x0008, 0, 0, 0, null, "reader", "1.0",
				new UsbConfiguration[0], "1", false, false, false, false, false)
				.build(new android.hardware.usb.IUsbSerialReader.Default());
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((UsbManager) app.getSystemService(android.content.Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
		OtgReader2 reader = new OtgReader2(app, callback, state -> { }, null, new ManagerInfo());

		assertTrue(reader.isSupportedDevice());
	}

	@Test
	public void aHandshakeReplyTooShortForTheDeviceIdGivesNoHandshake() {
		Application app = RuntimeEnvironment.getApplication();
		OtgReader2 reader = new OtgReader2(app, callback, state -> { }, null, new ManagerInfo().accessAccount("china_telecom"));
		ReflectionHelpers.setField(reader, "driver", new ReaderDriver(app) {
			@Override
			public byte[] exchange(byte[] data) {
				return new byte[]{0x55, (byte) 0xAA, 1, 0, 0x0B};
			}
		});

		assertNull(reader.readHandshake());
	}

	@Test
	public void aSunriseReaderIsSupportedByTheYearInItsSerial() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (String serial : new String[]{"A7E1B1003E", "A7DFB1003E"}) {
			OtgReader2 reader = new OtgReader2(app, callback, state -> { }, null, new ManagerInfo().accessAccount("china_telecom"));
			ReaderDriver driver = new ReaderDriver(app) {
				@Override
				public Packet send(Packet request) {
					return new Packet().setType((byte) 0x28).setBody(serial.getBytes());
				}
			};
			driver.setState(3);
			ReflectionHelpers.setField(reader, "driver", driver);
			// read as A2017B100062 and A2015B100062
			assertEquals(serial.equals("A7E1B1003E"), reader.isSupportedDevice());
		}
	}
}
