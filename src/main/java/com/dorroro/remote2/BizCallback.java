/*
 * Contract through which a service hands a text or byte-array result back to its caller over
 * Binder.
 */
package com.dorroro.remote2;

import android.os.IInterface;
import android.os.RemoteException;

public interface BizCallback extends IInterface
{
  public void deliverText(String ret) throws RemoteException;
  
  public void deliverData(byte[] data) throws RemoteException;
}
