/*
 * Constant integer IDs for the app name, helloWorld and actionSettings strings.
 */
package com.dorroro.res;

/**
 * Strings reference
 */
public final class ResString {
  public static final int actionSettings = 2131034114;
  public static final int appName = 2131034112;
  public static final int helloWorld = 2131034113;
}
