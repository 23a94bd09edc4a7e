package com.dorroro.net3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;

import com.branono.icardreader.model.IdentityCardZ;
import com.branono.standin.ReaderServerStandIn;
import com.dorroro.bluetooth2.IdImageListener;
import com.dorroro.packet3.Packet;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReaderDriverTest {
	private ReaderServerStandIn server;
	private byte[] photo;
	private ReaderDriver driver;
	private ShadowBluetoothSocket socket;

	@Before
	public void connect() throws Exception {
		ReflectionHelpers.setStaticField(ReaderManagerService.class, "manager", null);
		server = new ReaderServerStandIn(0);
		driver = new ReaderDriver(new IdImageListener() {
			public void onNetDelayChange(long delay) {
			}

			public void idInfo(IdentityCardZ card) {
			}

			public void idInfoText(byte[] idInfoText) {
			}

			public void idImage(byte[] image) {
				photo = image;
			}
		}, state -> { }, null, new ManagerInfo().accessAccount("account").accessPassword("password"));
		ReaderManagerService.getManager().setServers(Collections.singletonList(
				new ReaderServerInfo().host("127.0.0.1").port(server.getPort())));
		assertEquals(0, driver.connectDevice("00:11:22:33:AA:BB"));
		Object reader = ReflectionHelpers.getField(driver, "reader");
		socket = shadowOf((BluetoothSocket) ReflectionHelpers.getField(reader, "socket"));
	}

	@After
	public void tearDown() throws Exception {
		driver.disconnect();
		server.close();
	}

	/** Logged in, the reader starts; its frames go through the decoding server until the card comes back. */
	@Test(timeout = 60000)
	public void readsTheCardThroughTheDecodingServer() throws Exception {
		new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
				new byte[1024], "孙七", "1", "01", "19700101", "北京市东城区一号", "110101197001010055", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层"))
				.serve(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
		assertEquals(ReaderDriver.RESULT_OK, driver.readWithTimeout(20000));
		assertArrayEquals(new byte[1024], photo);
	}

	/** With no card the reader answers the start with its no-card frame (0x91): the read ends with no photo. */
	@Test(timeout = 60000)
	public void noCardOnTheReaderIsCardNotFound() throws Exception {
		ReaderDeviceStandIn reader = new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
				new byte[]{6}, "孙七", "1", "01", "19700101", "北京市东城区一号", "110101197001010055", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层"));
		reader.cardPresent = false;
		reader.serve(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
		assertEquals(ReaderDriver.ERR_CARD_NOT_FOUND, driver.readWithTimeout(20000));
		assertNull(photo);
	}

	/** A refused log-in is told as such, though the reader answers the release sent after it with 0x91. */
	@Test(timeout = 60000)
	public void refusedLoginIsAuthFailed() throws Exception {
		((ManagerInfo) ReflectionHelpers.getField(driver, "managerInfo")).accessAccount("");
		new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
				new byte[]{6}, "孙七", "1", "01", "19700101", "北京市东城区一号", "110101197001010055", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层"))
				.serve(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
		assertEquals(ReaderDriver.ERR_AUTH_FAILED, driver.readWithTimeout(20000));
	}

	/** With no reader on the link the start it is sent goes unanswered, so the read ends at its timeout. */
	@Test(timeout = 60000)
	public void noCardEndsAtTheTimeout() throws Exception {
		assertEquals(ReaderDriver.ERR_TIMEOUT, driver.readWithTimeout(2000));
		assertNull(photo);
		byte[] start = new byte[8];
		new DataInputStream(socket.getOutputStreamSink()).readFully(start);
		assertArrayEquals(new byte[]{0x55, (byte) 0xAA, 3, 0, ReaderDriver.CMD_AUTHORISE, 0, 0, 0}, start);
	}

	/** Two frames that come in one read (the reader's answers sent back to back) are both handed on. */
	@Test(timeout = 60000)
	public void twoFramesInOneReadAreBothHandedOn() throws Exception {
		byte[] first = new Packet().setType(ReaderDriver.CMD_READ_INFO).setBody((byte) 1).toBytes();
		byte[] second = new Packet().setType(ReaderDriver.CMD_READ_BLOCK).setBody((byte) 2, (byte) 3).toBytes();
		byte[] both = new byte[first.length + second.length];
		System.arraycopy(first, 0, both, 0, first.length);
		System.arraycopy(second, 0, both, first.length, second.length);
		List<Packet> frames = Collections.synchronizedList(new ArrayList<>());
		CountDownLatch two = new CountDownLatch(2);
		new SocketConnection(new ByteArrayInputStream(both), new ByteArrayOutputStream(), null, null, packet -> {
			frames.add(packet);
			two.countDown();
		});
		assertTrue(two.await(5, TimeUnit.SECONDS));
		assertEquals(ReaderDriver.CMD_READ_BLOCK, frames.get(1).getType());
		assertArrayEquals(new byte[]{2, 3}, frames.get(1).getBody());
	}
}
