/*
 * Puts the transaction's status byte into the TransactionData as its result code, then asks the
 * transaction callback, through onReferral, for PIN input. Another thread waits up to 30 seconds
 * for setResult to deliver the outcome. status is -1 while pending, and awaitPin always leaves it
 * at some other value.
 */
package com.dorroro.emv8;

class PinEntryTask implements Runnable {

    final PaymentContext context;
    private Object lock;
    volatile byte[] pinBlock;
    volatile int status;
    private com.dorroro.emv9.TransactionData callback;

    public PinEntryTask(PaymentContext context, com.dorroro.emv9.TransactionData callback) {
        this.context = context;
        lock = new Object();
        pinBlock = null;
        status = -1;
        this.callback = callback;
    }

    private void notifyWaiter() {
        synchronized (lock) {
            lock.notify();
        }
    }

    void awaitPin() {
        synchronized (lock) {
            try {
                if (status == -1) {
                    lock.wait(30000);
                }
            } catch (InterruptedException e) {
                status = -3;
            }
        }
        // A timeout, or a not-ready or error signal that left status untouched, ends here as -3,
        // the same code setResult gives for state -1.
        if (status == -1) {
            status = -3;
        }
    }

    void setResult(int state, byte[] result) {
        try {
            // states 0 and -1 map to internal status codes; any other state keeps the PIN block
            if (state == 0) {
                status = -2;
            } else if (state == -1) {
                status = -3;
            } else {
                // For example, state 5 with a PIN block stores status 5 and that block. States 0
                // and -1 leave pinBlock as it was.
                status = state;
                pinBlock = result;
            }
        } finally {
            notifyWaiter();
        }
    }

    void reportError(Throwable error) {
        try {
            context.logger.error("failed to do pinEntry input!", error);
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

            com.dorroro.emv9.TransactionCallback txnCb = context.transaction.getCallback();

            int txnResult = context.transaction.readStatusByte();

            callback.setResultCode(txnResult);
            txnCb.onReferral(context.transaction, callback);

        } catch (Exception e) {
            reportError(e);
        }
    }
}
