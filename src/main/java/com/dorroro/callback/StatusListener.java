/*
 * Notified when something becomes ready or closes, and of status codes with a message.
 */
package com.dorroro.callback;

public interface StatusListener {
    void onClosed();

    void onReady();

    void onStatus(int code, String message);
}
