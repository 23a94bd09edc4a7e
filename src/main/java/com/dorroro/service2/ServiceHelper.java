/*
 * Static facade over the MasterController singleton with no state of its own; the private
 * constructor blocks instantiation. connect registers with a Context, connectWithArgs also passes
 * a string array of permissions, and disconnect unregisters. Connection errors surface as the
 * declared checked exceptions.
 */
package com.dorroro.service2;

import android.content.Context;

import com.dorroro.binder.MasterController;
import com.dorroro.exception2.CancelException;
import com.dorroro.exception2.ConfigException;
import com.dorroro.exception2.ProtocolException;
import com.dorroro.exception2.TokenException;

public class ServiceHelper {
	private ServiceHelper() {

	}

	public static void disconnect() {
		MasterController.getInstance().unregister();
	}

	public static void connect(Context context)
			throws ProtocolException, ConfigException, CancelException,
			TokenException {
		MasterController.getInstance().register(context);
	}

	public static void connectWithArgs(Context context, String[] args)
			throws ProtocolException, ConfigException, CancelException,
			TokenException {
		MasterController.getInstance()
				.registerWithPermissions(context, args);
	}
}
