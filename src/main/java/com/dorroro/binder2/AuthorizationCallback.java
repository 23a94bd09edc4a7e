/*
 * Forwards callback IDs from the remote authorize service to the owning AuthorizationManager's
 * main-looper handler, whose handleMessage hands arg1 to its listener.
 */
package com.dorroro.binder2;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.dorroro.auth.AuthCallbackStub;

/**
 * receive callback events
 */
class AuthorizationCallback extends AuthCallbackStub {

    final AuthorizationManager owner;

    AuthorizationCallback(AuthorizationManager owner) {
        this.owner = owner;
    }

    /**
     * receive callback ID
     */
    @Override
    public void onCallback(int callbackID) throws RemoteException {
        // The handler is read once into a local because release() nulls the field; with no handler
        // the ID is dropped.
        final Handler handler = owner.handler;
        if (handler != null) {
            Message msg = handler.obtainMessage(WuiServiceManager.MSG_ERROR);
            msg.arg1 = callbackID;
            handler.sendMessage(msg);
        }
    }
}
