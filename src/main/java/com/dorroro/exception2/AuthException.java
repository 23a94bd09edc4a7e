/*
 * SdkException subtype, built with or without a message, that TokenException extends.
 */
package com.dorroro.exception2;

public class AuthException extends SdkException {

  private static final long serialVersionUID = 7119486718600662533L;

  public AuthException() {
    super();
  }

  public AuthException(String message) {
    super(message);
  }
}
