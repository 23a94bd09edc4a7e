package com.dorroro.idcard;

import android.os.RemoteException;

import com.dorroro.deviceerror.IdCardReadException;

/**
 * Stand-in for the terminal's ID card reader (a device). A read started by startRead waits for a
 * card put on the reader with present(card) and reports it, or reports cancelRead; a read with no
 * card when the reader gives up (giveUp) reports IdCardReadException.TIMEOUT.
 */
public class IdCardDevice extends IdCardApiStub {
    private IdCardReadCallback reading;
    public int timeout;
    public int resets;

    public void startRead(int timeout, IdCardReadCallback listener) {
        this.timeout = timeout;
        this.reading = listener;
    }

    public void cancelRead() throws RemoteException {
        IdCardReadCallback listener = reading;
        reading = null;
        if (listener != null) listener.onCancelled();
    }

    public void reset() {
        resets++;
    }

    public void present(IdCardInfo card) throws RemoteException {
        IdCardReadCallback listener = reading;
        reading = null;
        if (listener != null) listener.onSuccess(card);
    }

    public void giveUp() throws RemoteException {
        IdCardReadCallback listener = reading;
        reading = null;
        if (listener != null) listener.onError(new IdCardReadException(IdCardReadException.TIMEOUT).encodeCode());
    }
}
