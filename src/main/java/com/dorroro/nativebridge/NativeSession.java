/*
 * Declares native methods backed by the eptand_jni library, which loads once when the class
 * initializes; the key and value given to the constructor are kept only for the protected getters.
 */
package com.dorroro.nativebridge;

class NativeSession {
  static {
    System.loadLibrary("eptand_jni");
  }

  private String key;

  private String value;

  public NativeSession(String key, String value) {
    this.key = key;
    this.value = value;
  }

  protected String getKey() {
    return key;
  }

  protected String getValue() {
    return value;
  }

  public native String a(String key, String dftvalue);

  public native boolean a(String key, boolean value);

  public native boolean a(String key, byte[] value);

  public native boolean c();

  public native boolean d();
}
