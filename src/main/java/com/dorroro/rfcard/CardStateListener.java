/*
 * Binder callback interface the card service uses to report card state changes and card removal.
 */
package com.dorroro.rfcard;

import android.nfc.Tag;
import android.os.IInterface;
import android.os.RemoteException;

public interface CardStateListener extends IInterface {

    void onCardRemoved() throws RemoteException;

    void onCardStateChanged(int state, Tag tag) throws RemoteException;
}
