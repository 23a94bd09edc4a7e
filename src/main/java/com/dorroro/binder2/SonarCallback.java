/*
 * Binder-side sonar listener that forwards each received buffer to SonarServiceClient's handler as
 * message 0, so the data callback runs on the main thread.
 */
package com.dorroro.binder2;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.dorroro.sonar.SonarCallbackStub;

class SonarCallback extends SonarCallbackStub {
    final SonarServiceClient client;

    SonarCallback(SonarServiceClient client) {
        this.client = client;
    }

    @Override
    public void onDataReceived(byte[] buffer) throws RemoteException {
        Handler handler = this.client.handler;
        // After release the handler is null and the data is dropped.
        if (handler != null) {
            Message msg = handler.obtainMessage(0);
            msg.obj = buffer;
            handler.sendMessage(msg);
        }
    }
}
