/*
 * Forwards each call to one NativeSession made from the constructor's key and param, converting
 * the value first where the call goes to the byte-array overload.
 */
package com.dorroro.nativebridge;

import com.dorroro.bridge.CharsetDetector;

public class SessionWrapper {
  private NativeSession session;

  public SessionWrapper(String key, String param) {
    session = createSession(key, param);
  }

  private NativeSession createSession(String key, String param) {
    return new NativeSession(key, param);
  }

  public String getString(String key, String dftvalue) {
    return session.a(key, dftvalue);
  }

  public boolean isOpen() {
    return session.c();
  }

  public boolean setBoolean(String key, boolean value) {
    return session.a(key, value);
  }

  public boolean isReady() {
    return session.d();
  }

  public boolean putString(String key, String value) {
    // Non-null strings become bytes through CharsetDetector.encodeGbk; null passes through
    // unconverted.
    return session.a(key, value == null ? null : CharsetDetector.encodeGbk(value));
  }

  public boolean putBoolean(String key, boolean value) {
    // Stored as the single ASCII byte '1' or '0', unlike setBoolean, which uses the boolean
    // overload.
    return session.a(key, new byte[] {(byte) (value ? '1' : '0')});
  }
}
