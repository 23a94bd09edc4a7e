/*
 * Polls a shared queue of decoded strings and passes each batch to a ScanListener until the thread
 * is interrupted or asked to stop. ScanThread fills the queue and creates and starts this thread
 * in its constructor, then calls interrupt when scanning ends. Each pass drains every waiting
 * string at once, hands them over as one array, and sleeps 300 ms.
 */
package com.dorroro.scanner;

import com.dorroro.scanner2.ScanListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

class ScanResultThread extends Thread {

    final ScannerEngine engine;

    /**
     * Set together with the interrupt status so the loop also stops on the flag alone.
     */
    private volatile boolean stopRequested = false;

    private LinkedBlockingQueue resultQueue;

    private ScanListener listener;

    public ScanResultThread(ScannerEngine engine, final ScanListener listener, LinkedBlockingQueue linkedBlockingQueue) {
        this.engine = engine;
        this.resultQueue = linkedBlockingQueue;
        this.listener = listener;
    }

    @Override
    public void interrupt() {
        super.interrupt();
        this.stopRequested = true;
    }

    @Override
    public void run() {
        try {

            while (!Thread.currentThread().isInterrupted() && !this.stopRequested) {

                List<String> lbq = new ArrayList<String>();
                // drainTo does not block: it moves every element queued so far into lbq and
                // returns the count, which is 0 on an empty queue.
                int size = this.resultQueue.drainTo(lbq);

                if (size > 0) {
                    List<String> rl = lbq;

                    try {
                        // The array is sized from the drain count, so one onCodes call receives
                        // the whole batch in queue order.
                        this.listener.onCodes(rl.toArray(new String[size]));

                    } catch (Exception e) {
                        // A listener failure is only logged, so the loop keeps delivering later
                        // batches.
                        this.engine.logger.error("process scannerlistener failed!", e);
                    }
                }

                // An interrupt during this sleep throws InterruptedException, which leaves the
                // loop through the catch below.
                Thread.sleep(300);
            }

        } catch (InterruptedException e) {
            // 被中断时直接退出
        } catch (Exception e) {
            this.engine.logger.error("HandleResultThread meeting failed!", e);
        }
    }
}
