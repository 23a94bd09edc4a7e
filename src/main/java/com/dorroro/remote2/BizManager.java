/*
 * Remote contract to send data under an id with a result callback, register a push callback for an
 * id, or cancel an id.
 */
package com.dorroro.remote2;

import android.os.IInterface;
import android.os.RemoteException;

public interface BizManager extends IInterface
{
  public void cancel(String bizId) throws RemoteException;
  
  public void register(String bizId, PushCallback call) throws RemoteException;
  
  public void send(String bizId, byte[] data, BizCallback cb) throws RemoteException;
}
