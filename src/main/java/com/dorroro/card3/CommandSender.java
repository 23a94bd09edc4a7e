/*
 * Contract for sending a byte payload whose reply is delivered to a Callback2.
 */
package com.dorroro.card3;

import com.dorroro.exception2.TokenException;

public interface CommandSender {

    void send(final byte[] bytes, Callback2 commit) throws TokenException;
}
