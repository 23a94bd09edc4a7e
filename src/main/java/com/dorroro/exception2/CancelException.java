/*
 * Checked SdkException subtype with only the implicit no-argument constructor.
 */
package com.dorroro.exception2;

public class CancelException extends SdkException {
  private static final long serialVersionUID = 2005287930847711089L;
}
