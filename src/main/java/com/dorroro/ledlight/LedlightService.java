/*
 * Two LED calls: set the state of an LED of a given type, and a test taking type, red and green
 * that returns a boolean.
 */
package com.dorroro.ledlight;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface LedlightService extends IInterface {
    public abstract void setLedState(int type, boolean ledState)
            throws RemoteException;

    public abstract boolean testLedState(int type, int red, int green)
            throws RemoteException;
}
