/*
 * Holds two custom permission name strings: one ends with the application id and one begins with
 * this package name.
 */
package com.soltalor.bld;

public final class Manifest {
  public static final class permission {
    public static final String jdtx = "getui.permission.GetuiService.com.soltalor.jdtx";

    public static final String JPUSH_MESSAGE = "com.soltalor.bld.permission.JPUSH_MESSAGE";
  }
}
