/*
 * Runs on another thread to ask the transaction's callback, through onReversed, for an AID. A
 * caller meanwhile blocks in awaitResult until setResult or reportError delivers an outcome, or
 * until 30 seconds pass. The lock and the done flag are shared between the thread running this
 * task and the waiting thread, and the waiter reads result once awaitResult returns.
 */
package com.dorroro.emv8;

import com.dorroro.emv9.TransactionData;

class AidSelectTask implements Runnable {

    final PaymentContext context;
    private Object lock;
    /**
     * Set before notify, so a signal sent before awaitResult starts waiting is not lost and
     * awaitResult then returns at once.
     */
    private boolean done;
    volatile byte[] result;
    private TransactionData callback;

    public AidSelectTask(PaymentContext context, TransactionData callback) {
        this.context = context;
        this.lock = new Object();
        result = null;
        this.callback = callback;
    }

    private void notifyWaiter() {
        synchronized (lock) {
            done = true;
            lock.notify();
        }
    }

    void awaitResult() {
        synchronized (lock) {
            try {
                if (!done) lock.wait(30000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    void reportError(Throwable error) {
        try {
            context.logger.error("failed to do aid selected!", error);
        } finally {
            notifyWaiter();
        }
    }

    void setResult(byte[] aid) {
        try {
            result = aid;
        } finally {
            notifyWaiter();
        }
    }

    @Override
    public void run() {
        try {
            if (!context.isReady()) {
                notifyWaiter();
                return;
            }

            context.transaction.getCallback().onReversed(context.transaction, callback);

        } catch (Exception e) {
            reportError(e);
        }
    }
}
