/*
 * Callback interface that receives an index and a path string through onResult.
 */
package com.dorroro.photo;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPhotographCallback extends IInterface {
	void onResult(int index, String path) throws RemoteException;
}
