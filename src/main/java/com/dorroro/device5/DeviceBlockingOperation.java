/*
 * Exposes blocking waits and card hold state by casting the owner's executor to Session on every
 * call and delegating to it. Device creates this only when the executor is a Session, so the casts
 * hold as long as that field is not reassigned.
 */
package com.dorroro.device5;

import com.dorroro.device9.BlockingOperation;
import com.dorroro.device9.CardPosition;
import com.dorroro.device9.InvalidArgumentException;
import com.dorroro.messaging.Session;

import java.util.concurrent.TimeUnit;

class DeviceBlockingOperation implements BlockingOperation {

	final Device owner; 
	
	DeviceBlockingOperation(Device owner) {
		this.owner = owner; 
	}
	
	@Override
	public void await() throws InvalidArgumentException {
		((Session)owner.executor).await();
	}
	
	@Override
	public void awaitWithTimeout(long timeout, TimeUnit unit) throws InvalidArgumentException {
		((Session)owner.executor).awaitWithTimeout(timeout, unit);
	}
	
	@Override
	public CardPosition getHoldState() {
		return ((Session)owner.executor).getHoldState();
	}
	
	@Override
	public boolean isWaiting() {
		return ((Session)owner.executor).isWaiting();
	}	
}
