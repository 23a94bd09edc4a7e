/*
 * Offers a Handler-like API over the owner's handler. Each send or post wraps the message or
 * Runnable in a ScheduledMessage, adds it to owner.pending and posts that wrapper to
 * owner.handler, so pending mirrors what is still scheduled. Every access to pending holds its
 * monitor, and each wrapper removes itself from pending when it runs. The remove, cancel and has
 * methods search pending by identity of callback, token or Message, or by what. advanceTime and
 * rescheduleAll let the owner shrink each remaining delay by the elapsed time and then post every
 * pending entry again.
 */
package com.dorroro.bridge;

import android.os.Message;
import android.os.SystemClock;
import android.util.Printer;

class HandlerFacade implements MessageApi {

    final MessageDispatcher owner;

    public HandlerFacade(MessageDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public Message obtainMessage() {
        return owner.handler.obtainMessage();
    }

    @Override
    public Message obtainMessage(int what) {
        return owner.handler.obtainMessage(what);
    }

    @Override
    public Message obtainMessage(int what, int arg1, int arg2) {
        return owner.handler.obtainMessage(what, arg1, arg2);
    }

    @Override
    public Message obtainMessage(int what, int arg1, int arg2, Object obj) {
        return owner.handler.obtainMessage(what, arg1, arg2, obj);
    }

    @Override
    public Message obtainMessage(int what, Object obj) {
        return owner.handler.obtainMessage(what, obj);
    }

    @Override
    public void dispatchMessage(Message msg) {
        owner.handler.dispatchMessage(msg);
    }

    @Override
    public void dump(Printer printer, String prefix) {
        owner.handler.dump(printer, prefix);
    }

    /**
     * Tokens are compared by identity. A null token matches every entry created without one, which
     * includes every Message entry here, and null is also passed on to
     * handler.removeCallbacksAndMessages.
     */
    @Override
    public void removeCallbacksAndMessages(final Object token) {
        synchronized (owner.pending) {
            int i = 0;
            for (; i < owner.pending.size(); ) {
                ScheduledMessage s = owner.pending.get(i);
                if (s != null && s.getToken() == token) {
                    owner.pending.remove(i);
                } else {
                    i++;
                }
            }
            owner.handler.removeCallbacksAndMessages(token);
        }
    }

    @Override
    public void removeCallbacks(Runnable callback, Object token) {
        synchronized (owner.pending) {
            int i = 0;
            for (; i < owner.pending.size(); ) {
                ScheduledMessage s = owner.pending.get(i);
                if (s.getCallback() == callback && s.getToken() == token) {
                    owner.pending.remove(i);
                    owner.handler.removeCallbacks(s, token);
                } else {
                    i++;
                }
            }
        }
    }

    /**
     * The second argument is a delay, not an uptime: the wrapper is due at its creation uptime
     * plus delayMillis. For example, an entry created at 1000 with 250 is posted for 1250.
     */
    @Override
    public boolean sendEmptyMessageAtTime(int what, long delayMillis) {
        synchronized (owner.pending) {
            ScheduledMessage s = new ScheduledMessage(owner, owner.handler.obtainMessage(what), delayMillis);
            owner.pending.add(s);
            return owner.handler.postAtTime(s, s.getWhen());
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long delayMillis) {
        synchronized (owner.pending) {
            ScheduledMessage s = new ScheduledMessage(owner, msg, delayMillis);
            owner.pending.add(s);
            return owner.handler.postAtTime(s, s.getWhen());
        }
    }

    @Override
    public boolean post(Runnable callback) {
        synchronized (owner.pending) {
            ScheduledMessage s = new ScheduledMessage(owner, callback);
            owner.pending.add(s);
            return owner.handler.post(s);
        }
    }

    /**
     * Here the argument is an absolute uptime turned into a delay. For example, at uptime 1000 a
     * value of 1500 gives a delay of about 500, so getWhen() lands near 1500.
     */
    @Override
    public boolean postDelayed(Runnable callback, long uptimeMillis) {
        synchronized (owner.pending) {
            ScheduledMessage s = new ScheduledMessage(owner, callback, uptimeMillis - SystemClock.uptimeMillis());
            owner.pending.add(s);
            return owner.handler.postAtTime(s, s.getWhen());
        }
    }

    /**
     * Only this post attaches the token to both the wrapper and the handler post, so token-based
     * removal can find the entry in both places.
     */
    @Override
    public boolean postAtTime(Runnable callback, Object token, long uptimeMillis) {
        synchronized (owner.pending) {
            ScheduledMessage s = new ScheduledMessage(owner, callback, token, uptimeMillis - SystemClock.uptimeMillis());
            owner.pending.add(s);
            return owner.handler.postAtTime(s, token, s.getWhen());
        }
    }

    @Override
    public android.os.Looper getLooper() {
        return owner.handler.getLooper();
    }

    /**
     * No constructor that takes a Message sets a token, so these entries match only a null token
     * unless setToken was called on them.
     */
    @Override
    public void removeMessages(final int what, Object token) {
        synchronized (owner.pending) {
            Message msg;
            int i = 0;
            for (; i < owner.pending.size(); ) {
                ScheduledMessage s = owner.pending.get(i);
                if ((msg = s.getMessage()) != null
                    && msg.what == what
                    && s.getToken() == token) {
                    owner.pending.remove(i);
                    owner.handler.removeCallbacks(s);
                } else {
                    i++;
                }
            }
        }
    }

    @Override
    public boolean isMessageQueued(int what) {
        return hasMessages(what);
    }

    @Override
    public boolean sendEmptyMessageDelayed(final int what, long delayMillis) {
        synchronized (owner.pending) {
            ScheduledMessage s = new ScheduledMessage(owner, owner.handler.obtainMessage(what, delayMillis), delayMillis);
            owner.pending.add(s);
            return owner.handler.postAtTime(s, s.getWhen());
        }
    }

    @Override
    public boolean removeMessage(Message msg) {
        synchronized (owner.pending) {
            boolean removed = false;
            int i = 0;
            for (; i < owner.pending.size(); ) {
                ScheduledMessage s = owner.pending.get(i);
                if (s.getMessage() != null && s.getMessage() == msg) {
                    owner.pending.remove(i);
                    owner.handler.removeCallbacks(s);
                    removed = true;
                } else {
                    i++;
                }
            }
            return removed;
        }
    }

    @Override
    public boolean sendMessageDelayed(Message msg, long delayMillis) {
        synchronized (owner.pending) {
            ScheduledMessage s = new ScheduledMessage(owner, msg, delayMillis);
            owner.pending.add(s);
            return owner.handler.postAtTime(s, s.getWhen());
        }
    }

    /**
     * A start time of 0 with no delay makes getWhen() return 0, which rescheduleAll uses to keep
     * this entry at uptime 0 instead of giving it a new start time.
     */
    @Override
    public boolean postAtFrontOfQueue(Runnable callback) {
        synchronized (owner.pending) {
            ScheduledMessage s = new ScheduledMessage(owner, callback);
            s.setStartTime(0l);
            owner.pending.add(s);
            return owner.handler.postAtFrontOfQueue(s);
        }
    }

    @Override
    public boolean postDelayedAtFront(Runnable callback, long delayMillis) {
        synchronized (owner.pending) {
            ScheduledMessage s = new ScheduledMessage(owner, callback, delayMillis);
            owner.pending.add(s);
            return owner.handler.postAtTime(s, s.getWhen());
        }
    }

    /**
     * Entries whose getWhen() is not 0 get a fresh start time, so their remaining delay counts
     * from now. Call advanceTime first, or each full delay is waited again. For example, with
     * start 1000 and delay 500, advanceTime at 1200 leaves 300, and rescheduleAll at 1200 posts
     * the entry for 1500. Every entry is posted again, including ones already on the handler.
     */
    public void rescheduleAll() {
        synchronized (owner.pending) {
            long u = SystemClock.uptimeMillis();
            for (ScheduledMessage m : owner.pending) {
                if (m.getWhen() != 0) {
                    m.setStartTime(u);
                }
                owner.handler.postAtTime(m, m.getWhen());
            }
        }
    }

    @Override
    public void cancelMessages(final int what) {
        synchronized (owner.pending) {
            int i = 0;
            Message msg;
            for (; i < owner.pending.size(); ) {
                ScheduledMessage s = owner.pending.get(i);
                if ((msg = s.getMessage()) != null && msg.what == what) {
                    owner.pending.remove(i);
                    owner.handler.removeCallbacks(s);
                } else {
                    i++;
                }
            }
        }
    }

    @Override
    public void cancelCallback(Runnable callback) {
        synchronized (owner.pending) {
            int i = 0;
            for (; i < owner.pending.size(); ) {
                ScheduledMessage s = owner.pending.get(i);
                if (s.getCallback() == callback) {
                    owner.pending.remove(i);
                    owner.handler.removeCallbacks(s);
                } else {
                    i++;
                }
            }
        }
    }

    @Override
    public boolean hasMessageWithObject(int what, Object token) {
        synchronized (owner.pending) {
            Message msg;
            for (ScheduledMessage s : owner.pending) {
                if ((msg = s.getMessage()) != null
                    && msg.what == what
                    && s.getToken() == token) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean sendMessageAtFrontOfQueue(Message msg) {
        synchronized (owner.pending) {
            ScheduledMessage s = new ScheduledMessage(owner, msg);
            s.setStartTime(0l);
            owner.pending.add(s);
            return owner.handler.postAtFrontOfQueue(s);
        }
    }

    /**
     * Only adjusts delays in pending; nothing is posted to or removed from the handler here.
     */
    public void advanceTime() {
        synchronized (owner.pending) {
            long u = SystemClock.uptimeMillis();
            for (ScheduledMessage m : owner.pending) {
                m.consumeDelay(u);
            }
        }
    }

    @Override
    public boolean hasMessages(int what) {
        Message msg;
        synchronized (owner.pending) {
            for (ScheduledMessage s : owner.pending) {
                if ((msg = s.getMessage()) != null && msg.what == what) {
                    return true;
                }
            }
        }
        return false;
    }

}
