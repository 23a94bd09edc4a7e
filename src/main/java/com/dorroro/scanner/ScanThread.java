/*
 * Reads frames from the CameraScanner in a loop and queues each string that starts with "S", with
 * that prefix removed, for a ScanResultThread to deliver. It creates and starts that result thread
 * in its constructor and shares the queue with it. ScanSession stops the loop by setting
 * cancelled. On exit it interrupts the result thread and calls autoFocus on the device.
 */
package com.dorroro.scanner;

import com.dorroro.scanner2.ScanListener;
import com.dorroro.camera.CameraScanner;

import java.util.concurrent.LinkedBlockingQueue;

class ScanThread extends Thread {

    final ScannerEngine engine;

    private CameraScanner device;

    private LinkedBlockingQueue resultBuffer;

    private ScanResultThread resultThread;

    /**
     * Written by ScanSession on another thread, so it is volatile for the change to be seen here.
     */
    volatile boolean cancelled = false;

    public ScanThread(ScannerEngine engine, CameraScanner device, ScanListener listener) {
        this.resultBuffer = new LinkedBlockingQueue();
        this.engine = engine;
        this.device = device;

        this.resultThread = new ScanResultThread(engine, listener, this.resultBuffer);

        // begin to export result
        this.resultThread.start();
    }

    @Override
    public void run() {
        try {

            while (true) {
                // The frame buffer is cast to String, so any other non-null type ends the loop
                // with a ClassCastException, which the catch below logs.
                String rawCode = (String) this.device.getFrameBuffer();

                // Checked after the read, so a frame fetched once cancel is set is dropped and not
                // queued.
                if (this.cancelled) {
                    break;
                }

                if (rawCode != null) {

                    // For example, "S6901234" is queued as "6901234", while "X123" or an empty
                    // string is ignored.
                    if (rawCode.startsWith("S")) {
                        // 去掉前缀S，放入等待队列
                        this.resultBuffer.put(rawCode.substring(1));
                    }
                }
                // An interrupt during this sleep is caught by the general catch below and logged
                // as a warning.
                sleep(10);
            }

        } catch (Exception e) {
            this.engine.logger.warn("failed to do scan!", e);
        } finally {
            try {
                // Interrupting stops the result thread's polling, so no more listener batches
                // follow after this point.
                this.resultThread.interrupt();// 停止结果分发线程
                this.device.autoFocus();
            } catch (Exception e) {
                this.engine.logger.error("stop ScanThread failed!", e);
            }

        }
    }

}
