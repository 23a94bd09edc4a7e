/*
 * Declares the terminal connection lifecycle: initialize, connect through a DeviceFinder or by
 * name, query the session, state, timeout and retries, reset or disconnect. SdkHelper hands out
 * ConnectionManager's instance as this type.
 */
package com.dorroro.device3;

import android.content.Context;

import com.dorroro.device9.DeviceFinder;
import com.dorroro.device9.DeviceSession;
import com.dorroro.event.EventDispatcher;
import com.dorroro.connector.ConnectorSource;

public abstract interface DeviceController
{
  public abstract void initialize()
    throws Exception;
  
  public abstract void connect(Context context, DeviceFinder driver, ConnectorSource config, EventDispatcher handlerProvider);
  
  public abstract void connectByName(Context context, String name, ConnectorSource config, EventDispatcher handlerProvider);
  
  public abstract DeviceSession getDeviceInfo();
  
  public abstract void disconnect();
  
  public abstract void reset();
  
  public abstract ConnectionState getState();
  
  public abstract int getTimeout();
  
  public abstract int getRetries();
}
