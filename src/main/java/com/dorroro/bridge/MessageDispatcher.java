package com.dorroro.bridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Printer;

import java.util.LinkedList;
import java.util.List;

/**
 * Forwards every MessageApi call to current, which starts as the sync HandlerFacade and is
 * switched by switchToIdle and switchToSync. The mode decides when the sync state's time is
 * advanced.
 */
public class MessageDispatcher implements MessageApi {
    /**
     * NORMAL advances time when switching to idle, FULL advances it when switching to sync, and
     * SYNC_ONLY never does.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SYNC_ONLY = 1;
    public static final int MODE_FULL = 2;
    private int mode = MODE_NORMAL;
    Handler handler;
    List<ScheduledMessage> pending;
    private MessageApi current;
    private SimpleHandlerFacade idleState;
    private HandlerFacade syncState;
    /**
     * Routes messages from the internal handler to handleMessage. Returning true stops Handler
     * from calling its own handleMessage.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message paramAnonymousMessage) {
            MessageDispatcher.this.handleMessage(paramAnonymousMessage);
            return true;
        }
    };

    /**
     * Uses the main looper in MODE_NORMAL.
     */
    public MessageDispatcher() {
        this(Looper.getMainLooper(), MODE_NORMAL);
    }

    public MessageDispatcher(int paramInt) {
        this(Looper.getMainLooper(), paramInt);
    }

    /**
     * The mode is not checked. Any value other than 0 or 2 behaves like MODE_SYNC_ONLY, since only
     * those two trigger advanceTime.
     */
    public MessageDispatcher(Looper paramLooper, int paramInt) {
        this.mode = paramInt;
        this.handler = new Handler(paramLooper, this.callback);
        this.pending = new LinkedList();
        // The dispatcher starts in the sync state.
        this.current = (this.syncState =new HandlerFacade(this));
        this.idleState = new SimpleHandlerFacade(this);
    }

    @Override
    public Message obtainMessage() {
        return this.current.obtainMessage();
    }

    @Override
    public Message obtainMessage(int paramInt) {
        return this.current.obtainMessage(paramInt);
    }

    @Override
    public Message obtainMessage(int paramInt1, int paramInt2, int paramInt3) {
        return this.current.obtainMessage(paramInt1, paramInt2, paramInt3);
    }

    @Override
    public Message obtainMessage(int paramInt1, int paramInt2, int paramInt3, Object paramObject) {
        return this.current.obtainMessage(paramInt1, paramInt2, paramInt3, paramObject);
    }

    @Override
    public Message obtainMessage(int paramInt, Object paramObject) {
        return this.current.obtainMessage(paramInt, paramObject);
    }

    @Override
    public void dispatchMessage(Message paramMessage) {
        this.current.dispatchMessage(paramMessage);
    }

    @Override
    public void dump(Printer paramPrinter, String paramString) {
        this.current.dump(paramPrinter, paramString);
    }

    /**
     * Subclass hook, called on the looper's thread for messages from the internal handler. The
     * default ignores them.
     */
    public void handleMessage(Message paramMessage) {
    }

    @Override
    public void removeCallbacksAndMessages(Object paramObject) {
        this.current.removeCallbacksAndMessages(paramObject);
    }

    @Override
    public void removeCallbacks(Runnable paramRunnable, Object paramObject) {
        this.current.removeCallbacks(paramRunnable, paramObject);
    }

    @Override
    public boolean sendEmptyMessageAtTime(int paramInt, long paramLong) {
        return this.current.sendEmptyMessageAtTime(paramInt, paramLong);
    }

    @Override
    public boolean sendMessageAtTime(Message paramMessage, long paramLong) {
        return this.current.sendMessageAtTime(paramMessage, paramLong);
    }

    @Override
    public boolean post(Runnable paramRunnable) {
        return this.current.post(paramRunnable);
    }

    @Override
    public boolean postDelayed(Runnable paramRunnable, long paramLong) {
        return this.current.postDelayed(paramRunnable, paramLong);
    }

    @Override
    public boolean postAtTime(Runnable paramRunnable, Object paramObject, long paramLong) {
        return this.current.postAtTime(paramRunnable, paramObject, paramLong);
    }

    @Override
    public Looper getLooper() {
        return this.current.getLooper();
    }

    @Override
    public void removeMessages(int paramInt, Object paramObject) {
        this.current.removeMessages(paramInt, paramObject);
    }

    @Override
    public boolean hasMessages(int paramInt) {
        return this.current.hasMessages(paramInt);
    }

    @Override
    public boolean sendEmptyMessageDelayed(int paramInt, long paramLong) {
        return this.current.sendEmptyMessageDelayed(paramInt, paramLong);
    }

    @Override
    public boolean sendMessageAtFrontOfQueue(Message paramMessage) {
        return this.current.sendMessageAtFrontOfQueue(paramMessage);
    }

    @Override
    public boolean sendMessageDelayed(Message paramMessage, long paramLong) {
        return this.current.sendMessageDelayed(paramMessage, paramLong);
    }

    @Override
    public boolean postAtFrontOfQueue(Runnable paramRunnable) {
        return this.current.postAtFrontOfQueue(paramRunnable);
    }

    @Override
    public boolean postDelayedAtFront(Runnable paramRunnable, long paramLong) {
        return this.current.postDelayedAtFront(paramRunnable, paramLong);
    }

    /**
     * No-op if already idle. Otherwise it drops every callback and message on the internal handler
     * before switching, so nothing queued earlier runs afterwards.
     */
    public synchronized void switchToIdle() {
        if (this.current == this.idleState)
            return;
        this.handler.removeCallbacksAndMessages(null);
        switch(mode){
            case MODE_NORMAL:
                this.syncState.advanceTime();
                break;
            default:
                break;
        }
        this.current = this.idleState;
    }

    @Override
    public void cancelMessages(int paramInt) {
        this.current.cancelMessages(paramInt);
    }

    @Override
    public void cancelCallback(Runnable paramRunnable) {
        this.current.cancelCallback(paramRunnable);
    }

    @Override
    public boolean hasMessageWithObject(int paramInt, Object paramObject) {
        return this.current.hasMessageWithObject(paramInt, paramObject);
    }

    @Override
    public boolean removeMessage(Message paramMessage) {
        return this.current.removeMessage(paramMessage);
    }

    /**
     * No-op if already in sync. In MODE_FULL time is advanced first, then all entries are
     * rescheduled before calls are forwarded to the sync state again.
     */
    public synchronized void switchToSync() {
        if (this.current == this.syncState)
            return;
        if (mode == MODE_FULL)
            this.syncState.advanceTime();
        this.syncState.rescheduleAll();
        this.current = this.syncState;
    }

    @Override
    public boolean isMessageQueued(int paramInt) {
        return this.current.isMessageQueued(paramInt);
    }
}
