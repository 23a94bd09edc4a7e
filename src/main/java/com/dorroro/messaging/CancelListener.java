package com.dorroro.messaging;

/**
 * Turns message disposal into request cancellation. Disposing after completion does nothing.
 */
class CancelListener implements Disposable {
	
	final TimedRequest request;
	
	CancelListener(TimedRequest request){
		this.request = request;
	}
	
	/**
	 * this method called when AbstractDisposable cancelled.
	 */
	@Override
	public void dispose(){
		request.cancel();
	}

}
