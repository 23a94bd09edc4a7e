/*
 * Constant integer IDs for the app's base theme and theme styles.
 */
package com.dorroro.res;

/**
 * Styles reference
 */
public final class ResStyle {
  public static final int appBaseTheme = 2131099648;
  public static final int appTheme = 2131099649;
}
