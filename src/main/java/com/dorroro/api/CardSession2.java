/*
 * Declares a session contract with open, close, and a fetch of an IdCardInfo bounded by an int
 * timeout.
 */
package com.dorroro.api;

import com.dorroro.card2.CardException;

public interface CardSession2 {

    IdCardInfo fetchResult(int timeout) throws CardException, Exception;

    void open() throws Exception;

    void close() throws Exception;
}
