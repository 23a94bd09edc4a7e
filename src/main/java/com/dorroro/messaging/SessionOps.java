/*
 * Declares a session's operations: blocking sends with or without a timeout, asynchronous sends
 * that report through an EventDispatcher, attaching a DeviceSession, the open, shutdown and reset
 * lifecycle calls, and queries that return a ConnState.
 */
package com.dorroro.messaging;

import com.dorroro.device9.DeviceSession;
import com.dorroro.event.EventDispatcher;
import com.dorroro.protocol.Request2;
import com.dorroro.protocol.Response2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public interface SessionOps {



    Response2 send(Request2  rqst);

	Response2 sendWithTimeout(Request2  rqst, long timeout, TimeUnit timeUnit);

	void attach(DeviceSession deviceSession) throws Exception;

	void sendAsyncWithTimeout(Request2 msg, long timeout, TimeUnit unit, EventDispatcher dispatcher);

	void sendAsync(Request2 rqst, EventDispatcher localPublisher);

	Response2 sendBlocking(Request2  rqst) throws IOException, InterruptedException;

	boolean isWaiting();

	void open();

	void shutdown();

	boolean isBusy();

	void reset();

	ConnState getState();

	ListenerRegistry getEventHandler();
}
