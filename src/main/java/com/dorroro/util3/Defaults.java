/*
 * Holds a public string constant; constructing an instance throws RuntimeException.
 */
package com.dorroro.util3;

public class Defaults {
  public static final String UNKNOWN = "unknown";

  public Defaults() {
    // cannot be instantiated.
    throw new RuntimeException("Stub!");
  }
}
