/*
 * Lists connection states; parse needs an exact constant name and throws IllegalArgumentException
 * for any other.
 */
package com.dorroro.device3;

public enum ConnectionState
{
  NOT_INIT,  CONNECTING,  CONNECTED,  DISCONNECTING,  DISCONNCECTED;
  
  public static ConnectionState parse(String name)
  {
    return Enum.valueOf(ConnectionState.class, name);
  }
  
  public static ConnectionState[] cloneValues()
  {
    return values().clone();
  }
}
