/*
 * Declares Handler-style message and callback operations. MessageDispatcher forwards each one to
 * whichever state object is current, HandlerFacade or SimpleHandlerFacade, and can switch between
 * them while callers keep one interface. Besides the usual obtain, send, post and remove calls, it
 * adds cancelMessages, cancelCallback, hasMessageWithObject, removeMessage, isMessageQueued and
 * postDelayedAtFront.
 */
package com.dorroro.bridge;

import android.os.Looper;
import android.os.Message;
import android.util.Printer;

interface MessageApi {
    Message obtainMessage();

    Message obtainMessage(int what);

    Message obtainMessage(int what, int arg1, int arg2);

    Message obtainMessage(int what, int arg1, int arg2, Object obj);

    Message obtainMessage(int what, Object obj);

    void dispatchMessage(Message msg);

    void dump(Printer printer, String prefix);

    void removeCallbacksAndMessages(Object token);

    void removeCallbacks(Runnable callback, Object token);

    boolean sendEmptyMessageAtTime(int what, long delayMillis);

    boolean sendMessageAtTime(Message msg, long delayMillis);

    boolean post(Runnable callback);

    boolean postDelayed(Runnable callback, long uptimeMillis);

    boolean postAtTime(Runnable callback, Object token, long uptimeMillis);

    Looper getLooper();

    void removeMessages(int what, Object token);

    boolean hasMessages(int what);

    boolean sendEmptyMessageDelayed(int what, long delayMillis);

    boolean sendMessageAtFrontOfQueue(Message msg);

    boolean sendMessageDelayed(Message msg, long delayMillis);

    boolean postAtFrontOfQueue(Runnable callback);

    boolean postDelayedAtFront(Runnable callback, long delayMillis);

    void cancelMessages(int what);

    void cancelCallback(Runnable callback);

    boolean hasMessageWithObject(int what, Object token);

    boolean removeMessage(Message msg);

    boolean isMessageQueued(int what);
}
