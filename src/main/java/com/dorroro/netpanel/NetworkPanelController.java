/*
 * Drives a remote panel service through an INetWorkController binder, covering watermark, clock,
 * date and network-indicator views. bind resolves the service intent and binds. The connection
 * then stores the proxy in service and tells the PanelCallback, and after onConnected each method
 * here forwards one call to that proxy. Two guards are mixed: methods that call checkConnected
 * throw IllegalAccessError before a connection exists, while the other guarded setters silently do
 * nothing. unbind ends the binding made by bind.
 */
package com.dorroro.netpanel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.centerm.frame.aidl.INetWorkController;
import com.dorroro.service.DeviceService;

public class NetworkPanelController {

  private Context context;
  PanelCallback listener;
  /**
   * Null until onServiceConnected runs. onServiceDisconnected leaves it set, so checkConnected
   * still passes after a disconnect and calls go to the old proxy.
   */
  INetWorkController service;

  private ServiceConnection connection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName name, IBinder ibinder) {
      // asInterface wraps the binder in the AIDL proxy, or returns the local object when the
      // service runs in this process.
      service = INetWorkController.Stub.asInterface(ibinder);
      if(listener != null) listener.onConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      if(listener != null) listener.onDisconnected();
    }
  };

  public NetworkPanelController(Context context) {
    this.context = context;
  }

  /**
   * IllegalAccessError is an Error, so callers that catch only Exception or RemoteException will
   * not catch it.
   */
  private void checkConnected() {
    if (service == null) {
      throw new IllegalAccessError("service haven't been connected");
    }
  }

  /**
   * Context.unbindService throws IllegalArgumentException when this connection is not bound, for
   * example before bind or after a second unbind.
   */
  public void unbind() {
    context.unbindService(connection);
  }

  /**
   * Before connection this setter returns without doing anything, unlike setLocation, which
   * throws.
   */
  public void setWaterMarkAlpha(float alpha) throws RemoteException {
    if (service != null) {
      service.setWaterMarkAlpha(alpha);
    }
  }

  public void setViewColor(int color) throws RemoteException {
    if (service != null) {
      service.setViewColor(color);
    }
  }

  public void setLocation(int x, int y) throws RemoteException {
    checkConnected();
    if (service != null) {
      service.setLocation(x, y);
    }
  }

  /**
   * The callback is stored before binding so that onConnected and onDisconnected can reach it; a
   * null callback is allowed, and binding failures are then swallowed.
   */
  public void bind(PanelCallback callback) {
    listener = callback;
    try {
      Intent intent = DeviceService.resolveService(context, new Intent("com.centerm.frame.networkcontroller"));
      // The service is the one the package manager resolves for the action. Exceptions thrown
      // while starting the bind, a null intent when none resolves among them, go to onError.
      context.bindService(intent, connection, context.BIND_AUTO_CREATE);
    } catch (Exception e) {
      // Only an exception thrown from resolveService or bindService reaches here; a false result
      // from bindService is not reported.
      if(callback != null){
        callback.onError(e);
      }
    }
  }

  public void setDateFormat(String format) throws RemoteException {
    checkConnected();
    if (service != null) {
      service.setDateFormat(format);
    }
  }

  /**
   * This enable setter, like the signal, clock and date setters, skips silently when not
   * connected, while the eth and wifi setters throw.
   */
  public void setNetworkViewEnable(boolean enable) throws RemoteException {
    if (service != null) {
      service.setNetworkViewEnable(enable);
    }
  }

  public void setDigitalClockColor(int color) throws RemoteException {
    if (service != null) {
      service.setDigitalClockColor(color);
    }
  }

  public void setWaterMarkLogoContent(String logoContent) throws RemoteException {
    checkConnected();
    if (service != null) {
      service.setWaterMarkLogoContent(logoContent);
    }
  }

  public void setSignalViewEnable(boolean enable) throws RemoteException {
    if (service != null) {
      service.setSignalViewEnable(enable);
    }
  }

  /**
   * Getters call checkConnected before forwarding, so before onConnected they throw
   * IllegalAccessError instead of returning a default.
   */
  public boolean isNetworkViewEnable() throws RemoteException {
    checkConnected();
    return service.isNetworkViewEnable();
  }

  public int getViewColor() throws NumberFormatException, RemoteException {
    checkConnected();
    return service.getViewColor();
  }

  public void setWaterMarkColor(int color) throws RemoteException {
    checkConnected();
    service.setWaterMarkColor(color);
  }

  public void setWaterMarkDescriptionContent(String descriptionContent) throws RemoteException {
    checkConnected();
    if (service != null) {
      service.setWaterMarkDescriptionContent(descriptionContent);
    }
  }

  public void setClockViewEnable(boolean enable) throws RemoteException {
    if (service != null) {
      service.setClockViewEnable(enable);
    }
  }

  public void setTimeFormat(String format) throws RemoteException {
    checkConnected();
    if (service != null) {
      service.setTimeFormat(format);
    }
  }

  public void setDateEnable(boolean enable) throws RemoteException {
    if (service != null) {
      service.setDateEnable(enable);
    }
  }

  public boolean isSignalViewEnable() throws RemoteException {
    checkConnected();
    return service.isSignalViewEnable();
  }

  public void setEthViewEnable(boolean enable) throws RemoteException {
    checkConnected();
    if (service != null) {
      service.setEthViewEnable(enable);
    }
  }

  public boolean isClockViewEnable() throws RemoteException {
    checkConnected();
    return service.isClockViewEnbale();
  }

  public void setWifiMobileCoexsit(boolean enable) throws RemoteException {
    checkConnected();
    if (service != null) {
      service.setWifiMobileCoexsit(enable);
    }
  }

  public boolean isDateEnable() throws RemoteException {
    checkConnected();
    return service.isDateEnabel();
  }

  public void setWifiViewEnable(boolean enable) throws RemoteException {
    checkConnected();
    if (service != null) {
      service.setWifiViewEnable(enable);
    }
  }

  public boolean isEthViewEnable() throws RemoteException {
    checkConnected();
    return service.isEthViewEnable();
  }

  public boolean canWifiMobileCoexsit() throws RemoteException {
    return service.canWifiMobileCoexsit();
  }

  public boolean isWifiViewEnable() throws RemoteException {
    checkConnected();
    return service.isWifiViewEnable();
  }

  public int getLocationX() throws RemoteException {
    checkConnected();
    return service.getLocationX();
  }

  public int getLocationY() throws RemoteException {
    checkConnected();
    return service.getLocationY();
  }

  public String getDateFormat() throws RemoteException {
    checkConnected();
    return service.getDateFormat();
  }

  public boolean isWaterMarkOn() throws RemoteException {
    checkConnected();
    return service.isWaterMarkOn();
  }

  public int getWaterMarkColor() throws RemoteException {
    checkConnected();
    return service.getWaterMarkColor();
  }

  public float getWaterMarkAlpha() throws NumberFormatException, RemoteException {
    checkConnected();
    return service.getWaterMarkAlpha();
  }

  public String getWaterMarkLogoContent() throws RemoteException {
    checkConnected();
    return service.getWaterMarkLogoContent();
  }

  public String getWaterMarkDescriptionContent() throws RemoteException {
    checkConnected();
    return service.getWaterMarDescriptionContent();
  }

  public String getTimeFormat() throws RemoteException {
    checkConnected();
    return service.getTimeFormat();
  }
  
  /**
   * Needs a connection; a call made before onConnected throws IllegalAccessError.
   */
  public void restore() throws RemoteException {
    checkConnected();
    if(service != null){
      service.restore();
    }
  }
}
