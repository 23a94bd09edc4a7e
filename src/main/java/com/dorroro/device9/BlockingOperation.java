/*
 * Declares a wait on the device, either unbounded or with a timeout, plus queries for whether it
 * is still waiting and where the card is.
 */
package com.dorroro.device9;

import java.util.concurrent.TimeUnit;

public interface BlockingOperation {

    void await() throws InvalidArgumentException;

    void awaitWithTimeout(long timeout, TimeUnit tu) throws InvalidArgumentException;

    CardPosition getHoldState();

    boolean isWaiting();

}
