/*
 * AuthException subtype, built with or without a message, that can be caught on its own or as an
 * AuthException.
 */
package com.dorroro.exception2;

public class TokenException extends AuthException {
  private static final long serialVersionUID = 7119486718600662533L;

  public TokenException() {
    super();
  }

  public TokenException(String message) {
    super(message);
  }
}
