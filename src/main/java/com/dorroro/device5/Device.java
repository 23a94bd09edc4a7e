/*
 * Base device session that attaches itself to a SessionOps executor on construction and routes
 * blocking and asynchronous requests through RequestRunner, passing itself as the device. Each
 * blocking or async submit resets the executor first. Blocking results come back null when the
 * user cancelled and throw DeviceException when the request failed.
 */
package com.dorroro.device5;

import com.dorroro.device9.BlockingOperation;
import com.dorroro.device9.ConnectionException;
import com.dorroro.device9.DeviceSession;
import com.dorroro.event.EventDispatcher;
import com.dorroro.protocol.Request2;
import com.dorroro.protocol.Response2;
import com.dorroro.messaging.ConnState;
import com.dorroro.messaging.Session;
import com.dorroro.messaging.SessionOps;

import java.util.concurrent.TimeUnit;

public abstract class Device extends RequestRunner implements DeviceSession {

	/**
	 * user data
	 */
	private Object userData; 
	
	protected SessionOps executor;
	
	public Device(SessionOps executor) {
		
		this.executor = executor; 
		// Any attach failure is rethrown as ConnectionException, so construction fails rather than
		// leaving a half-initialized device.
		try {
			this.executor.attach(this);
		}
		catch(Exception e) {
			throw new ConnectionException("init device executor failed!", e);
		}
	}
	
	public Response2 submit(Request2 request) {
		return super.execute(this, request);
	}

	public Response2 submitWithTimeout(Request2 request, long timeout, TimeUnit unit) {
		return super.executeWithTimeout(this, request, timeout, unit);
	}
	
	protected Response2 verify(Response2 resp) {
		return super.checkResult(this, resp);
	}
	
	public void submitAsyncWithTimeout(Request2 request, long timeout, TimeUnit unit,
			EventDispatcher handler, ResponseConverter converter) {
		super.executeAsyncWithTimeout(this, request, timeout, unit, handler, converter);
	}
	
	public void submitAsync(Request2 request, EventDispatcher handler, ResponseConverter converter) {
		super.executeAsync(this, request, handler, converter);
	}
	
	@Override
	public void setTag(Object tag) {
		this.userData = tag;
	}
	
	@Override
	public void reset() {
		throw new UnsupportedOperationException("not support yet!");
	}
		
	/**
	 * close device connection
	 */
	@Override
	public void powerOff() {		
		executor.shutdown();
	}	
		
	@Override
	public boolean isConnected() {
		// Counts as connected when the executor is PREPARED, or when it is busy in any other
		// state.
		return executor.getState() == ConnState.PREPARED || executor.isBusy();
	}
	
	@Override
	public boolean isBusy() {		
		return executor.isWaiting();
	}
	
	@Override
	public Object getTag() {
		return userData;
	}

	@Override
	public BlockingOperation getBlockingOperation() {
		// Blocking waits need the Session API, so other executors yield null and callers must
		// check for it.
		if(executor instanceof Session) {
			return new DeviceBlockingOperation(this);
		}
		else {
			return null;
		}
	}

	/**
	 * Resets the executor itself; RequestRunner calls this before each send.
	 */
	public void reset2() {
		executor.reset();
	}
	
	protected SessionOps getExecutor() {
		return this.executor;
	}
	
}
