package com.dorroro.messaging;

/**
 * dispatchCallback invokes this at most once per request, on a separate thread.
 */
interface ResponseCallback2 {
	
	/**
	 * Called with the finished request.
	 * @param request
	 */
	void onComplete(TimedRequest request);

}
