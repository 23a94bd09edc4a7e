/*
 * Base for clients of one named remote service. Construction checks the shared manager's
 * connection. If connected, it fetches a binder by getServiceName, passes it to
 * onServiceConnected, and then calls onConnected. isAvailable rechecks the manager, then the
 * subclass's binder, and rebinds once if that binder is absent, dead or silent. Missing services
 * and RemoteExceptions go to the manager's showError.
 */
package com.dorroro.binder2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.exception3.ApiException;
import com.dorroro.remote2.WeiposService;

abstract class RemoteServiceClient {
	/**
	 * getInstance's result is cast, so anything other than a WuiServiceManager fails with
	 * ClassCastException before the constructor body runs.
	 */
	private WuiServiceManager serviceManager = (WuiServiceManager) WuiServiceManager.getInstance();

	abstract String getServiceName();
	abstract IInterface getInterface();
	abstract void onConnected();
	abstract void onServiceConnected(IBinder binder);

	RemoteServiceClient() {
		// This runs in the superclass constructor, so subclass overrides called from bindService
		// run before the subclass's own field initializers.
		if (this.serviceManager.ensureConnected()) {
			bindService();
		}
	}

	private void bindService() throws ApiException {
		WeiposService weiposService = this.serviceManager.getWuiService();
		try {
			IBinder binder = weiposService.getService(getServiceName());
			if (binder != null) {
				onServiceConnected(binder);
				onConnected();
			} else {
				this.serviceManager.showError(String.format("不支持 %s能力！", getClass().getName()));
			}
		} catch (RemoteException e) {
			ThrowableExtension.printStackTrace(e);
			this.serviceManager.showError(e.getMessage());
		}
	}

	// Rebinds when the current binder is missing or dead
	private boolean ensureConnected() {
		if (getInterface() != null) {
			IBinder binder = getInterface().asBinder();
			if (binder.isBinderAlive() && binder.pingBinder()) {
				return true;
			}
		}
		// Passing null first lets a subclass that stores the binder drop the stale one, so the
		// check below only sees a fresh bind.
		onServiceConnected(null);
		bindService();
		if (getInterface() != null) {
			return true;
		}
		serviceManager.logServiceMissing(getClass().getName());
		return false;
	}

	WuiServiceManager getServiceManager() {
		return this.serviceManager;
	}

	boolean isAvailable() {
		// This short-circuits: if the manager is not connected, the client's own binder is neither
		// checked nor rebound.
		return this.serviceManager.ensureConnected() && ensureConnected();
	}
}
