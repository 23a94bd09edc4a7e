package com.dorroro.window;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The terminal's window service ("WangposWindowService"), which shows or hides the floating view.
 */
public interface WindowService extends IInterface {
	void setSuspendViewVisibility(boolean visible) throws RemoteException;
}
