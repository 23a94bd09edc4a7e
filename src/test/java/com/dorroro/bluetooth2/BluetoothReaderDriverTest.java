package com.dorroro.bluetooth2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;

import com.branono.standin.ReaderServerStandIn;
import com.branono.icardreader.model.IdentityCardZ;
import com.dorroro.demo.DemoProgramsTest;
import com.renletro.reader.ManagerInfo;
import com.renletro.reader.ReaderManagerService;
import com.renletro.reader.ReaderServerInfo;
import com.branono.standin.ReaderDeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothReaderDriverTest {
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
	}

	@After
	public void tearDown() throws Exception {
		server.close();
	}

	private BluetoothReaderDriver driver(String account, byte[] cardData) {
		return driver(account, new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, cardData));
	}

	private BluetoothReaderDriver driver(String account, ReaderDeviceStandIn reader) {
		ManagerInfo info = new ManagerInfo().accessAccount(account).accessPassword("password");
		info.theSetServer().add(new ReaderServerInfo().host("127.0.0.1").port(server.getPort()));
		BluetoothReaderDriver driver = new BluetoothReaderDriver("", callback, state -> { }, null, info);
		assertEquals(0, driver.openReader("00:11:22:33:AA:BB"));
		Object connected = ReflectionHelpers.getField(ReflectionHelpers.getField(driver, "readerSession"), "connectedThread");
		ShadowBluetoothSocket socket = shadowOf((BluetoothSocket) ReflectionHelpers.getField(connected, "mmSocket"));
		reader.serve(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
		return driver;
	}

	@Test(timeout = 60000)
	public void readsCardThroughTheDecodingServer() throws Exception {
		BluetoothReaderDriver driver = driver("account", ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
				new byte[]{4}, "赵六", "2", "01", "19600101", "北京市东城区一号", "110101196001010044", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层"));

		assertEquals(0, driver.readIdCard(20000));
		assertEquals("赵六", cards.get(0).name);
		assertEquals("110101196001010044", cards.get(0).cardNo);
		assertArrayEquals(new byte[]{4}, cards.get(0).avatar);
	}

	@Test(timeout = 60000)
	public void theCardReadIsNotWrittenToTheLog() throws Exception {
		BluetoothReaderDriver driver = driver("china_mobile", ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
				new byte[]{4}, "赵六", "2", "01", "19600101", "北京市东城区一号", "110101196001010044", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层"));
		assertFalse(DemoProgramsTest.output(() -> driver.readIdCard(20000)).contains(new String("110101196001010044".getBytes("UTF-16LE"), "UTF-8")));
	}

	@Test(timeout = 60000)
	public void refusedLoginEndsTheRead() throws Exception {
		BluetoothReaderDriver driver = driver("", ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
				new byte[0], "赵六", "2", "01", "19600101", "北京市东城区一号", "110101196001010044", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层"));

		assertEquals(-11, driver.readIdCard(20000));
		assertEquals(0, cards.size());
	}

	@Test(timeout = 60000)
	public void noCardOnTheReaderIsNoCard() throws Exception {
		ReaderDeviceStandIn reader = new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
				new byte[]{4}, "赵六", "2", "01", "19600101", "北京市东城区一号", "110101196001010044", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层"));
		reader.cardPresent = false;

		assertEquals(BluetoothReaderDriver.ERR_NO_CARD, driver("account", reader).readIdCard(20000));
		assertEquals(0, cards.size());
	}

	@Test(timeout = 60000)
	public void aReaderThatWentAwayEndsTheReadAtOnce() throws Exception {
		ManagerInfo info = new ManagerInfo().accessAccount("account").accessPassword("password");
		info.theSetServer().add(new ReaderServerInfo().host("127.0.0.1").port(server.getPort()));
		BluetoothReaderDriver driver = new BluetoothReaderDriver("", callback, state -> { }, null, info);
		assertEquals(0, driver.openReader("00:11:22:33:AA:BB"));
		Object connected = ReflectionHelpers.getField(ReflectionHelpers.getField(driver, "readerSession"), "connectedThread");
		// the reader is switched off: nothing reads what is written to it any more
		shadowOf((BluetoothSocket) ReflectionHelpers.getField(connected, "mmSocket")).getOutputStreamSink().close();

		assertEquals(BluetoothReaderDriver.ERR_NO_CARD, driver.readIdCard(20000));
	}
}
