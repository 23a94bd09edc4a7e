/*
 * App-side receiver of card events, invoked on the main thread by CardStateListenerAdapter.
 */
package com.dorroro.rfcard;

import android.nfc.Tag;

public interface RFCardCallback {
    void onCardRemoved();

    void onCardStateChanged(int state, Tag tag);
}
