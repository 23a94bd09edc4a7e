/*
 * Adapts binder callbacks to an IdCardListener. Each incoming callback is posted to the service's
 * main-looper handler, so the listener runs on the main thread after the binder call has returned.
 */
package com.dorroro.idcard;

import android.os.RemoteException;

class ReadListenerRelay extends IdCardReadCallbackStub {

	/**
	 * Must be non-null, because the posted runnables call it without a check.
	 */
	IdCardListener listener = null;
	final IdCardService service;

	public ReadListenerRelay( IdCardService service, IdCardListener listener ){
		this.service = service;
		this.listener  = listener;
	}
	
	@Override
	public void onCancelled() throws RemoteException {
		service.handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onCancelled();
			}
		});
	}

	@Override
	public void onError(final  int code) throws RemoteException {
		service.handler.post(new Runnable(){
			@Override
			public void run() {
				listener.onError(code);
			}
		});
	}

	@Override
	public void onSuccess(final IdCardInfo info) throws RemoteException {
		service.handler.post(new Runnable(){
			@Override
			public void run() {
				listener.onSuccess(info);
			}
		});
	}
	
}
