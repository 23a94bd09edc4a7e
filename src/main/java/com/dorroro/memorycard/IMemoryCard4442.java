/*
 * Declares the remote operations for a second memory card type, addressed by single-byte offsets:
 * status and failure-count queries, reads of data, ATR, card info and page, three kinds of
 * byte-array write, and password verification.
 */
package com.dorroro.memorycard;

import android.os.IInterface;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

public abstract interface IMemoryCard4442
  extends IInterface
{
  public abstract int getFailCount()
    throws RemoteException;
  
  public abstract int getStatus()
    throws RemoteException;
  
  public abstract DeviceResponse readAtr()
    throws RemoteException;
  
  public abstract DeviceResponse readCardInfo()
    throws RemoteException;
  
  /**
   * Address and length are Java bytes, so values above 127 are held as negative numbers.
   */
  public abstract DeviceResponse readData(byte address, byte length)
    throws RemoteException;
  
  public abstract DeviceResponse readPage()
    throws RemoteException;
  
  public abstract int updateBlock(byte address, byte[] data)
    throws RemoteException;
  
  public abstract int updateMemory(byte address, byte[] data)
    throws RemoteException;
  
  public abstract int verifyPassword(byte[] password)
    throws RemoteException;
  
  public abstract int writeData(byte address, byte[] data)
    throws RemoteException;
}
