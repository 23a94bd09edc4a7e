/*
 * Base for device operations that run their requests through one fixed Device, using
 * RequestRunner's blocking, timed and asynchronous paths. Every send first resets the device's
 * executor. Blocking results are null on user cancel and throw DeviceException on failure. It
 * describes itself by device type once ready, otherwise by name.
 */
package com.dorroro.device5;

import com.dorroro.device9.DeviceDescriptor;
import com.dorroro.device9.DeviceSession;
import com.dorroro.event.EventDispatcher;
import com.dorroro.emv9.Identifier;
import com.dorroro.protocol.Request2;
import com.dorroro.protocol.Response2;

import java.util.concurrent.TimeUnit;

public abstract class DeviceRequest extends RequestRunner implements DeviceDescriptor {

	protected Identifier type = Identifier.GENERAL;
	
	private Device device;	
	
	public DeviceRequest(Device device) {
		this.device = device;
	}
	
	/**
	 * execute request through device client. blocking invocation
	 * @param req request
	 * @return response
	 */
	@SuppressWarnings("unchecked")
	protected <T extends Response2> T submit(Request2 req) {
		// The cast is unchecked: a response of another type fails only where the caller assigns
		// it, and a cancelled request yields null.
		return (T) super.execute(device, req);
	}

	/**
	 * blocking execute request server.
	 * 
	 * @param req request
	 * @param timeout timeout
	 * @param unit time unit
	 * @return response
	 */
	@SuppressWarnings("unchecked")
	protected <T extends Response2> T submitWithTimeout(Request2 req, long timeout, TimeUnit unit) {
		// A timeout of zero or less falls back to the untimed send, in which case unit is ignored.
		return (T) super.executeWithTimeout(device, req, timeout, unit);
	}
	
	public Response2 startTransaction(Response2 resp) {
		// Only checks resp: cancelled gives null, and failed throws DeviceException with the
		// error's code, or -100 when no code is available.
		return super.checkResult(device, resp);
	}
	
	//------------------------------------------------------------------------
	// execute Async, 
	//------------------------------------------------------------------------	
	protected void submitAsyncWithTimeout(Request2 req, long timeout, TimeUnit unit, 
			EventDispatcher handler, ResponseConverter converter) {
		super.executeAsyncWithTimeout(this.device, req, timeout, unit, handler, converter);
	}
	
	protected void submitAsync(Request2 request, EventDispatcher handler, ResponseConverter converter) {
		super.executeAsync(this.device, request, handler, converter);
	}	
			
	@Override
	public String getDescription() {
		if(this.isReady()) {
			return this.getDeviceType().toString();
		}
		else {
			return this.getName();
		}
	}
	
	@Override
	public DeviceSession getDevice() {
		return this.device;
	}
}
