package com.dorroro.messaging;

import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;
import com.dorroro.protocol.RecordCodec;
import com.dorroro.protocol.Request2;
import com.dorroro.protocol.Response2;
import com.dorroro.util4.UsageCounter;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A Channel over a byte link. A subclass gives the link's reads and writes and calls initialize()
 * once it is open; a reader thread then takes the answer frames and hands each to the request
 * waiting under its serial id. The request's main answer record ends the wait; an answer of one of
 * its other records goes to the request's callback when it has one.
 */
public abstract class BaseConnection2 implements Channel {

	static final Logger2 log = LogManager.getLogger(BaseConnection2.class);
	static final String RETRIES_KEY = "serialId";

	final UsageCounter usage = new UsageCounter(255L);
	final FrameCodec codec;
	private final Map<Integer, PendingRequest> pending = new ConcurrentHashMap<Integer, PendingRequest>();
	private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
	private volatile boolean closed;
	private Thread reader;

	protected BaseConnection2(FrameCodec codec) {
		this.codec = codec;
	}

	/**
	 * Reads len bytes into buffer at off, or throws.
	 */
	public abstract int readInto(byte[] buffer, int off, int len) throws IOException;

	public abstract void write(byte[] out) throws IOException;

	public int readFully(byte[] bin) throws IOException {
		return readInto(bin, 0, bin.length);
	}

	public void skip(int len) throws IOException {
		readInto(new byte[len], 0, len);
	}

	/**
	 * Called by close() after the reader stops.
	 */
	protected void onClose() {
	}

	/**
	 * Starts the reader thread.
	 */
	protected void initialize() {
		reader = new Thread(new Runnable() {
			@Override
			public void run() {
				readLoop();
			}
		}, "DM-Reader-" + getName());
		reader.setDaemon(true);
		reader.start();
	}

	private void readLoop() {
		while (!closed) {
			byte[] body;
			try {
				body = codec.readFrame(this);
			} catch (Exception e) {
				if (!closed && log.isLoggable()) {
					log.debug("read frame failed: " + e);
				}
				pause();
				continue;
			}
			for (Listener l : listeners) {
				l.onReceive(body, body);
			}
			PendingRequest request = pending.get(body[0] & 0xFF);
			if (request == null) {
				log.warn("answer for no request, serial id " + (body[0] & 0xFF));
				continue;
			}
			answer(request, body);
		}
	}

	/**
	 * A link that keeps failing is not read again at once.
	 */
	private static void pause() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Decodes the answer into the first record type of the request that its fields fit; a refusal
	 * ends the request with a DeviceException of the device's code.
	 */
	private void answer(PendingRequest request, byte[] body) {
		if ((body[2] & FrameCodec.REFUSED) != 0 && body.length == FrameCodec.HEADER + 1) {
			pending.remove(request.serialId);
			request.complete(false, new FailedResponse(null, new com.dorroro.device9.DeviceException(body[3] & 0xFF,
					"the device refused command " + com.dorroro.util4.HexUtil.toHex(new byte[] { body[1], (byte) (body[2] & ~FrameCodec.REFUSED) }))));
			return;
		}
		List<Class<?>> types = RecordCodec.responseTypesOf(request.request.getClass());
		Exception failure = null;
		for (int i = 0; i < types.size(); i++) {
			Object record;
			try {
				record = RecordCodec.decode(types.get(i), body, FrameCodec.HEADER, body.length - FrameCodec.HEADER);
			} catch (Exception e) {
				failure = e;
				continue;
			}
			boolean notice = i > 0 && request.hasCallback();
			if (!notice) {
				pending.remove(request.serialId);
			}
			request.complete(notice, (Response2) record);
			return;
		}
		pending.remove(request.serialId);
		request.complete(false, new FailedResponse(null, failure));
	}

	/**
	 * Sends the request and waits for its main answer; answers of its other records go to the
	 * callback. Returns null when none came in time.
	 */
	public Response2 send(Request2 request, ResponseCallback callback, long timeoutMs)
			throws IOException, InterruptedException {
		if (closed) {
			throw new IOException("connection closed");
		}
		PendingRequest p = new PendingRequest(this, request, callback, timeoutMs);
		pending.put(p.serialId, p);
		try {
			write(p.encodeRequest());
			return p.awaitResponse();
		} finally {
			pending.remove(p.serialId);
		}
	}

	@Override
	public Response2 sendRequest(Request2 rqst, long timeoutMSecs) throws IOException, InterruptedException {
		return send(rqst, null, timeoutMSecs);
	}

	@Override
	public Response2 sendRequestWithCallback(Request2 rqst, ResponseCallback callback, long timeoutMSecs)
			throws IOException, InterruptedException {
		return send(rqst, callback, timeoutMSecs);
	}

	@Override
	public String getName() {
		return getClass().getSimpleName();
	}

	@Override
	public boolean isReady() {
		return !closed;
	}

	@Override
	public void addListener(Listener l) {
		listeners.add(l);
	}

	@Override
	public void removeListener(Listener l) {
		listeners.remove(l);
	}

	@Override
	public void flush() {
		pending.clear();
	}

	/**
	 * Requests still waiting end with a FailedResponse.
	 */
	@Override
	public void close() {
		closed = true;
		if (reader != null) {
			reader.interrupt();
		}
		for (PendingRequest p : pending.values()) {
			p.complete(false, new FailedResponse(null, new IOException("connection closed")));
		}
		pending.clear();
		onClose();
	}
}
