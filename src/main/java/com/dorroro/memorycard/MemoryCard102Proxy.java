/*
 * Client side of the IMemoryCard102 Binder interface: each method packs its arguments into a
 * pooled Parcel behind the interface token, sends a blocking transaction with a method-specific
 * code, then unpacks the reply. The codes and the argument order must match what
 * MemoryCard102Stub.onTransact reads, or a call reaches the wrong handler or misreads its
 * arguments. Every reply begins with the exception header, which readException rethrows on the
 * caller's side before any result is read.
 */
package com.dorroro.memorycard;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

class MemoryCard102Proxy
  implements IMemoryCard102
{
  /**
   * Binder of the remote service; every transaction goes through it, and asBinder hands it back.
   */
  private IBinder mRemote;
  
  MemoryCard102Proxy(IBinder remote)
  {
    this.mRemote = remote;
  }
  
  @Override
  public IBinder asBinder()
  {
    return this.mRemote;
  }
  
  /**
   * Returns the same descriptor that each call writes as its interface token.
   */
  public String getDescriptor()
  {
    return "com.centerm.dev.memorycard.IMemoryCard102";
  }
  
  @Override
  public int getFailCount()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.centerm.dev.memorycard.IMemoryCard102");
      // Flag 0 makes the call block until the remote side has filled the reply.
      this.mRemote.transact(4, data, reply, 0);
      reply.readException();
      return reply.readInt();
    }
    finally
    {
      // Both parcels return to the pool on every path, including when transact or readException
      // throws.
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public int getStatus()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.centerm.dev.memorycard.IMemoryCard102");
      this.mRemote.transact(1, data, reply, 0);
      reply.readException();
      return reply.readInt();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public DeviceResponse readData(int offset, int length)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    DeviceResponse deviceResponse;
    try
    {
      data.writeInterfaceToken("com.centerm.dev.memorycard.IMemoryCard102");
      data.writeInt(offset);
      data.writeInt(length);
      this.mRemote.transact(3, data, reply, 0);
      reply.readException();
      // The stub writes 1 before a non-null response and 0 for null, so this int decides whether a
      // DeviceResponse follows.
      if (reply.readInt() != 0)
      {
        deviceResponse = DeviceResponse.CREATOR.createFromParcel(reply);
      } else {
        deviceResponse = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return deviceResponse;
  }

  @Override
  public int setPassword(byte[] password)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.centerm.dev.memorycard.IMemoryCard102");
      // A null array is written as a length of -1 and reaches the stub as null.
      data.writeByteArray(password);
      this.mRemote.transact(7, data, reply, 0);
      reply.readException();
      return reply.readInt();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public int setValue(int offset, int value)
      throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.centerm.dev.memorycard.IMemoryCard102");
      data.writeInt(offset);
      data.writeInt(value);
      this.mRemote.transact(5, data, reply, 0);
      reply.readException();
      return reply.readInt();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public int verifyPassword(byte[] password)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.centerm.dev.memorycard.IMemoryCard102");
      data.writeByteArray(password);
      this.mRemote.transact(6, data, reply, 0);
      reply.readException();
      return reply.readInt();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public int writeData(int offset, int length, byte[] bytes)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.centerm.dev.memorycard.IMemoryCard102");
      data.writeInt(offset);
      data.writeInt(length);
      // Offset and length go first, in the order the stub reads them back; the array carries its
      // own length prefix.
      data.writeByteArray(bytes);
      this.mRemote.transact(2, data, reply, 0);
      reply.readException();
      return reply.readInt();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
