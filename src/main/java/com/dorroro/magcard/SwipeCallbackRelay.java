/*
 * Receives listener calls on a Binder thread and posts each one as a runnable to the service's
 * main-looper handler. As a result the caller's SwipeCallback runs on the main thread, in the
 * order the calls arrived, and never on the Binder thread.
 */
package com.dorroro.magcard;

import android.os.RemoteException;

class SwipeCallbackRelay extends OnSwipedListenerStub 
{
	final MagCardService service;
	SwipeCallback callback;
	
	public SwipeCallbackRelay(MagCardService service, SwipeCallback callback) 
	{
		super();
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void onSwipeError(int code, String msg) throws RemoteException 
	{
		service.mainHandler.post(new SwipeErrorRunnable(this, code, msg));
	}

	@Override
	public void onSwipeEvent() throws RemoteException 
	{
		service.mainHandler.post(new SwipeEventRunnable(this));
	}

	@Override
	public void onSwipeSuccess(MagCardData data) throws RemoteException 
	{
		service.mainHandler.post(new SwipeDataRunnable(this, data));
	}

}
