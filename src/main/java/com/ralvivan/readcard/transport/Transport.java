/*
 * Reader link contract: open and check the connection, exchange command bytes for an optional
 * reply, send stop or cancel, then close.
 */
package com.ralvivan.readcard.transport;

import java.io.IOException;

public abstract class Transport {
    public abstract byte[] exchange(byte[] commands, boolean needReceive, int size) throws IOException;

    public abstract boolean open();

    public abstract boolean isConnected();

    public abstract void close();

    public abstract void sendStop();

    public abstract void sendCancel(byte[] finalCmd);

}
