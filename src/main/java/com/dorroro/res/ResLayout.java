/*
 * Holds one constant integer ID, for the main activity layout.
 */
package com.dorroro.res;

/**
 * Layouts reference
 */
public final class ResLayout {
  public static final int activityMain = 2130903040;
}
