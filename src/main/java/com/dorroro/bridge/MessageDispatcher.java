/*
 * Implements MessageApi by forwarding every call to current, which is either the HandlerFacade in
 * syncState or the SimpleHandlerFacade in idleState. Both are given this dispatcher, whose
 * package-visible handler and pending fields are reachable from them. It starts in the sync state,
 * and switchToSync and switchToIdle, the only synchronized methods, move between the two. The mode
 * fixed at construction decides whether advanceTime runs on entering idle (MODE_NORMAL), on
 * entering sync (MODE_FULL), or never. Messages the handler delivers reach handleMessage, which is
 * empty here, so they have no effect unless a subclass overrides it.
 */
package com.dorroro.bridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Printer;

import java.util.LinkedList;
import java.util.List;

public class MessageDispatcher implements MessageApi {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SYNC_ONLY = 1;
    public static final int MODE_FULL = 2;
    private int mode = MODE_NORMAL;
    /**
     * Built on the constructor's looper with callback, so every message it delivers ends in
     * handleMessage.
     */
    Handler handler;
    /**
     * This class only creates the list; it does not read or change it.
     */
    List<ScheduledMessage> pending;
    private MessageApi current;
    private SimpleHandlerFacade idleState;
    private HandlerFacade syncState;
    /**
     * Returning true tells the Handler the message is fully handled, so the Handler's own
     * handleMessage is not called.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            MessageDispatcher.this.handleMessage(msg);
            return true;
        }
    };

    public MessageDispatcher() {
        this(Looper.getMainLooper(), MODE_NORMAL);
    }

    public MessageDispatcher(int mode) {
        this(Looper.getMainLooper(), mode);
    }

    /**
     * Both state objects are built here and current starts as syncState. mode is stored unchecked;
     * any value other than 0 or 2 acts like MODE_SYNC_ONLY, because neither switch method then
     * calls advanceTime.
     */
    public MessageDispatcher(Looper looper, int mode) {
        this.mode = mode;
        this.handler = new Handler(looper, this.callback);
        this.pending = new LinkedList();
        this.current = (this.syncState =new HandlerFacade(this));
        this.idleState = new SimpleHandlerFacade(this);
    }

    @Override
    public Message obtainMessage() {
        // Like every forwarded method, the result comes from whichever state is current at call
        // time, so it can differ before and after a switch.
        return this.current.obtainMessage();
    }

    @Override
    public Message obtainMessage(int what) {
        return this.current.obtainMessage(what);
    }

    @Override
    public Message obtainMessage(int what, int arg1, int arg2) {
        return this.current.obtainMessage(what, arg1, arg2);
    }

    @Override
    public Message obtainMessage(int what, int arg1, int arg2, Object obj) {
        return this.current.obtainMessage(what, arg1, arg2, obj);
    }

    @Override
    public Message obtainMessage(int what, Object obj) {
        return this.current.obtainMessage(what, obj);
    }

    @Override
    public void dispatchMessage(Message msg) {
        this.current.dispatchMessage(msg);
    }

    @Override
    public void dump(Printer printer, String prefix) {
        this.current.dump(printer, prefix);
    }

    /**
     * Called on the looper's thread for each message the handler delivers.
     */
    public void handleMessage(Message msg) {
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        this.current.removeCallbacksAndMessages(token);
    }

    @Override
    public void removeCallbacks(Runnable callback, Object token) {
        this.current.removeCallbacks(callback, token);
    }

    @Override
    public boolean sendEmptyMessageAtTime(int what, long delayMillis) {
        return this.current.sendEmptyMessageAtTime(what, delayMillis);
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long delayMillis) {
        return this.current.sendMessageAtTime(msg, delayMillis);
    }

    @Override
    public boolean post(Runnable callback) {
        return this.current.post(callback);
    }

    @Override
    public boolean postDelayed(Runnable callback, long uptimeMillis) {
        return this.current.postDelayed(callback, uptimeMillis);
    }

    @Override
    public boolean postAtTime(Runnable callback, Object token, long uptimeMillis) {
        return this.current.postAtTime(callback, token, uptimeMillis);
    }

    @Override
    public Looper getLooper() {
        return this.current.getLooper();
    }

    @Override
    public void removeMessages(int what, Object token) {
        this.current.removeMessages(what, token);
    }

    @Override
    public boolean hasMessages(int what) {
        return this.current.hasMessages(what);
    }

    @Override
    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return this.current.sendEmptyMessageDelayed(what, delayMillis);
    }

    @Override
    public boolean sendMessageAtFrontOfQueue(Message msg) {
        return this.current.sendMessageAtFrontOfQueue(msg);
    }

    @Override
    public boolean sendMessageDelayed(Message msg, long delayMillis) {
        return this.current.sendMessageDelayed(msg, delayMillis);
    }

    @Override
    public boolean postAtFrontOfQueue(Runnable callback) {
        return this.current.postAtFrontOfQueue(callback);
    }

    @Override
    public boolean postDelayedAtFront(Runnable callback, long delayMillis) {
        return this.current.postDelayedAtFront(callback, delayMillis);
    }

    /**
     * No-op when already idle. Otherwise it clears the handler, in MODE_NORMAL lets syncState
     * advance its time, and makes idleState current last.
     */
    public synchronized void switchToIdle() {
        if (this.current == this.idleState)
            return;
        // A null token matches everything, so nothing queued on this handler before the switch is
        // delivered.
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
    public void cancelMessages(int what) {
        this.current.cancelMessages(what);
    }

    @Override
    public void cancelCallback(Runnable callback) {
        this.current.cancelCallback(callback);
    }

    @Override
    public boolean hasMessageWithObject(int what, Object token) {
        return this.current.hasMessageWithObject(what, token);
    }

    @Override
    public boolean removeMessage(Message msg) {
        return this.current.removeMessage(msg);
    }

    /**
     * No-op when already in sync. In MODE_FULL syncState advances its time first, then
     * rescheduleAll runs, and only after both does syncState become current.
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
    public boolean isMessageQueued(int what) {
        return this.current.isMessageQueued(what);
    }
}
