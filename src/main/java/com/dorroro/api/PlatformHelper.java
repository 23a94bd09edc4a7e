/*
 * Declares Android hooks: initialize and shut down with the Application, and ask a Context for
 * support, a version name and a device id.
 */
package com.dorroro.api;

import android.app.Application;
import android.content.Context;

public interface PlatformHelper {
	void initialize(Application app) throws Exception;
	boolean isSupported(Context context) throws Exception;
	String getVersionName(Context context) throws Exception;
	void shutdown(Application app) throws Exception;
	String getDeviceId(Context context) throws Exception;

}
