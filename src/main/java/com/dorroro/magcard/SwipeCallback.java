/*
 * Caller-facing swipe callbacks, which SwipeCallbackRelay delivers on the main thread.
 */
package com.dorroro.magcard;

public interface SwipeCallback 
{
	public void onSwipeError(int code, String message) ;
	public void onSwipeEvent();
	public void onSwipeSuccess(MagCardData data) ;
}
