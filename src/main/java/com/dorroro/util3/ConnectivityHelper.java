/*
 * Each constructor and method throws RuntimeException, so no instance can be created and no method
 * returns normally.
 */
package com.dorroro.util3;

import android.content.Context;

public class ConnectivityHelper {
  public ConnectivityHelper(Context ctx) {
    throw new RuntimeException("Stub!");
  }

  public void refresh() {
    throw new RuntimeException("Stub!");
  }

  public boolean isAvailable() {
    throw new RuntimeException("Stub!");
  }
}
