/*
 * Runs one timed scan. It starts a ScanThread and waits for it for at most the given timeout. When
 * the wait ends by timeout, cancel or error, it marks the scan thread cancelled, releases the
 * device, and calls the listener's onStart on a separate thread. Last, it clears the engine's
 * scanSession so the engine accepts a new startScan.
 */
package com.dorroro.scanner;

import com.dorroro.scanner2.ScanListener;
import com.dorroro.camera.CameraScanner;

import java.util.concurrent.TimeUnit;

class ScanSession extends Thread {

    ScanListener listener;

    final ScannerEngine engine;

    private CameraScanner device;

    private long timeout;

    private TimeUnit timeUnit;

    private ScanThread scanThread;

    public ScanSession(ScannerEngine engine, CameraScanner device, ScanListener listener, long timeout,
            TimeUnit timeUnit) {
        this.engine = engine;
        this.device = device;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
        this.listener = listener;
        // Building the ScanThread also starts its result thread, so results can flow as soon as
        // the session object exists.
        this.scanThread = new ScanThread(engine, device, listener);

    }

    /**
     * Interrupting this thread wakes it from the join below, which leads straight to the finally
     * cleanup.
     */
    public void cancel() {
        this.interrupt();
    }

    @Override
    public void run() {
        try {
            this.scanThread.start();
            // Returns when the scan thread ends or the timeout passes. For example, 5 with
            // TimeUnit.SECONDS waits up to 5000 ms.
            this.scanThread.join(this.timeUnit.toMillis(this.timeout));

        } catch (InterruptedException e) {
        } catch (Exception e) {
            this.engine.logger.warn("scanThread meet error!", e);

        } finally {
            // The scan thread checks this flag after each frame read and leaves its loop.
            this.scanThread.cancelled = true;
            try {
                this.device.release();
            } catch (Exception e) {
                this.engine.logger.error("failed to release scanner!", e);
            } finally {
                // The listener call runs on its own thread, so a slow or failing listener does not
                // hold up the session cleanup.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            listener.onStart();
                        } catch (Exception e) {
                            engine.logger.error("failed to do scanner finished!", e);
                        }
                    }

                }).start();

                // Setting the field to null lets ScannerEngine.startScan pass its check for an
                // open session.
                synchronized (this) {
                    engine.scanSession = null;
                }
            }
        }
    }
}
