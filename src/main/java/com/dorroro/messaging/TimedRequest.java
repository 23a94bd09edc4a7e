package com.dorroro.messaging;

import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;
import com.dorroro.protocol.Request2;
import com.dorroro.protocol.Response2;

/**
 * Runs one request on a sender thread while the caller waits. State goes from PREPARED to RUNNING,
 * then to SUCCESS, CANCEL or TIMEOUT.
 */
class TimedRequest {
	
	final AbstractPrintManager client;
	
	Logger2 logger;
	
	private final Object lock;
	
	/**
	 * default is PREPARED
	 */
	volatile TaskState state;
	
	TimerTask timeoutTask;
	long timeoutMillis;
	// guards the one-time callback dispatch
	Object responseLock;
	// response handed to the caller
	Response2 response;
	// inner message
	Request2 message;
	ResponseCallback2 callback;
	
	// --- Responses to this request are posted as events under this tag
	String tag;

	/**
	 * This runs after the delegate constructor sets the client default, so it overrides it. For
	 * example, 2 SECONDS gives 2000.
	 */
	public TimedRequest(AbstractPrintManager client,Request2 message,String id,long timeout,TimeUnit unit,ResponseCallback2 callback){
		this(client,message,id,callback);
		this.timeoutMillis = unit.toMillis(timeout);
	}
	
	// uses the client's default timeout
	public TimedRequest(AbstractPrintManager client,Request2 message,String id,ResponseCallback2 callback){
		this.client = client;
		
		this.logger = LogManager.getLogger(TimedRequest.class);
		this.lock = new Object();
		this.state = TaskState.PREPARED;
		this.timeoutMillis = this.client.config.getDefaultTimeout();
		// On expiry this calls cancel(), so a timed-out request ends with a CancelledResponse.
		this.timeoutTask = new TimerTask(){
			@Override
			public void run(){
				if(logger.isLoggable()){
					logger.debug("InnerMessage ["+TimedRequest.this.message.getClass().getName() + "] Timeout!"+timeoutMillis);
				}
				TimedRequest.this.cancel();
			}
		};
		this.responseLock = new Object();
		
		this.message = message;
		// Disposing the message cancels this request through CancelListener.
		if(this.message instanceof AbstractDisposable){
			((AbstractDisposable)this.message).setListener(new CancelListener(this));
		}
		
		this.callback = callback;
		
		this.tag = id;
	}
	
	/**
	 * A TimerTask can be scheduled only once. A second call throws IllegalStateException.
	 */
	final void scheduleTimeout(){
		client.timer.schedule(timeoutTask, timeoutMillis);
	}
	
	/**
	 * cancel request only when state is 'Prepared' or 'Running'.
	 */
	public void cancel(){
		// followUp records the step taken once the state block is left. 1 wakes the waiting caller. 0
		// dispatches the callback, since nobody is waiting yet.
		int followUp = -1;
		synchronized(lock){
			if(state == TaskState.RUNNING){
				this.response = new CancelledResponse(client);
				state = TaskState.CANCEL;
				followUp = 1;
			}else if(state == TaskState.PREPARED){
				this.response = new CancelledResponse(client);
				state = TaskState.CANCEL;
				followUp = 0;
			}else{
				//do nothing.
				return;
			}
		}
		if(followUp == 1){
			synchronized(lock){
				lock.notify();
			}
		}else if(followUp == 0){
			this.dispatchCallback();
		}
	}
	
	/**
	 * only allowed when state is 'running' 
	 * @param response
	 */
	public void complete(Response2 response){
		synchronized(lock){
			if(state != TaskState.RUNNING){
				return;
			}
			
			if(client.logger.isLoggable()){
				logger.debug("notify deviceResponse:" + (response == null ? "null" : response.getClass().getName()));
			}
			
			this.response = response;
			this.state = TaskState.SUCCESS;
		}
		
		synchronized(lock){
			lock.notify();
		}
	}
	
	/**
	 * start and wait 
	 * 
	 * @param thread
	 * @throws InterruptedException
	 */
	public boolean startAndAwait(Thread thread,long timeout) throws InterruptedException{
		// Returns false and starts nothing unless the state is still PREPARED.
		synchronized(lock){
			if(state != TaskState.PREPARED){
				return false;
			}
			if(client.logger.isLoggable()){
				client.logger.debug("start cmd...");
			}
			thread.start();
			this.state = TaskState.RUNNING;
		}
		
		synchronized(lock){
			// Wakes on complete() or cancel(), or after timeout ms. A timeout of 0 waits until
			// notified.
			if(state == TaskState.RUNNING){
				lock.wait(timeout);
			}
		}
		if(client.logger.isLoggable()){
			client.logger.debug("cmd end...");
		}
		return true;
	}
	
	/**
	 * Marks a running request as timed out.
	 */
	public void markTimedOut(){
		// Only RUNNING changes. A completed or cancelled request keeps its state.
		synchronized(lock){
			if(state == TaskState.RUNNING){
				this.state = TaskState.TIMEOUT;
			}
		}
	}
	
	/**
	 * Runs the callback once on a new thread and stops the timeout task.
	 */
	public void dispatchCallback(){
		// The callback runs off the caller's thread. Clearing it under responseLock makes later
		// dispatches do nothing.
		new Thread(new Runnable(){
			@Override
			public void run() {
				synchronized(responseLock){
					if(callback != null){
						timeoutTask.cancel();
						
						callback.onComplete(TimedRequest.this);
						
						callback = null;
					}
				}
			}
		}).start();
	}

}
