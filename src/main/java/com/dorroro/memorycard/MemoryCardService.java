/*
 * Singleton client for the memory card service: once onBinderConnected receives the service
 * binder, it is wrapped as an IMemoryCard102, which every public method then calls through. Each
 * method forwards to the remote call and hands the returned code to ErrorHelper.throwForCode,
 * which may turn it into a BaseDeviceException. RemoteException is not propagated: depending on
 * the method, it yields 0, null, false or an UnknownException.
 */
package com.dorroro.memorycard;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.deviceerror.BaseDeviceException;
import com.dorroro.deviceerror.ErrorHelper;
import com.dorroro.deviceerror.ParameterException;
import com.dorroro.deviceerror.UnknownException;
import com.dorroro.service.DeviceName;
import com.dorroro.service.DeviceResponse;
import com.dorroro.service.DeviceService;

@DeviceName(serviceName="centerm_device_memorycard_102_service", deviceName="DeviceMemoryCardService")
public class MemoryCardService
  extends DeviceService
{
  private static MemoryCardService instance;
  /**
   * Set only in onBinderConnected; every public method calls through it.
   */
  private IMemoryCard102 memoryCard;
  
  private MemoryCardService(Context context)
    throws Exception
  {
    super(context);
  }
  
  /**
   * If construction throws, the stack trace is printed, null is returned, and the next call tries
   * again.
   */
  public static MemoryCardService getInstance(Context context)
  {
    if (instance == null) {
      try
      {
        instance = new MemoryCardService(context);
      }
      catch (Exception e)
      {
        ThrowableExtension.printStackTrace(e);
      }
    }
    return instance;
  }
  
  /**
   * The fail count itself is returned after throwForCode has accepted it as a code.
   */
  public int getFailCount() throws BaseDeviceException {
    try {
      int i = this.memoryCard.getFailCount();
      ErrorHelper.throwForCode(i);
      return i;
    } catch (RemoteException e) {
      return 0;
    }
  }
  
  @Override
  protected void onBinderConnected(IBinder binder)
  {
    // asInterface returns the stub itself for an in-process binder and otherwise a
    // MemoryCard102Proxy.
    this.memoryCard = MemoryCard102Stub.asInterface(binder);
  }
  
  public byte[] readData(int offset, int length)
    throws BaseDeviceException
  {
    try
    {
      DeviceResponse deviceResponse = this.memoryCard.readData(offset, length);
      ErrorHelper.throwForCode(deviceResponse.getCode());
      return deviceResponse.getData();
    }
    catch (RemoteException e)
    {
      ThrowableExtension.printStackTrace(e);
      return null;
    }
  }
  
  public void setPassword(byte[] password)
    throws BaseDeviceException
  {
    // The password must be exactly two bytes; anything else, including null, throws
    // ParameterException before any remote call.
    if ((password == null) || (password.length != 2))
    {
      System.err.println("Password length should specific be 2");
      throw new ParameterException();
    }
    try
    {
      ErrorHelper.throwForCode(this.memoryCard.setPassword(password));
      return;
    }
    catch (RemoteException e)
    {
      throw new UnknownException();
    }
  }
  
  public boolean setValue(int offset, int value)
    throws BaseDeviceException
  {
    try
    {
      ErrorHelper.throwForCode(this.memoryCard.setValue(offset, value));
      return true;
    }
    catch (RemoteException e) {}
    return false;
  }
  
  public boolean verifyPassword(byte[] password)
    throws BaseDeviceException
  {
    try
    {
      ErrorHelper.throwForCode(this.memoryCard.verifyPassword(password));
      return true;
    }
    catch (RemoteException e)
    {
      ThrowableExtension.printStackTrace(e);
    }
    return false;
  }
  
  public boolean writeData(int offset, int length, byte[] data)
    throws BaseDeviceException
  {
    try
    {
      ErrorHelper.throwForCode(this.memoryCard.writeData(offset, length, data));
      return true;
    }
    catch (RemoteException e) {}
    return false;
  }
  
  /**
   * Queries the remote status and returns true only if the call succeeds and throwForCode does not
   * throw.
   */
  public boolean bindService() throws BaseDeviceException {
    try {
      int i = this.memoryCard.getStatus();
      ErrorHelper.throwForCode(i);
      return true;
    }
    catch (RemoteException e) {}
    return false;
  }
}
