package com.dorroro.auth;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * The WUI authorization and sharing service ("service_authorize"); outcomes come back as ids
 * through the registered AuthCallback.
 */
public interface AuthService extends IInterface {
	void registerCallback(AuthCallback callback) throws RemoteException;
	/** images maps the image's name to its bitmap. */
	void shareImage(String name, Map images, int format, List targets) throws RemoteException;
	void sendMessage(String message, String appId, String packageName) throws RemoteException;
	boolean isReady() throws RemoteException;
	boolean isInstalled(String appId) throws RemoteException;
	boolean hasAccess(String auth, String api) throws RemoteException;
	/** The service's information as a JSON object. */
	String getInfo() throws RemoteException;
	boolean updateItem(String key, String value) throws RemoteException;
}
