package com.dorroro.binder;

import android.os.IBinder;
import android.os.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the terminal's system service manager (android.os.ServiceManager on the device),
 * through which MasterController finds "masterCtlService" and "masterCtlService_extend". Those are
 * services of the terminal's device host, which this machine lacks: both names answer with the
 * stand-in binder {@link MasterCtlService}. Other names go to the platform's service manager.
 */
public class ServiceManager2 {

	private static final Map<String, IBinder> services = new HashMap<String, IBinder>();

	static {
		MasterCtlService service = new MasterCtlService();
		services.put("masterCtlService", service);
		services.put("masterCtlService_extend", service);
	}

	public static synchronized IBinder getService(String name) {
		IBinder binder = services.get(name);
		return binder != null ? binder : ServiceManager.getService(name);
	}
}
