/*
 * Both the constructor and getNetworkId throw RuntimeException on every call, so no instance can
 * be created.
 */
package com.dorroro.wifi;

import android.net.wifi.WifiConfiguration;

public class WifiConfigWrapper {

  public WifiConfigWrapper(WifiConfiguration config) {
    throw new RuntimeException("Stub!");
  }

  public int getNetworkId()
  {
    throw new RuntimeException("Stub!");
  }
}
