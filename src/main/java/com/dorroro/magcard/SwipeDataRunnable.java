/*
 * Main-thread task, posted by SwipeCallbackRelay.onSwipeSuccess, that hands one parsed card result
 * to the relay's callback.
 */
package com.dorroro.magcard;

class SwipeDataRunnable implements Runnable 
{
	private final MagCardData data;
	final SwipeCallbackRelay outer;
	
	SwipeDataRunnable(SwipeCallbackRelay outer, MagCardData data)
	{
		this.outer = outer;
		this.data = data;
	}

	@Override
	public void run() {
		outer.callback.onSwipeSuccess(data);
	}
}
