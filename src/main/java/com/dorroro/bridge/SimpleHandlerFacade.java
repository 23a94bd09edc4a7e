/*
 * A HandlerFacade whose send and post methods only add a ScheduledMessage to owner.pending and
 * return true, without posting to the handler. The entries wait until something such as the
 * inherited rescheduleAll posts every pending entry. Removal, cancel and lookup methods that are
 * not overridden still act on both pending and the handler.
 */
package com.dorroro.bridge;

import android.os.Message;
import android.os.SystemClock;

class SimpleHandlerFacade extends HandlerFacade {

    /**
     * Holds the same object as the inherited owner field, set from the same constructor argument.
     */
    final MessageDispatcher owner;

    SimpleHandlerFacade(MessageDispatcher owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * delayMillis is a delay from now, so the entry is due at its creation uptime plus
     * delayMillis.
     */
    @Override
    public boolean sendEmptyMessageAtTime(int what, long delayMillis) {
        synchronized (owner.pending) {
            owner.pending.add(new ScheduledMessage(owner, obtainMessage(what), delayMillis));
            return true;
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long delayMillis) {
        synchronized (owner.pending) {
            owner.pending.add(new ScheduledMessage(owner, msg, delayMillis));
            return true;
        }
    }

    /**
     * A start time of 0 makes getWhen() 0, so rescheduleAll leaves that time unchanged.
     */
    @Override
    public boolean post(Runnable callback) {
        synchronized (owner.pending) {
            ScheduledMessage message = new ScheduledMessage(owner, callback);
            message.setStartTime(0L);
            owner.pending.add(message);
            return true;
        }
    }

    /**
     * As in the parent, the argument is an absolute uptime converted into a delay from now.
     */
    @Override
    public boolean postDelayed(Runnable callback, long uptimeMillis) {
        synchronized (owner.pending) {
            owner.pending.add(new ScheduledMessage(owner, callback, uptimeMillis - SystemClock.uptimeMillis()));
            return true;
        }
    }

    @Override
    public boolean postAtTime(Runnable callback, Object token, long uptimeMillis) {
        synchronized (owner.pending) {
            owner.pending.add(new ScheduledMessage(owner, callback, token, uptimeMillis - SystemClock.uptimeMillis()));
            return true;
        }
    }

    @Override
    public boolean isMessageQueued(int what) {
        synchronized (owner.pending) {
            // Lookup goes through the inherited method.
            return super.isMessageQueued(what);
        }
    }

    @Override
    public boolean sendEmptyMessageDelayed(final int what, long delayMillis) {
        synchronized (owner.pending) {
            owner.pending.add(new ScheduledMessage(owner, obtainMessage(what), delayMillis));
            return true;
        }
    }

    /**
     * Taking the lock here as well is harmless, since the inherited method takes the same monitor
     * and Java monitors are reentrant.
     */
    @Override
    public boolean removeMessage(Message msg) {
        synchronized (owner.pending) {
            return super.removeMessage(msg);
        }
    }

    @Override
    public boolean sendMessageDelayed(Message msg, long delayMillis) {
        synchronized (owner.pending) {
            owner.pending.add(new ScheduledMessage(owner, msg, delayMillis));
            return true;
        }
    }

    /**
     * Unlike post and sendMessageAtFrontOfQueue, the start time stays at the creation uptime, so
     * getWhen() is nonzero and rescheduleAll gives it a new start time.
     */
    @Override
    public boolean postAtFrontOfQueue(Runnable callback) {
        synchronized (owner.pending) {
            owner.pending.add(new ScheduledMessage(owner, callback));
            return true;
        }
    }

    @Override
    public boolean postDelayedAtFront(Runnable callback, long delayMillis) {
        synchronized (owner.pending) {
            owner.pending.add(new ScheduledMessage(owner, callback, delayMillis));
            return true;
        }
    }

    @Override
    public boolean sendMessageAtFrontOfQueue(Message msg) {
        synchronized (owner.pending) {
            ScheduledMessage message = new ScheduledMessage(owner, msg);
            message.setStartTime(0L);
            owner.pending.add(message);
            return true;
        }
    }

}
