package com.dorroro.protocol;

/**
 * What goes over a device link: a request (Request2) or an answer (Response).
 */
public interface Message {
}
