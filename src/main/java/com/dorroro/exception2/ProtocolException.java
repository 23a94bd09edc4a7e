/*
 * Checked SdkException subtype built only through its implicit no-argument constructor.
 */
package com.dorroro.exception2;

public class ProtocolException extends SdkException {
  private static final long serialVersionUID = -7125473628326322641L;
}
