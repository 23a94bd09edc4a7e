package com.dorroro.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.dorroro.event.Event;
import com.dorroro.event.EventDispatcher;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.protocol.RecordCodec;
import com.dorroro.protocol.Response2;
import com.dorroro.protocol.ResponseStatus;
import com.dorroro.protocol.ValueBase;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.ShortSerializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	@RecordAnnotation
	public static class Position extends RecordBase {
		@FieldAnnotation(name = "指针位置", index = 0, maxLength = 2, minLength = 2, serializer = ShortSerializer.class)
		int position;
	}

	@RecordAnnotation
	public static class KeyPressed extends ValueBase {
		@FieldAnnotation(name = "按键", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
		int key;
	}

	@ConfigAnnotation(command = { (byte) 0xC1, 0x06 }, response = Position.class, alternateResponse = KeyPressed.class)
	public static class AskPosition extends BaseConnection {
		@FieldAnnotation(name = "文件句柄", index = 0, maxLength = 2, minLength = 2, serializer = ShortSerializer.class)
		int handle = 3;
	}

	@ConfigAnnotation(command = { (byte) 0xC1, 0x07 }, response = Position.class)
	public static class WaitForKey extends AbstractDisposable {
		@Override
		public com.dorroro.protocol.Request2 getConnection() {
			return this;
		}
	}

	/** What the stand-in device answers to a request's fields: the answer records' fields, in order. */
	interface Device {
		byte[][] answer(byte[] command, byte[] fields) throws Exception;
	}

	/** A link to a stand-in device: what is written reaches the device, its answers come back. */
	static class Link extends BaseConnection2 {
		private final LinkedBlockingQueue<Byte> fromDevice = new LinkedBlockingQueue<Byte>();
		private final Device device;

		Link(Device device) {
			super(new FrameCodec());
			this.device = device;
			initialize();
		}

		@Override
		public int readInto(byte[] buffer, int off, int len) throws IOException {
			try {
				for (int i = 0; i < len; i++) {
					buffer[off + i] = fromDevice.take();
				}
			} catch (InterruptedException e) {
				throw new InterruptedIOException();
			}
			return len;
		}

		@Override
		public void write(byte[] out) throws IOException {
			int serial = out[3] & 0xFF;
			byte[] command = Arrays.copyOfRange(out, 4, 6);
			byte[] fields = Arrays.copyOfRange(out, 6, out.length - 2);
			try {
				for (byte[] answer : device.answer(command, fields)) {
					for (byte b : codec.frame(serial, command, answer)) {
						fromDevice.add(b);
					}
				}
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
	}

	private AbstractPrintManager session;

	private AbstractPrintManager open(Device device) throws Exception {
		session = new AbstractPrintManager(new Link(device), new AbstractPrintManager.Config(2000));
		session.attach(null);
		return session;
	}

	@After
	public void close() {
		if (session != null) {
			session.shutdown();
		}
	}

	private static byte[] position(int value) throws Exception {
		Position p = new Position();
		p.position = value;
		return RecordCodec.encode(p);
	}

	@Test
	public void requestIsAnsweredWithItsRecord() throws Exception {
		open(new Device() {
			@Override
			public byte[][] answer(byte[] command, byte[] fields) throws Exception {
				// answers the handle it was asked about plus 0x100
				return new byte[][] { position(((fields[0] & 0xFF) << 8 | fields[1] & 0xFF) + 0x100) };
			}
		});
		Response2 r = session.send(new AskPosition());
		assertEquals(ResponseStatus.SUCCESS, r.getStatus());
		assertEquals(0x103, ((Position) r).position);
		assertEquals(ConnState.PREPARED, session.getState());
	}

	@Test
	public void answerFittingNoRecordFails() throws Exception {
		open(new Device() {
			@Override
			public byte[][] answer(byte[] command, byte[] fields) {
				return new byte[][] { { 1, 2, 3 } };
			}
		});
		Response2 r = session.send(new AskPosition());
		assertEquals(ResponseStatus.FAILED, r.getStatus());
		assertNotNull(r.getError());
	}

	@Test
	public void silentDeviceTimesOutAsCancelled() throws Exception {
		open(new Device() {
			@Override
			public byte[][] answer(byte[] command, byte[] fields) {
				return new byte[0][];
			}
		});
		long start = System.currentTimeMillis();
		Response2 r = session.sendWithTimeout(new AskPosition(), 300, TimeUnit.MILLISECONDS);
		assertTrue(System.currentTimeMillis() - start < 1500);
		assertEquals(ResponseStatus.USER_CANCELED, r.getStatus());
		assertTrue(r.isCancelled());
	}

	@Test
	public void disposingTheRequestCancelsTheWait() throws Exception {
		open(new Device() {
			@Override
			public byte[][] answer(byte[] command, byte[] fields) {
				return new byte[0][];
			}
		});
		final WaitForKey request = new WaitForKey();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				request.dispose();
			}
		}).start();
		long start = System.currentTimeMillis();
		Response2 r = session.send(request);
		assertTrue(System.currentTimeMillis() - start < 1500);
		assertTrue(r.isCancelled());
	}

	@Test
	public void asyncSendPostsNoticesThenTheAnswer() throws Exception {
		open(new Device() {
			@Override
			public byte[][] answer(byte[] command, byte[] fields) throws Exception {
				KeyPressed k = new KeyPressed();
				k.key = 13;
				return new byte[][] { RecordCodec.encode(k), position(42) };
			}
		});
		final List<Response2> got = new ArrayList<Response2>();
		final CountDownLatch done = new CountDownLatch(2);
		session.sendAsync(new AskPosition(), new EventDispatcher() {
			@Override
			public void dispatch(Event event, Handler handler) {
				synchronized (got) {
					got.add(((NamedHandle) event).getHandle());
				}
				done.countDown();
			}

			@Override
			public Handler getHandler() {
				return null;
			}
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(13, ((KeyPressed) got.get(0)).key);
		assertEquals(42, ((Position) got.get(1)).position);
	}

	@Test
	public void eventsReachTheirDispatcherOnItsHandler() throws Exception {
		final Handler main = new Handler(Looper.getMainLooper());
		final List<Handler> got = new ArrayList<Handler>();
		EventBus.getInstance().register("tag-1", new EventDispatcher() {
			@Override
			public void dispatch(Event event, Handler handler) {
				got.add(handler);
			}

			@Override
			public Handler getHandler() {
				return main;
			}
		});
		Thread poster = new Thread(new Runnable() {
			@Override
			public void run() {
				EventBus.getInstance().post(new NamedHandle("tag-1", null));
				EventBus.getInstance().post(new NamedHandle("tag-2", null));
			}
		});
		poster.start();
		poster.join();
		assertTrue(got.isEmpty());
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(main), got);
		EventBus.getInstance().unregister("tag-1");
	}
}
