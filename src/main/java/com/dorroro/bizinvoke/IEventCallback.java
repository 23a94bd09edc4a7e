package com.dorroro.bizinvoke;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Events pushed by the business service to a registered package.
 */
public interface IEventCallback extends IInterface {
	void onEvent(String table, String key, byte[] data) throws RemoteException;
	void onStatus(boolean status, String info) throws RemoteException;
}
