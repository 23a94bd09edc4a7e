/*
 * Single entry point to a bound service. bind takes a Context and a ConnectionListener. Typed
 * getters then return the Releasable controls declared in this package. getService(Class) gives a
 * generic lookup, and getProperty, getStatus and getVersion give plain values.
 */
package com.dorroro.api2;

import android.app.Notification;
import android.content.Context;

import cn.weipass.pos.sdk.Ped;

import com.dorroro.exception3.ApiException;

import java.util.List;

public interface ServiceFacade {
	public static final int FLAG_ONE = 1;
	public static final int FLAG_THREE = 3;
	public static final int FLAG_TWO = 2;
	void init();
	void setTag(String tag);
	void setEnabled(boolean enabled);
	/**
	 * ApiException extends RuntimeException, so these throws clauses do not force callers to catch
	 * it, but any such getter can still throw at run time.
	 */
	void notifyUser(int id, Notification notification) throws ApiException;
	FlagsControl getFlags() throws ApiException;
	Object getProperty(String key);
	PlaybackControl getPlaybackControl() throws ApiException;
	CallbackRegistry getRegistry() throws ApiException;
	ResponseRegistry getResponses() throws ApiException;
	PlayerControl getPlayerControl() throws ApiException;
	RequestSender getRequestSender() throws ApiException;
	RequestHandler getRequestHandler() throws ApiException;
	ToggleControl getToggle() throws ApiException;
	MetadataProvider getMetadata() throws ApiException;
	ShareService getShareService() throws ApiException;
	PluginService getPluginService() throws ApiException;
	String getVersion() throws ApiException;
	Transport getTransport() throws ApiException;
	TextDrawControl getTextRenderer() throws ApiException;
	int getStatus(int which);
	Object getService(Class type);
	List getAvailableItems();
	void bind(Context context, ConnectionListener listener);
	Ped getPedDevice();
	void setConnectionListener(ConnectionListener listener);
	ViewControl getViewControl();
}
