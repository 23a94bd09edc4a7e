/*
 * Receives CardManager2 results through ManagerCallback: an empty signal, a status code or decoded
 * text.
 */
package com.dorroro.cardreader;

public interface CardEventListener {

    public static final int CODE_A = 3;

    public static final int CODE_B = 143;

    void onEmpty();

    void onIntResult(int status);

    void onStringResult(String text);
}
