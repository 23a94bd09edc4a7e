/*
 * Receives transaction callbacks for EmvModuleBase.listTransactions, turns the approved
 * transaction's log tag into parsed records, and signals when the transaction ends. onError,
 * onComplete and onFinished each store their outcome, notify lock and clear the module's fetching
 * flag inside one synchronized block, which ends the module's polling loop.
 */
package com.dorroro.emv7;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.emv9.EmvException;
import com.dorroro.emv9.FrameParser;
import com.dorroro.emv9.TransactionCallback;
import com.dorroro.emv9.TransactionData;
import com.dorroro.emv9.TransactionHandler;

import java.util.ArrayList;
import java.util.List;

class PbocLogListener implements TransactionCallback {
    Throwable error;
    final EmvModuleBase module;
    boolean finished;
    /**
     * Monitor shared by waitForResult and the terminal callbacks.
     */
    private Object lock;
    List logs;

    PbocLogListener(EmvModuleBase module) {
        this.module = module;
        this.finished = false;
        this.lock = new Object();
        this.logs = new ArrayList();
    }

    void waitForResult() throws InterruptedException {
        synchronized (this.lock) {
            // Times out after 60 milliseconds, so the caller's loop re-checks fetching even if no
            // notify arrives.
            this.lock.wait(60);
        }
    }

    @Override
    public void onApproved(TransactionHandler printRequestor, TransactionData ctx) throws Exception {
        // When this tag has no value, nothing is parsed and setOnline is not called.
        byte[] eld_log = ctx.getValue(57207);
        if (eld_log != null) {
            try {
                // Fewer than 44 bytes returns from the method here, which also skips setOnline.
                if (eld_log.length / 44 < 1) {
                    return;
                }
                // 每条日志占44字节，取前43字节解析
                int log_count = eld_log.length / 44;
                // For example, 100 bytes give 2 records copied from offsets 0 and 44; the last 12
                // bytes and the final byte of each 44-byte slot are dropped.
                for (int i = 0; i < log_count; i++) {
                    byte[] log = new byte[43];
                    System.arraycopy(eld_log, i * 44, log, 0, 43);
                    this.logs.add(new FrameParser(log, log.length));
                }
            } catch (Exception e) {
                // Records added before a parse failure stay in logs, and setOnline still runs
                // after the catch.
                ThrowableExtension.printStackTrace(e);
                this.module.logger.error("MEEmvModule fetchPbocLog onRequestTransferConfirm异常：" + e);
            }
            printRequestor.setOnline(true);
        }
    }

    @Override
    public void onReversed(TransactionHandler printRequestor, TransactionData ctx) throws Exception {
    }

    @Override
    public void onError(TransactionHandler printRequestor, Exception error) {
        synchronized (this.lock) {
            this.error = error;
            this.lock.notify();
            this.module.fetching = false;
        }
    }

    @Override
    public void onComplete(TransactionData ctx) throws Exception {
        synchronized (this.lock) {
            // This path counts as a failure: finished stays false, so listTransactions logs this
            // error and returns null.
            this.error = new EmvException("transfer to fallback");
            this.lock.notify();
            this.module.fetching = false;
        }
    }

    @Override
    public void onFinished(boolean finished, TransactionData ctx) throws Exception {
        this.module.logger.debug("MEEmvModule fetchPbocLog onEmvFinished ---------------------------");
        synchronized (this.lock) {
            // A false value still ends the loop but makes listTransactions return null.
            this.finished = finished;
            this.lock.notify();
            this.module.fetching = false;
        }
    }

    @Override
    public void onFailed(TransactionHandler printRequestor, TransactionData ctx) {
    }

    @Override
    public void onReferral(TransactionHandler printRequestor, TransactionData ctx) throws Exception {
        this.module.logger.debug("MEEmvModule fetchPbocLog onRequestPinEntry  ----------------------------");
    }

    @Override
    public void onAuthorised(TransactionHandler printRequestor, TransactionData ctx) throws Exception {
        this.module.logger.debug("MEEmvModule fetchPbocLog onRequestOnline ---------------------------");
    }
}
