/*
 * Declares two native methods from the eptand_jni library, which loads on class initialization.
 */
package com.dorroro.nativebridge;

class NativeStore {
  static {
    System.loadLibrary("eptand_jni");
  }

  public native void a(String target);

  public native void b(String param);
}
