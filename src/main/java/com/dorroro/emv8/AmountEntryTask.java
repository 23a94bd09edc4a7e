/*
 * Asks the transaction callback, through onFailed, for an amount and lets another thread wait up
 * to 30 seconds for setAmount to deliver it. status is -1 until an amount arrives and 0 after, and
 * the waiting thread reads amount and status once awaitAmount returns.
 */
package com.dorroro.emv8;

import com.dorroro.emv9.TransactionCallback;
import com.dorroro.emv9.TransactionData;

import java.math.BigDecimal;

class AmountEntryTask implements Runnable {

    final PaymentContext context;
    private Object lock;
    volatile BigDecimal amount;
    volatile int status;
    private TransactionData callback;

    public AmountEntryTask(PaymentContext context, TransactionData callback) {
        this.context = context;
        this.lock = new Object();

        amount = null;
        status = -1;
        this.callback = callback;
    }

    private void notifyWaiter() {
        synchronized (lock) {
            lock.notify();
        }
    }

    void awaitAmount() {
        synchronized (lock) {
            try {
                // Only status marks a delivered amount, so a setAmount that ran before this point
                // skips the wait. An error or not-ready signal leaves status at -1 and amount
                // null, which the caller sees after the wait ends.
                if (status == -1) {
                    lock.wait(30000);
                }
            } catch (InterruptedException e) {
                status = -1;
            }
        }
    }

    void reportError(Throwable error) {
        try {
            context.logger.error("failed to do amtEntry input!", error);
        } finally {
            notifyWaiter();
        }
    }

    void setAmount(BigDecimal amount) {
        try {
            this.amount = amount;
            status = 0;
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

            TransactionCallback txnCb = context.transaction.getCallback();
            txnCb.onFailed(context.transaction, callback);

        } catch (Exception e) {
            reportError(e);
        }
    }
}
