package com.dorroro.bridge;

import android.os.Looper;
import android.os.Message;
import android.util.Printer;

/**
 * Handler-style operations. MessageDispatcher implements this by forwarding every call to its
 * current state object, either HandlerFacade or SimpleHandlerFacade, so the same call can behave
 * differently depending on which state is active.
 */
interface MessageApi {
    Message obtainMessage();

    Message obtainMessage(int paramInt);

    Message obtainMessage(int paramInt1, int paramInt2, int paramInt3);

    Message obtainMessage(int paramInt1, int paramInt2, int paramInt3, Object paramObject);

    Message obtainMessage(int paramInt, Object paramObject);

    void dispatchMessage(Message paramMessage);

    void dump(Printer paramPrinter, String paramString);

    void removeCallbacksAndMessages(Object paramObject);

    void removeCallbacks(Runnable paramRunnable, Object paramObject);

    boolean sendEmptyMessageAtTime(int paramInt, long paramLong);

    boolean sendMessageAtTime(Message paramMessage, long paramLong);

    boolean post(Runnable paramRunnable);

    boolean postDelayed(Runnable paramRunnable, long paramLong);

    boolean postAtTime(Runnable paramRunnable, Object paramObject, long paramLong);

    Looper getLooper();

    void removeMessages(int paramInt, Object paramObject);

    boolean hasMessages(int paramInt);

    boolean sendEmptyMessageDelayed(int paramInt, long paramLong);

    boolean sendMessageAtFrontOfQueue(Message paramMessage);

    boolean sendMessageDelayed(Message paramMessage, long paramLong);

    boolean postAtFrontOfQueue(Runnable paramRunnable);

    boolean postDelayedAtFront(Runnable paramRunnable, long paramLong);

    void cancelMessages(int paramInt);

    void cancelCallback(Runnable paramRunnable);

    boolean hasMessageWithObject(int paramInt, Object paramObject);

    boolean removeMessage(Message paramMessage);

    boolean isMessageQueued(int paramInt);
}
