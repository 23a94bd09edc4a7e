/*
 * Pairs a Message or a Runnable, with an optional token, with a start uptime and a delay, and is
 * the Runnable actually posted to the handler. Its due time is startTime plus delay. consumeDelay
 * and setStartTime let the facades shrink and restart that clock, and run takes the entry out of
 * owner.pending before delivering it.
 */
package com.dorroro.bridge;

import android.os.Message;
import android.os.SystemClock;

class ScheduledMessage implements Runnable {

    final MessageDispatcher owner;
    private Message message;
    private long delay;
    private long startTime;
    private Runnable callback;
    private Object token;

    ScheduledMessage(MessageDispatcher owner) {
        this.owner = owner;
        this.startTime = SystemClock.uptimeMillis();
    }

    /**
     * The entry leaves pending under the lock before delivery, so lookups stop seeing it once it
     * starts. A callback takes precedence; otherwise the message goes to its own target.
     */
    @Override
    public void run() {
        synchronized (owner.pending) {
            owner.pending.remove(this);
        }
        if (getCallback() != null) {
            getCallback().run();
        } else {
            message.getTarget().dispatchMessage(message);
        }
    }

    ScheduledMessage(MessageDispatcher owner, Message message,
                     long delay) {
        this.owner = owner;
        this.startTime = SystemClock.uptimeMillis();
        this.setMessage(message);
        this.delay = delay;
    }

    ScheduledMessage(MessageDispatcher owner, Runnable callback,
                     Object token, long delay) {
        this.owner = owner;
        this.startTime = SystemClock.uptimeMillis();
        this.setCallback(callback);
        this.setToken(token);
        this.delay = delay;
    }

    public Object getToken() {
        return token;
    }

    public void setToken(Object token) {
        this.token = token;
    }

    Message getMessage() {
        return message;
    }

    void setMessage(Message msg) {
        this.message = msg;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public Runnable getCallback() {
        return callback;
    }

    /**
     * Subtracts the time since startTime from the delay but leaves startTime unchanged, so a
     * second call without a new start time subtracts that time again. For example, start 1000,
     * delay 500 and time 1200 leave a delay of 300. An entry already due, or one whose result
     * would be negative, drops to 0.
     */
    void consumeDelay(long time) {
        if (getWhen() > time) {
            this.delay -= (time - this.startTime);
            if (this.delay >= 0) {
                return;
            }
        }
        this.delay = 0;
    }

    long getWhen() {
        return this.startTime + this.delay;
    }

    /**
     * Constructors without a delay leave it at 0, so the entry is due at its creation uptime.
     */
    ScheduledMessage(MessageDispatcher owner, Runnable callback) {
        this.owner = owner;
        this.startTime = SystemClock.uptimeMillis();
        this.setCallback(callback);
    }

    ScheduledMessage(MessageDispatcher owner, Message message) {
        this.owner = owner;
        this.startTime = SystemClock.uptimeMillis();
        this.message = message;
    }

    ScheduledMessage(MessageDispatcher owner, Runnable callback,
                     long delay) {
        this.owner = owner;
        this.startTime = SystemClock.uptimeMillis();
        this.setCallback(callback);
        this.delay = delay;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
