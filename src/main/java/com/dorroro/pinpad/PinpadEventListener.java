package com.dorroro.pinpad;

import android.os.RemoteException;

import com.dorroro.callback.DataCallback;
import com.dorroro.log.Logger2;
import com.pos.sdk.security.PosSecurityManager;

/**
 * KeyLoader registers this with the PED while a PIN is entered: it hands the PED's PIN-entry
 * events to the page's PIN listener (KeyLoader.setPinListener).
 */
public class PinpadEventListener implements PosSecurityManager.EventListener {
    private final KeyLoader loader;

    public PinpadEventListener(KeyLoader loader) {
        this.loader = loader;
    }

    /** extra: the number of PIN digits entered so far. */
    @Override
    public void onInfo(PosSecurityManager manager, int what, int extra) {
        loader.inputCount = extra;
        DataCallback callback = loader.callback;
        if (callback == null) {
            return;
        }
        try {
            callback.onProgress(extra);
        } catch (RemoteException e) {
            Logger2.logExceptionOf(getClass(), e);
        }
    }

    /** The PIN entry ended without a PIN block (cancelled, timed out or failed). */
    @Override
    public void onError(PosSecurityManager manager, int error, int extra) {
        DataCallback callback = loader.callback;
        if (callback == null) {
            return;
        }
        try {
            callback.onEmpty();
        } catch (RemoteException e) {
            Logger2.logExceptionOf(getClass(), e);
        }
    }
}
