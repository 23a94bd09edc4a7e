package com.dorroro.auth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The authorization service's callback: the id of the outcome.
 */
public interface AuthCallback extends IInterface {
	void onCallback(int callbackID) throws RemoteException;
}
