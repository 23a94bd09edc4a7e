/*
 * Sends one TimedRequest's message on its own thread through the requester's connection, using the
 * request's timeout, and hands the result to the request's complete method. If the request has a
 * tag, responses the connection reports through the callback are posted to the EventBus under that
 * tag.
 */
package com.dorroro.messaging;

import com.dorroro.protocol.Response2;

class SendThread extends Thread{
	
	final Requester requester;
	private final TimedRequest task;
	private ResponseCallback responder;
	
	public SendThread(Requester requester,TimedRequest task){
		super();
		
		this.requester = requester;
		this.task = task;
		
		// With no tag the responder stays null, so null is passed to send.
		if(task.tag != null){
			responder = new ResponseCallback(){
				@Override
				public void onResponse(Response2 response) {
					EventBus.getInstance().post(new NamedHandle(task.tag,response));
				}
			};
		}
	}
	
	@Override
	public void run(){

		if(task == null){
			return;
		}
		
		Response2 response = null;
		try {
			if(requester.client.logger.isLoggable()){
				requester.client.logger.debug("start send innerMessage!");
			}
			response = requester.connection.send(task.message,responder,task.timeoutMillis);
			if(requester.client.logger.isLoggable()){
				requester.client.logger.debug("send innerMessage finished!");
			}
		} catch (InterruptedException e) {
			// DO Nothing
		}catch(Exception e){
			requester.client.logger.error("send request meet error!,connection should be closed!",e);
			
			requester.failed = true;
			requester.failure = e;
			
			response = new FailedResponse(requester.client,e);
		}
		// An interrupted send also reaches here with a null response, so it completes as a
		// FailedResponse too.
		if(response == null){
			if(requester.client.logger.isLoggable()){
				requester.client.logger.debug("send innerMessage meet null response!");
			}
			response = new FailedResponse(requester.client,new NullPointerException("send but return null response!"));
		}
		
		task.complete(response);
	}

}
