/*
 * Binder interface for a sonar service that sends bytes, registers a data callback, sets a mode,
 * and starts, stops or resets.
 */
package com.dorroro.sonar;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISonarService extends IInterface {
	void sendData(byte[] data) throws RemoteException;

	void registerCallback(ISonarCallback callback) throws RemoteException; // 注册回调

	void setMode(int mode) throws RemoteException;

	void start() throws RemoteException;

	void stop() throws RemoteException;

	void reset() throws RemoteException;
}
