/*
 * Declares the remote operations on a memory card reached over Binder: status and failure-count
 * queries, offset-based reads, writes and value sets, and setting and verifying a password, each
 * of which may fail with RemoteException.
 */
package com.dorroro.memorycard;

import android.os.IInterface;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

public abstract interface IMemoryCard102
  extends IInterface
{
  public abstract int getFailCount()
    throws RemoteException;
  
  public abstract int getStatus()
    throws RemoteException;
  
  public abstract DeviceResponse readData(int offset, int length)
    throws RemoteException;
  
  public abstract int setPassword(byte[] password)
    throws RemoteException;
  
  public abstract int setValue(int offset, int value)
    throws RemoteException;
  
  public abstract int verifyPassword(byte[] password)
    throws RemoteException;
  
  public abstract int writeData(int offset, int length, byte[] data)
    throws RemoteException;
}
