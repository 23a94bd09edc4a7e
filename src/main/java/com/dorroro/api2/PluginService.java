package com.dorroro.api2;

import java.util.Map;

/**
 * Releasable plugin invoker. invoke takes an ACTION code, a provider id, a raw parameter Map and
 * an extra string. Lists and messages come back through the ListCallback given to setListener. The
 * string constants are the literal keys and ids this service works with.
 */
public interface PluginService extends Releasable {
	public static final int ACTION_START = 1;
	public static final int ACTION_STOP = 2;
	public static final String CALLBACK_ACTIVITY_KEY = "KEY_CALLBACK_ACTIVITY";
	public static final String ICON_KEY = "icon";
	public static final String INVOKER_KEY = "KEY_INVOKER";
	public static final String NAME_KEY = "name";
	public static final String PARAMS_KEY = "KEY_PARAMS";
	public static final String PROVIDER_ID = "providerId";
	public static final String SERVICE_TYPE_KEY = "KEY_SERVICETYPE";

	void setListener(ListCallback listener);
	void setState(int state);
	void invoke(int action, String providerId, Map params, String extra);
}
