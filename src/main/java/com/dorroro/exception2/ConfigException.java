/*
 * Checked SdkException subtype; it can only be created without a message.
 */
package com.dorroro.exception2;

public class ConfigException extends SdkException {

  private static final long serialVersionUID = 5534506306308791118L;

}
