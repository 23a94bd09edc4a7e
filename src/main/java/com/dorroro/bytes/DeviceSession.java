/*
 * Shares one card channel session among all instances through a static field, created by the first
 * constructor call that finds it null. readResponse opens the session before reading, exchange
 * sends without opening, and reset closes it. Failures are printed and returned as null or false
 * instead of being thrown.
 */
package com.dorroro.bytes;

import com.dorroro.api.ChannelSession;
import com.dorroro.device.SecureChannelFactory;

public class DeviceSession
{
  private static ChannelSession session;

  public DeviceSession()
  {
    if (session == null)
      try
      {
        // If creation throws, the field stays null, so the next construction tries again.
        session = SecureChannelFactory.createCardSession();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

  public byte[] readResponse()
  {
    try
    {
      session.open();
      return session.readData();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public byte[] exchange(byte[] data)
  {
    try
    {
      return session.exchangeData(data);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public boolean reset() {
    try {
      this.session.close();
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
}
