/*
 * Callback for intent lifecycle events such as launch, result, cancel, dismiss and new intents,
 * along with start, stop, state, list and string-pair notices. Every method declares
 * RemoteException, so callers must handle it.
 */
package com.dorroro.callback;

import android.content.Intent;
import android.os.RemoteException;

import java.util.List;

public interface IntentCallback {
    void onActivityResult(int code, Intent intent) throws RemoteException;

    void onCancel(Intent intent) throws RemoteException;

    void onDismiss(Intent intent) throws RemoteException;

    void onIntent(Intent intent) throws RemoteException;

    void onLaunch(Intent intent) throws RemoteException;

    void onList(List list) throws RemoteException;

    void onNewIntent(Intent intent) throws RemoteException;

    /**
     * Delivers two related strings in one call.
     */
    void onPair(String first, String second) throws RemoteException;

    void onResultIntent(int code, Intent intent) throws RemoteException;

    void onStart() throws RemoteException;

    void onState(boolean active, int code) throws RemoteException;

    void onStop() throws RemoteException;
}
