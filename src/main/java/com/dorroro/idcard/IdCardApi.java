/*
 * Binder interface for starting a timed card read with a result callback, cancelling it, or
 * resetting the device.
 */
package com.dorroro.idcard;

import android.os.IInterface;
import android.os.RemoteException;

public interface IdCardApi extends IInterface{
	
	void startRead( int timeout , IdCardReadCallback listener ) throws RemoteException;

	void cancelRead() throws RemoteException;

	void reset() throws RemoteException;
}
