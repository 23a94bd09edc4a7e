/*
 * Forwards ServiceApi2 calls to an implementation class that AbiChecker picks and that is built
 * through its (Handler, Context) constructor. Unlike the device and NFC proxies, it binds its
 * ProxyState to the context before checking that a delegate exists. The level and label setters
 * record their value after forwarding, while setStatus and the queries pass straight through.
 */
package com.dorroro.remote;

import android.content.Context;
import android.os.Handler;

import com.dorroro.loader.AbiChecker;
import com.dorroro.loader.ProxyState;

import java.lang.reflect.InvocationTargetException;

public class ServiceProxy implements ServiceApi2 {
	private ServiceApi2 destApi = null;
	private final ProxyState state = new ProxyState();

	@SuppressWarnings("unchecked")
	public ServiceProxy(Handler handler, Context context) {
		Class dest = AbiChecker.getInstance().findImplementation(context, ServiceApi2.class);
		// Each reflection failure is printed and the state binding below still happens whatever
		// the outcome; construction then fails if no delegate could be built.
		try {
			destApi = (ServiceApi2) dest.getConstructor(Handler.class,
					Context.class).newInstance(handler, context);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		state.bind(context);
		if (destApi == null) {
			throw new IllegalStateException("No usable ServiceApi2 implementation");
		}
	}

	@Override
	public void reset() {
		destApi.reset();
	}

	@Override
	public boolean hasPermission(String perm) {

		return destApi.hasPermission(perm);
	}

	@Override
	public void setLevel(int level) {
		destApi.setLevel(level);
		// Recording follows the delegate call, so a value the delegate rejects with an exception
		// is not recorded.
		state.record(level);
	}

	@Override
	public String getLabel() {

		return destApi.getLabel();
	}

	@Override
	public void setLabel(String label) {
		destApi.setLabel(label);
		state.record(label);
	}

	@Override
	public String getStatus() {

		return destApi.getStatus();
	}

	@Override
	public void setStatus(String status) {
		// Status changes are forwarded but, unlike level and label, not recorded in the proxy
		// state.
		destApi.setStatus(status);

	}

	@Override
	public boolean isReady() {

		return destApi.isReady();
	}

	@Override
	public String getSerial() {

		return destApi.getSerial();
	}

	@Override
	public int getCount() {

		return destApi.getCount();
	}

	@Override
	public String getPath() {

		return destApi.getPath();
	}

	@Override
	public boolean isActive() {

		return destApi.isActive();
	}
}
