/*
 * Main-thread task that tells the relay's callback a swipe was detected.
 */
package com.dorroro.magcard;

class SwipeEventRunnable implements Runnable 
{
	final SwipeCallbackRelay outer;
	
	SwipeEventRunnable(SwipeCallbackRelay outer)
	{
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.callback.onSwipeEvent();
	}
}
