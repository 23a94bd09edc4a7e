/*
 * Server side of the IMemoryCard102 Binder interface: a service subclasses this stub to supply the
 * card operations, and onTransact decodes each incoming transaction code, calls the matching
 * abstract method and writes the result back. asInterface is the client's entry point and gives
 * either the local object or a MemoryCard102Proxy. The constants here are the same codes the proxy
 * sends.
 */
package com.dorroro.memorycard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

public abstract class MemoryCard102Stub
  extends Binder
  implements IMemoryCard102
{
  private static final String DESCRIPTOR = "com.centerm.dev.memorycard.IMemoryCard102";
  /**
   * Transaction codes, one per interface method; they must stay in step with the literals in
   * MemoryCard102Proxy.
   */
  static final int TRANSACTION_getFailCount = 4;
  static final int TRANSACTION_getStatus = 1;
  static final int TRANSACTION_readData = 3;
  static final int TRANSACTION_setPassword = 7;
  static final int TRANSACTION_setValue = 5;
  static final int TRANSACTION_verifyPassword = 6;
  static final int TRANSACTION_writeData = 2;
  
  public MemoryCard102Stub()
  {
    // Registering the descriptor lets queryLocalInterface find this object when the caller is in
    // the same process.
    attachInterface(this, "com.centerm.dev.memorycard.IMemoryCard102");
  }
  
  public static IMemoryCard102 asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    // A non-null match means the binder lives in this process, so calls go direct without
    // parcelling; otherwise each call is marshalled through a proxy.
    IInterface iInterface = binder.queryLocalInterface("com.centerm.dev.memorycard.IMemoryCard102");
    if ((iInterface != null) && ((iInterface instanceof IMemoryCard102))) {
      return (IMemoryCard102)iInterface;
    }
    return new MemoryCard102Proxy(binder);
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
      return super.onTransact(code, data, reply, flags);
    // IBinder.INTERFACE_TRANSACTION
    case 1598968902: 
      reply.writeString("com.centerm.dev.memorycard.IMemoryCard102");
      return handled;
    case 1: 
      // enforceInterface throws if the parcel's token differs from this descriptor, before any
      // argument is read.
      data.enforceInterface("com.centerm.dev.memorycard.IMemoryCard102");
      result = getStatus();
      reply.writeNoException();
      reply.writeInt(result);
      return handled;
    case 2: 
      data.enforceInterface("com.centerm.dev.memorycard.IMemoryCard102");
      // Java evaluates arguments left to right, so the two reads take offset and then length, in
      // the order the proxy wrote them.
      result = writeData(data.readInt(), data.readInt(), data.createByteArray());
      reply.writeNoException();
      reply.writeInt(result);
      return handled;
    case 3: 
      data.enforceInterface("com.centerm.dev.memorycard.IMemoryCard102");
      response = readData(data.readInt(), data.readInt());
      reply.writeNoException();
      if (response != null)
      {
        reply.writeInt(1);
        // Flag 1 marks the parcel as a return value for writeToParcel.
        response.writeToParcel(reply, 1);
        return handled;
      }
      reply.writeInt(0);
      return handled;
    case 4: 
      data.enforceInterface("com.centerm.dev.memorycard.IMemoryCard102");
      result = getFailCount();
      reply.writeNoException();
      reply.writeInt(result);
      return handled;
    case 5: 
      data.enforceInterface("com.centerm.dev.memorycard.IMemoryCard102");
      result = setValue(data.readInt(), data.readInt());
      reply.writeNoException();
      reply.writeInt(result);
      return handled;
    case 6: 
      data.enforceInterface("com.centerm.dev.memorycard.IMemoryCard102");
      result = verifyPassword(data.createByteArray());
      reply.writeNoException();
      reply.writeInt(result);
      return handled;
    case 7: 
      data.enforceInterface("com.centerm.dev.memorycard.IMemoryCard102");
      result = setPassword(data.createByteArray());
      reply.writeNoException();
      reply.writeInt(result);
      return handled;
    }
  }
}
