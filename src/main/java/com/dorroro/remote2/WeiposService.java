/*
 * Remote service contract for looking up and removing service binders by id, reading a version
 * string and a string list, and showing a notification.
 */
package com.dorroro.remote2;

import android.app.Notification;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface WeiposService extends IInterface
{
  public IBinder getService(String serviceId) throws RemoteException;
  
  public String getVersion() throws RemoteException;
  
  @SuppressWarnings("rawtypes")
  public List getStringList() throws RemoteException;
  
  public void removeService(String serviceId) throws RemoteException;
  
  public void showNotification(int id, Notification notification) throws RemoteException;
}
