/*
 * Main-thread task holding one error code and message, captured when it was posted and delivered
 * to the relay's callback when the handler runs it.
 */
package com.dorroro.magcard;

class SwipeErrorRunnable implements Runnable 
{
	private final int code;
	private final String message;
	final SwipeCallbackRelay outer;
	
	SwipeErrorRunnable(SwipeCallbackRelay outer, int code, String message)
	{
		this.outer = outer;
		this.code = code;
		this.message = message;
	}

	@Override
	public void run() {
		outer.callback.onSwipeError(code, message);
	}
}
