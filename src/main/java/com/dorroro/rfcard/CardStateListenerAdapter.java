/*
 * Bridges incoming listener transactions to an RFCardCallback: CardStateListenerStub decodes each
 * call on a binder thread, and this adapter reposts it to RFCardManager's main-looper handler so
 * the app callback runs on the main thread instead.
 */
package com.dorroro.rfcard;

import android.nfc.Tag;
import android.os.RemoteException;

/**
 * Forwards remote card events to the callback on the main thread.
 */
class CardStateListenerAdapter extends CardStateListenerStub {
    RFCardCallback callback;
    final RFCardManager outer;

    public CardStateListenerAdapter(RFCardManager reader, RFCardCallback listener) {
        outer = reader;
        callback = listener;
    }

    @Override
    public void onCardRemoved() throws RemoteException {
        outer.mainHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        callback.onCardRemoved();
                    }
                });
    }

    @Override
    public void onCardStateChanged(final int mode, final Tag tag) {
        outer.mainHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        callback.onCardStateChanged(mode, tag);
                    }
                });
    }
}
