/*
 * Binder callback object that forwards every incoming report, unchanged, to the wrapped
 * EmvCallback on the thread serving the transaction.
 */
package com.dorroro.emv2;

import android.os.RemoteException;

public class EmvCallbackStub extends CardAppMsgReportStub {
    private EmvCallback listener;

    public EmvCallbackStub(EmvCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReport(int result, byte[] data) throws RemoteException {
        this.listener.onResult(result, data);
    }
}
