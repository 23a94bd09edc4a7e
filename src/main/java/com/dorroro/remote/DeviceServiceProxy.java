/*
 * Forwards every DeviceServiceApi call to an implementation class that AbiChecker picks at runtime
 * and that is built through its (Handler, Context) constructor. The baud and port setters also
 * record their value in a ProxyState bound to the context at construction. The other calls pass
 * straight through.
 */
package com.dorroro.remote;

import android.content.Context;
import android.os.Handler;

import com.dorroro.loader.AbiChecker;
import com.dorroro.loader.ProxyState;

import java.lang.reflect.InvocationTargetException;

public final class DeviceServiceProxy implements DeviceServiceApi {
	private DeviceServiceApi mDevice = null;
	private final ProxyState state = new ProxyState();

	@SuppressWarnings("unchecked")
	public DeviceServiceProxy(Handler handler, Context context) {
		Class dest = AbiChecker.getInstance().findImplementation(context, DeviceServiceApi.class);
		// Reflection failures are only printed. The null check below turns them into an
		// IllegalStateException, so a constructed proxy always has a delegate and its state is
		// bound only when one exists.
		try {
			mDevice = (DeviceServiceApi) dest.getConstructor(Handler.class,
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

		if (mDevice == null) {
			throw new IllegalStateException("DeviceServiceApi implementation could not be constructed");
		}
		state.bind(context);
	}

	@Override
	public final void setBaud(int baud) {
		mDevice.setBaud(baud);
		// Recorded only after the delegate call returns, so a setter that throws leaves no record.
		state.record(baud);
	}

	@Override
	public final void setPort(String port) {
		mDevice.setPort(port);
		state.record(port);
	}

	@Override
	public final void setFilter(String filter) {
		mDevice.setFilter(filter);
	}

	@Override
	public final synchronized boolean isOpen() {
		return mDevice.isOpen();
	}

	@Override
	public final void close() {
		mDevice.close();
	}

	@Override
	public final String getSerial() {

		return mDevice.getSerial();
	}

	@Override
	public final String getModel() {
		return mDevice.getModel();
	}

	@Override
	public final String getAddress() {

		return mDevice.getAddress();
	}

	@Override
	public final int getChannel() {

		return mDevice.getChannel();
	}

	@Override
	public final String getFirmware() {

		return mDevice.getFirmware();
	}

}
