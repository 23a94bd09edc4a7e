/*
 * Binder-side scan listener that forwards each result to ScannerServiceClient's main-looper
 * handler as message 0.
 */
package com.dorroro.binder2;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.dorroro.scan.ScanCallbackStub;

class ScannerCallback extends ScanCallbackStub {
    final ScannerServiceClient scanner;

    ScannerCallback(ScannerServiceClient scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onResult(int status, String result) throws RemoteException {
        // Read on every call, so once release sets it to null, results are dropped.
        Handler handler = this.scanner.handler;
        if (handler != null) {
            Message msg = handler.obtainMessage(0);
            msg.arg1 = status;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }
}
