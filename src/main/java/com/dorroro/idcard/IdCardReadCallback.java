/*
 * Binder interface through which the reading service reports a read's outcome: success with card
 * data, cancellation, or an error code.
 */
package com.dorroro.idcard;

import android.os.IInterface;
import android.os.RemoteException;

public interface IdCardReadCallback extends IInterface {
	
	void onSuccess( IdCardInfo info ) throws RemoteException;
	
	void onCancelled() throws RemoteException;

	void onError( int code ) throws RemoteException;
}
