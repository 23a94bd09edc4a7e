/*
 * Callback interface through which a scan service delivers a state and a code string.
 */
package com.dorroro.scan;

import android.os.IInterface;
import android.os.RemoteException;

public interface IScanCallback extends IInterface {
	void onResult(int state, String code) throws RemoteException;
}
