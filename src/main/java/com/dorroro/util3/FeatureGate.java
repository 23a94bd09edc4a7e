/*
 * The constructor and isEnabled both throw RuntimeException, so neither completes normally.
 */
package com.dorroro.util3;

public class FeatureGate {
  public FeatureGate() {
    throw new RuntimeException("Stub!");
  }

  public boolean isEnabled() {
    throw new RuntimeException("Stub!");
  }
}
