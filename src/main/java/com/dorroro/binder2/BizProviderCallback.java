/*
 * Receives events pushed by the remote biz provider and hands each to
 * BizProviderServiceClient.postMessage, which queues it for the main thread.
 */
package com.dorroro.binder2;

import android.os.RemoteException;

import com.dorroro.bizprovider.EventCallbackStub;

import java.util.List;

class BizProviderCallback extends EventCallbackStub {
    final BizProviderServiceClient client;

    BizProviderCallback(BizProviderServiceClient client) {
        this.client = client;
    }

    @Override
    public void onMessage(String message) throws RemoteException {
        // Code 1 routes the text to the client callback's onMessage; arg1 is unused and left at 0.
        this.client.postMessage(1, message, 0);
    }

    @Override
    public void onEventBatch(List list, int expire) throws RemoteException {
        this.client.postMessage(0, list, expire);
    }
}
