/*
 * Base class for asynchronous card results that reach a MainThreadTask as a Parcel.
 * CardDriver.startListening binds it with setDriver and marks it active. When a Parcel arrives,
 * handleParcel reads a name and acts only if that name equals the bound driver's cardId: it then
 * clears the active flag, cancels the driver's registration and hands the rest of the Parcel to
 * onResult for the subclass to decode.
 */
package com.dorroro.card3;

import android.os.Parcel;
import com.dorroro.bridge.MessageDispatcher;
import com.dorroro.task.MainThreadTask;

abstract class CardListener extends MainThreadTask {
	private boolean active;
	CardDriver driver = null;
	
	/*
	 * Construct a listener with the default looper.
	 */
	public CardListener() {
	}
	
	/*
	 * Construct a listener with a specific looper.
	 */
	public CardListener(MessageDispatcher looper) {
		super(looper);
	}

	@Override
	final protected void handleParcel(Parcel res) {
		CardDriver _driver = this.driver;
		if (_driver == null) {
			return;
		}
		
		String name = res.readString();
		
		if (name.equals(_driver.cardId)) {
			synchronized (this) {
				setActive(false);
			}
			_driver.cancelListening();			
			onResult(res);
		}
	}
	
	protected final void setDriver(CardDriver driver) {
		this.driver = driver;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public CardDriver getDriver() {
		return driver;
	}

	@Override
	public void onStart() {
		synchronized (this) {
			setActive(false);
		}
	}
	
	protected abstract void onResult(Parcel res);
	
	public boolean isActive() {
		return active;
	}
}
