package com.dorroro.device5;

import com.dorroro.device9.CodedException;
import com.dorroro.device9.DeviceException;
import com.dorroro.event.EventDispatcher;
import com.dorroro.protocol.Request2;
import com.dorroro.protocol.Response2;
import com.dorroro.protocol.ResponseStatus;

import java.util.concurrent.TimeUnit;

/**
 * Provide the request for device operation, it is the template class.
 *
 */
public abstract class RequestRunner {
	
	private void resetDevice(Device device) {		
		device.reset2();
	}

	/**
	 * blocking sending request with device
	 * @param device device
	 * @param request request
	 * @throws DeviceException
	 */
	protected Response2 execute(Device device, Request2 request) {
		return executeWithTimeout(device, request, -1L, null);
	}

	/**
	 * blocking sending request with device
	 * @param device device
	 * @param request request
	 * @param timeout timeout, no timeout if not positive
	 * @param unit  time unit
	 * @throws DeviceException
	 */
	protected Response2 executeWithTimeout(Device device, Request2 request, long timeout, TimeUnit unit) {
		// The executor is reset before every send; keep the reset ahead of the send in each
		// execute path.
		resetDevice(device);
		// A zero or negative timeout takes the untimed send, where unit is ignored and may be
		// null, as execute passes.
		return checkResult(device, timeout<=0 ? device.getExecutor().send(request) : 
			device.getExecutor().sendWithTimeout(request, timeout, unit));
	}		
	
	/**
	 * check the status of a request response
	 * @param device device
	 * @param response request response
	 * @return the response, or null if the user canceled
	 * @throws DeviceException if the request failed
	 */
	protected Response2 checkResult(Device device, Response2 response) {
		// A cancel returns null instead of throwing, so callers must check for null.
		if(ResponseStatus.USER_CANCELED == response.getStatus()) {
			return null;
		}
		
		// FAILED always ends in a DeviceException; codes from DeviceException or CodedException
		// are kept, anything else gets -100. Other statuses return the response unchanged.
		if(ResponseStatus.FAILED == response.getStatus()) {
			if(response.getError()==null) {
				throw new DeviceException(-100, "unknown exception!");
			}				
			// The error is rethrown as a new DeviceException, with the original kept as the cause.
			if(response.getError() instanceof DeviceException) {
				DeviceException e = (DeviceException)response.getError();
				throw new DeviceException(e.getCode(), e.getMessage(), e);
			}
			if(response.getError() instanceof CodedException) {
				CodedException e = (CodedException)response.getError();
				throw new DeviceException(e.getCode(), e.getMessage(), e);
			}
			Throwable e = response.getError();
			throw new DeviceException(-100, e.getMessage(), e);
		}
		return response;
	}
	
	/**
	 * The timeout goes to the executor as given, with no check for non-positive values as in the
	 * blocking path.
	 */
	protected void executeAsyncWithTimeout(Device device, Request2 request, 
			long timeout, TimeUnit unit, 
			EventDispatcher handler, ResponseConverter converter) {
		resetDevice(device);
		device.getExecutor().sendAsyncWithTimeout(request, timeout, unit, 
				new TimedAsyncEventDispatcher(this, converter, handler));		
	}
	
	protected void executeAsync(Device device, Request2 request, EventDispatcher handler, ResponseConverter converter) {
		resetDevice(device);
		device.getExecutor().sendAsync(request, new AsyncEventDispatcher(this, converter, handler));
	}
}
