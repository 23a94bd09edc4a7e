package com.dorroro.bluetooth2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothSocket;

import com.branono.standin.ReaderServerStandIn;
import com.dorroro.packet3.Packet;
import com.branono.icardreader.model.IdentityCardZ;
import com.renletro.reader.ManagerInfo;
import com.renletro.reader.ReaderManagerService;
import com.renletro.reader.ReaderServerInfo;
import com.renletro.reader.TestReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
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

	/** The reader at the socket's far end: -112 opens the card, -91 reads it, others echo. */
	private static void serve(final BluetoothSocket socket, final byte[] cardData) {
		final ShadowBluetoothSocket shadow = Shadow.extract(socket);
		Thread thread = new Thread() {
			@Override
			public void run() {
				DataInputStream in = new DataInputStream(shadow.getOutputStreamSink());
				OutputStream out = shadow.getInputStreamFeeder();
				while (true) {
					try {
						byte[] head = new byte[4];
						in.readFully(head);
						byte[] frame = new byte[head.length + (head[2] & 0xff) + (head[3] & 0xff) * 256 + 1];
						System.arraycopy(head, 0, frame, 0, head.length);
						in.readFully(frame, head.length, frame.length - head.length);
						Packet request = new Packet();
						request.parse(frame);
						byte[] body = request.getType() == -112 ? new byte[]{1, 2, 3, 4, 5, 6, 7, 8}
								: request.getType() == -91 ? cardData : request.getBody();
						out.write(new Packet().setType(request.getType()).setBody(body).toBytes());
						out.flush();
					} catch (IOException e) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e1) {
							return;
						}
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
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

	private BluetoothReaderDriver driver(String account, byte[] cardData) {
		ManagerInfo info = new ManagerInfo().accessAccount(account).accessPassword("password");
		info.theSetServer().add(new ReaderServerInfo().host("127.0.0.1").port(server.getPort()));
		BluetoothReaderDriver driver = new BluetoothReaderDriver("", callback, state -> { }, null, info);
		assertEquals(0, driver.openReader("00:11:22:33:AA:BB"));
		Object connected = ReflectionHelpers.getField(ReflectionHelpers.getField(driver, "readerSession"), "connectedThread");
		serve((BluetoothSocket) ReflectionHelpers.getField(connected, "mmSocket"), cardData);
		return driver;
	}

	@Test(timeout = 60000)
	public void readsCardThroughTheDecodingServer() throws Exception {
		BluetoothReaderDriver driver = driver("account", TestReader.card("赵六", "110101196001010044", new byte[]{4}));

		assertEquals(0, driver.readIdCard(20000));
		assertEquals("赵六", cards.get(0).name);
		assertEquals("110101196001010044", cards.get(0).cardNo);
		assertArrayEquals(new byte[]{4}, cards.get(0).avatar);
	}

	@Test(timeout = 60000)
	public void refusedLoginEndsTheRead() throws Exception {
		BluetoothReaderDriver driver = driver("", TestReader.card("赵六", "110101196001010044", new byte[0]));

		assertEquals(-11, driver.readIdCard(20000));
		assertEquals(0, cards.size());
	}
}
