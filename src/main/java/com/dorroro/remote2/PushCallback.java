/*
 * Callback through which a service pushes raw byte data to a registered client.
 */
package com.dorroro.remote2;

import android.os.IInterface;
import android.os.RemoteException;

public interface PushCallback extends IInterface
{
  public void deliverPush(byte[] data) throws RemoteException;
}
