/*
 * Callback interface through which a sonar service hands received bytes to a client.
 */
package com.dorroro.sonar;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISonarCallback extends IInterface {
	void onDataReceived(byte[] data) throws RemoteException; // 回调
}
