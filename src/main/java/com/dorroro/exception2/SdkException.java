/*
 * Checked base exception that the other SDK exception types extend; its message is optional.
 */
package com.dorroro.exception2;

public class SdkException extends Exception {
  private static final long serialVersionUID = 4650234796487835712L;

  public SdkException() {
    super();
  }

  public SdkException(String message) {
    super(message);
  }
}
