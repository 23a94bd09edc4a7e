/*
 * Service interface with a single call that hands a callback to startSniffing.
 */
package com.dorroro.nfc;

import android.os.IInterface;
import android.os.RemoteException;

public interface INfcService extends IInterface {
	void startSniffing(ISniffingCallback callback) throws RemoteException;
}
