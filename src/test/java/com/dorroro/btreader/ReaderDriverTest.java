package com.dorroro.btreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ReaderDriverTest {
	private ReaderServerStandIn server;
	private byte[] photo;

	private final IdImageListener listener = new IdImageListener() {
		@Override
		public void onNetDelayChange(long delay) {
		}

		@Override
		public void idInfo(IdentityCardZ card) {
		}

		@Override
		public void idInfoText(byte[] idInfoText) {
		}

		@Override
		public void idImage(byte[] image) {
			photo = image;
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

	private ReaderDriver driver(String account) throws Exception {
		ReaderDriver driver = new ReaderDriver(listener, state -> { }, null,
				new ManagerInfo().accessAccount(account).accessPassword("password"));
		ReaderManagerService.getManager().setServers(Collections.singletonList(
				new ReaderServerInfo().host("127.0.0.1").port(server.getPort())));
		assertEquals(0, driver.connectAddress("00:11:22:33:AA:BB"));
		Object connection = ReflectionHelpers.getField(driver, "connection");
		ShadowBluetoothSocket socket = shadowOf((BluetoothSocket) ReflectionHelpers.getField(connection, "socket"));
		new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
				new byte[]{4, 5}, "赵六", "2", "01", "19600101", "北京市东城区一号", "110101196001010044", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层"))
				.serve(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
		return driver;
	}

	@Test(timeout = 60000)
	public void readsThePhotoThroughTheDecodingServer() throws Exception {
		assertEquals(ReaderDriver.RESULT_OK, driver("account").readIdCard());
		assertArrayEquals(new byte[]{4, 5}, photo);
	}

	@Test(timeout = 60000)
	public void refusedLoginFinishesTheRead() throws Exception {
		assertEquals(ReaderDriver.RESULT_SAM_FINISHED, driver("").readIdCard());
		assertEquals(null, photo);
	}

	/** A server answering in two writes; with whole false it closes the link after the first. */
	private Packet exchangeWithServerAnsweringInParts(boolean whole) throws Exception {
		try (ServerSocket serverSocket = new ServerSocket(0)) {
			Thread answer = new Thread(() -> {
				try (Socket socket = serverSocket.accept()) {
					socket.getInputStream().read(new byte[64]);
					byte[] reply = new Packet().setType((byte) 0x11).setBody(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}).toBytes();
					OutputStream out = socket.getOutputStream();
					out.write(reply, 0, 8);
					out.flush();
					if (whole) {
						Thread.sleep(300);
						out.write(reply, 8, reply.length - 8);
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			answer.start();
			ServerReader reader = new ServerReader(state -> { }).withServerInfo(new ReaderServerInfo().host("127.0.0.1").port(serverSocket.getLocalPort()));
			assertEquals(0, reader.connect(new ManagerInfo()));
			Packet reply = reader.exchange(new Packet().setType((byte) 0x11));
			answer.join();
			return reply;
		}
	}

	@Test(timeout = 60000)
	public void aServerReplySplitAcrossWritesIsReadWholeAndACutOneIsNoReply() throws Exception {
		assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, exchangeWithServerAnsweringInParts(true).getBody());
		assertNull(exchangeWithServerAnsweringInParts(false));
	}
}
