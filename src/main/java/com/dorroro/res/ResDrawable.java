/*
 * Holds one constant integer ID, for the launcher icon drawable.
 */
package com.dorroro.res;

/**
 * Drawables reference
 */
public final class ResDrawable {
  public static final int icLauncher = 2130837504;
}
