/*
 * Server side of the IMemoryCard4442 Binder interface: a service extends this stub with the card
 * operations, and onTransact turns each incoming code into a call of the matching method, writing
 * the exception header and then the result. Methods that return DeviceResponse reply with a
 * presence flag followed by the parcelable. asInterface gives callers either the local stub or a
 * MemoryCard4442Proxy that wraps a remote binder.
 */
package com.dorroro.memorycard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

public abstract class MemoryCard4442Stub
  extends Binder
  implements IMemoryCard4442
{
  private static final String DESCRIPTOR = "com.centerm.dev.memorycard.IMemoryCard4442";
  /**
   * Transaction codes 1 to 10, one per method; the proxy sends these same values as literals, so
   * changing one here needs the same change there.
   */
  static final int TRANSACTION_getFailCount = 4;
  static final int TRANSACTION_getStatus = 1;
  static final int TRANSACTION_readAtr = 5;
  static final int TRANSACTION_readCardInfo = 9;
  static final int TRANSACTION_readData = 3;
  static final int TRANSACTION_readPage = 7;
  static final int TRANSACTION_updateBlock = 6;
  static final int TRANSACTION_updateMemory = 8;
  static final int TRANSACTION_verifyPassword = 10;
  static final int TRANSACTION_writeData = 2;
  
  public MemoryCard4442Stub()
  {
    // Attaching the interface is what lets asInterface return this object directly to callers in
    // the same process.
    attachInterface(this, "com.centerm.dev.memorycard.IMemoryCard4442");
  }
  
  public static IMemoryCard4442 asInterface(IBinder binder)
  {
    if (binder == null) {
      // A null binder gives a null interface rather than a proxy.
      return null;
    }
    IInterface iInterface = binder.queryLocalInterface("com.centerm.dev.memorycard.IMemoryCard4442");
    // The instanceof check ensures that a local interface registered under this descriptor really
    // has the IMemoryCard4442 type before the cast.
    if ((iInterface != null) && ((iInterface instanceof IMemoryCard4442))) {
      return (IMemoryCard4442)iInterface;
    }
    return new MemoryCard4442Proxy(binder);
  }
  
  @Override
  public IBinder asBinder()
  {
    return this;
  }
  
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean handled = true;
    int result;
    DeviceResponse response;
    switch (code)
    {
    default: 
      // Unknown codes fall back to Binder, which handles the framework's standard transactions and
      // returns false for the rest.
      return super.onTransact(code, data, reply, flags);
    // IBinder.INTERFACE_TRANSACTION
    case 1598968902: 
      reply.writeString("com.centerm.dev.memorycard.IMemoryCard4442");
      return handled;
    case 1: 
      data.enforceInterface("com.centerm.dev.memorycard.IMemoryCard4442");
      result = getStatus();
      reply.writeNoException();
      reply.writeInt(result);
      return handled;
    case 2: 
      data.enforceInterface("com.centerm.dev.memorycard.IMemoryCard4442");
      // The address byte is read before the array, mirroring the order in which the proxy writes
      // them.
      result = writeData(data.readByte(), data.createByteArray());
      reply.writeNoException();
      reply.writeInt(result);
      return handled;
    case 3: 
      data.enforceInterface("com.centerm.dev.memorycard.IMemoryCard4442");
      // Both reads run left to right, so the first byte is the address and the second is the
      // length.
      response = readData(data.readByte(), data.readByte());
      reply.writeNoException();
      if (response != null)
      {
        reply.writeInt(1);
        response.writeToParcel(reply, 1);
        return handled;
      }
      // A 0 flag with no payload tells the proxy the result was null.
      reply.writeInt(0);
      return handled;
    case 4: 
      data.enforceInterface("com.centerm.dev.memorycard.IMemoryCard4442");
      result = getFailCount();
      reply.writeNoException();
      reply.writeInt(result);
      return handled;
    case 5: 
      data.enforceInterface("com.centerm.dev.memorycard.IMemoryCard4442");
      response = readAtr();
      reply.writeNoException();
      if (response != null)
      {
        reply.writeInt(1);
        response.writeToParcel(reply, 1);
        return handled;
      }
      reply.writeInt(0);
      return handled;
    case 6: 
      data.enforceInterface("com.centerm.dev.memorycard.IMemoryCard4442");
      // updateBlock, updateMemory and writeData share this decode of one byte followed by one
      // array.
      result = updateBlock(data.readByte(), data.createByteArray());
      reply.writeNoException();
      reply.writeInt(result);
      return handled;
    case 7: 
      data.enforceInterface("com.centerm.dev.memorycard.IMemoryCard4442");
      response = readPage();
      reply.writeNoException();
      if (response != null)
      {
        reply.writeInt(1);
        response.writeToParcel(reply, 1);
        return handled;
      }
      reply.writeInt(0);
      return handled;
    case 8: 
      data.enforceInterface("com.centerm.dev.memorycard.IMemoryCard4442");
      result = updateMemory(data.readByte(), data.createByteArray());
      reply.writeNoException();
      reply.writeInt(result);
      return handled;
    case 9: 
      data.enforceInterface("com.centerm.dev.memorycard.IMemoryCard4442");
      response = readCardInfo();
      reply.writeNoException();
      if (response != null)
      {
        reply.writeInt(1);
        response.writeToParcel(reply, 1);
        return handled;
      }
      reply.writeInt(0);
      return handled;
    case 10: 
      data.enforceInterface("com.centerm.dev.memorycard.IMemoryCard4442");
      result = verifyPassword(data.createByteArray());
      reply.writeNoException();
      reply.writeInt(result);
      return handled;
    }
  }
}
