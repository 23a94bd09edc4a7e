/*
 * Client side of the IMemoryCard4442 Binder interface, built like the other proxy: each method
 * writes the interface token and its arguments into a pooled Parcel, makes a blocking transaction
 * with a fixed code, and reads the exception header and then the result. Four methods return a
 * DeviceResponse preceded by a presence flag; the rest return the remote int unchanged. Codes and
 * argument order must match MemoryCard4442Stub.onTransact.
 */
package com.dorroro.memorycard;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

class MemoryCard4442Proxy
  implements IMemoryCard4442
{
  /**
   * Binder of the remote service, fixed at construction; asBinder returns it.
   */
  private IBinder mRemote;
  
  MemoryCard4442Proxy(IBinder remote)
  {
    this.mRemote = remote;
  }
  
  @Override
  public IBinder asBinder()
  {
    return this.mRemote;
  }
  
  /**
   * Matches the token every call writes, which the stub checks with enforceInterface.
   */
  public java.lang.String getDescriptor()
  {
    return "com.centerm.dev.memorycard.IMemoryCard4442";
  }
  
  @Override
  public int getFailCount()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.centerm.dev.memorycard.IMemoryCard4442");
      // Code 4 selects getFailCount in the stub; calls without arguments send only the token.
      this.mRemote.transact(4, data, reply, 0);
      // readException must come first: it consumes the header the stub writes with
      // writeNoException and rethrows any exception reported in its place.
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
  public int getStatus()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.centerm.dev.memorycard.IMemoryCard4442");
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
  public DeviceResponse readAtr()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    DeviceResponse deviceResponse;
    try
    {
      data.writeInterfaceToken("com.centerm.dev.memorycard.IMemoryCard4442");
      this.mRemote.transact(5, data, reply, 0);
      reply.readException();
      // A leading 0 means the remote method returned null, and no parcelable data follows.
      if (reply.readInt() != 0) {
        deviceResponse = DeviceResponse.CREATOR.createFromParcel(reply);
      } else {
        deviceResponse = null;
      }
    }
    finally
    {
      // Recycling in finally returns both parcels to the pool even when the remote call throws;
      // the response object was built before this point.
      reply.recycle();
      data.recycle();
    }
    return deviceResponse;
  }

  @Override
  public DeviceResponse readCardInfo()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    DeviceResponse deviceResponse;
    try
    {
      data.writeInterfaceToken("com.centerm.dev.memorycard.IMemoryCard4442");
      // Code 9 selects readCardInfo; like readAtr and readPage, it sends nothing besides the
      // token.
      this.mRemote.transact(9, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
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
  public DeviceResponse readData(byte address, byte length)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    DeviceResponse deviceResponse;
    try
    {
      data.writeInterfaceToken("com.centerm.dev.memorycard.IMemoryCard4442");
      // Each byte takes a full int slot in the parcel and comes back through readByte with its
      // sign intact, so address (byte)0xC8 is sent as -56 and still reads as 0xC8.
      data.writeByte(address);
      data.writeByte(length);
      this.mRemote.transact(3, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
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
  public DeviceResponse readPage()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    DeviceResponse deviceResponse;
    try
    {
      data.writeInterfaceToken("com.centerm.dev.memorycard.IMemoryCard4442");
      this.mRemote.transact(7, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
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
  public int updateBlock(byte address, byte[] bytes)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.centerm.dev.memorycard.IMemoryCard4442");
      data.writeByte(address);
      // The array is written after the address because the stub reads the byte first; a null array
      // is sent as length -1 and reaches the stub as null.
      data.writeByteArray(bytes);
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
  public int updateMemory(byte address, byte[] bytes)
      throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.centerm.dev.memorycard.IMemoryCard4442");
      data.writeByte(address);
      data.writeByteArray(bytes);
      // Code 8 reaches updateMemory, while updateBlock and writeData send the same
      // address-and-array layout under codes 6 and 2.
      this.mRemote.transact(8, data, reply, 0);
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
      data.writeInterfaceToken("com.centerm.dev.memorycard.IMemoryCard4442");
      data.writeByteArray(password);
      // Verification uses code 10, the highest code this interface defines.
      this.mRemote.transact(10, data, reply, 0);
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
  public int writeData(byte address, byte[] bytes)
      throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.centerm.dev.memorycard.IMemoryCard4442");
      data.writeByte(address);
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
