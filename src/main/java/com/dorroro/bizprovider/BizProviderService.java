/*
 * Declares the calls a client makes to the bizProvider remote service, each keyed by a response ID
 * string and each able to fail with RemoteException when crossing processes.
 */
package com.dorroro.bizprovider;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface BizProviderService extends IInterface
{
	//注册观察者
    void registerCallback(String responseID, EventCallback callback) throws RemoteException;
    
    void setStatus(String responseID,int status)throws RemoteException;
    
	void cancelRequest(String responseID)throws RemoteException;

	void uploadRecord(int deviceType, String responseID, Map data,String deviceID,String deviceModel) throws RemoteException;
}
