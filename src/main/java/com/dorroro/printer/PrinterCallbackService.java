package com.dorroro.printer;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The print service's callback: a result code and a message.
 */
public interface PrinterCallbackService extends IInterface {
	void onResult(int code, String message) throws RemoteException;
}
