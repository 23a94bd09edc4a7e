/*
 * Binder interface that takes a timeout and an IScanCallback to register for scan results.
 */
package com.dorroro.scan;

import android.os.IInterface;
import android.os.RemoteException;

public interface IScanService extends IInterface {

	void registerCallback(int timeout, IScanCallback callback) throws RemoteException;
}
