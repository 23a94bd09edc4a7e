package com.dorroro.device3;

public enum ConnectionState
{
  NOT_INIT,  CONNECTING,  CONNECTED,  DISCONNECTING,  DISCONNCECTED;
  
  public static ConnectionState parse(String paramString)
  {
    // Enum.valueOf needs the exact constant spelling; an unknown name throws
    // IllegalArgumentException.
    return (ConnectionState)Enum.valueOf(ConnectionState.class, paramString);
  }
  
  public static ConnectionState[] cloneValues()
  {
    return (ConnectionState[])values().clone();
  }
}
