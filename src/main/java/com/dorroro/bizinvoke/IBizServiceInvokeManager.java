package com.dorroro.bizinvoke;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The WUI business channel ("service_biz_invoke"): queries, permission checks, reports and
 * payloads, with events pushed back to a package's registered callback.
 */
public interface IBizServiceInvokeManager extends IInterface {
	InvokeResponse invokeService(InvokeRequest request) throws RemoteException;
	boolean isAllowed(String key, String value) throws RemoteException;
	void report(String packageName, String table, String json) throws RemoteException;
	int sendPayload(String table, byte[] data) throws RemoteException;
	/** A null callback unregisters the package. */
	void registerCallback(String packageName, IEventCallback callback) throws RemoteException;
}
