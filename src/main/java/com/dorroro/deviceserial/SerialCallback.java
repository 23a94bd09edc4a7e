package com.dorroro.deviceserial;

/**
 * Callback type taken by api.TerminalSession; that interface names no method of it.
 */
public interface SerialCallback {
}
