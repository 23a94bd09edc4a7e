/*
 * Holds a single compile-time boolean constant, which is set to true.
 */
package com.dorroro.res;

public final class BuildFlags {
  public static final boolean enabled = true;
}
