package com.dorroro.messaging;

import com.dorroro.device9.DeviceSession;
import com.dorroro.event.EventDispatcher;
import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;
import com.dorroro.protocol.Request2;
import com.dorroro.protocol.Response2;

import java.io.IOException;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The session of a device over one connection: each request runs on a sender thread while the
 * caller waits (or, sent async, while a background thread waits and then posts the answer to the
 * EventBus under the request's tag). A request not answered within its timeout is cancelled and
 * ends with a CancelledResponse; a send that fails ends with a FailedResponse.
 */
public class AbstractPrintManager implements SessionOps {

	/** The session's settings. */
	public static class Config {
		private final long defaultTimeout;

		public Config(long defaultTimeoutMillis) {
			this.defaultTimeout = defaultTimeoutMillis;
		}

		public long getDefaultTimeout() {
			return defaultTimeout;
		}
	}

	final Config config;
	final Timer timer = new Timer("DM-Timeout", true);
	final Logger2 logger = LogManager.getLogger(AbstractPrintManager.class);

	private final Requester requester;
	private static final AtomicLong tags = new AtomicLong();
	private volatile ConnState state = ConnState.NOT_INIT;
	private volatile TimedRequest current;
	private int running;
	private DeviceSession device;

	public AbstractPrintManager(BaseConnection2 connection, Config config) {
		this.config = config;
		this.requester = new Requester(this, connection);
	}

	@Override
	public Response2 send(Request2 rqst) {
		return sendWithTimeout(rqst, config.getDefaultTimeout(), TimeUnit.MILLISECONDS);
	}

	@Override
	public Response2 sendWithTimeout(Request2 rqst, long timeout, TimeUnit timeUnit) {
		TimedRequest task = new TimedRequest(this, rqst, null, timeout, timeUnit, null);
		try {
			return run(task);
		} catch (InterruptedException e) {
			task.cancel();
			Thread.currentThread().interrupt();
			return task.response;
		}
	}

	private Response2 run(TimedRequest task) throws InterruptedException {
		synchronized (this) {
			running++;
			state = ConnState.BUSY;
			current = task;
		}
		try {
			task.scheduleTimeout();
			task.startAndAwait(new SendThread(requester, task), task.timeoutMillis);
			if (task.response == null) {
				task.cancel();
			}
			if (task.response == null) {
				task.markTimedOut();
				return new CancelledResponse(this);
			}
			return task.response;
		} finally {
			task.timeoutTask.cancel();
			synchronized (this) {
				running--;
				if (current == task) {
					current = null;
				}
				if (running == 0 && state == ConnState.BUSY) {
					state = ConnState.PREPARED;
				}
			}
		}
	}

	@Override
	public void attach(DeviceSession deviceSession) throws Exception {
		this.device = deviceSession;
		open();
	}

	@Override
	public void sendAsyncWithTimeout(Request2 msg, long timeout, TimeUnit unit, EventDispatcher dispatcher) {
		final String tag = "DM-Request-" + tags.incrementAndGet();
		EventBus.getInstance().register(tag, dispatcher);
		final TimedRequest task = new TimedRequest(this, msg, tag, timeout, unit, new ResponseCallback2() {
			@Override
			public void onComplete(TimedRequest request) {
				EventBus.getInstance().post(new NamedHandle(tag, request.response));
				EventBus.getInstance().unregister(tag);
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AbstractPrintManager.this.run(task);
				} catch (InterruptedException e) {
					task.cancel();
				}
				task.dispatchCallback();
			}
		}, "DM-Async-" + tag).start();
	}

	@Override
	public void sendAsync(Request2 rqst, EventDispatcher localPublisher) {
		sendAsyncWithTimeout(rqst, config.getDefaultTimeout(), TimeUnit.MILLISECONDS, localPublisher);
	}

	@Override
	public Response2 sendBlocking(Request2 rqst) throws IOException, InterruptedException {
		return requester.connection.send(rqst, null, config.getDefaultTimeout());
	}

	@Override
	public boolean isWaiting() {
		return current != null;
	}

	@Override
	public void open() {
		if (state == ConnState.NOT_INIT) {
			state = ConnState.PREPARED;
		}
	}

	@Override
	public void shutdown() {
		reset();
		timer.cancel();
		requester.connection.close();
		synchronized (this) {
			state = ConnState.CLOSED;
		}
	}

	@Override
	public boolean isBusy() {
		return state == ConnState.BUSY;
	}

	/**
	 * Cancels the request that is running, if any.
	 */
	@Override
	public void reset() {
		TimedRequest task = current;
		if (task != null) {
			task.cancel();
		}
	}

	@Override
	public ConnState getState() {
		return state;
	}

	@Override
	public ListenerRegistry getEventHandler() {
		return requester.connection;
	}
}
