package com.branono.reader;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * Clears rawData before each read. Exceptions are swallowed so notify always runs, leaving result
 * at the caller's preset value.
 */
class ReadThread extends Thread {
    final BtReaderDriver driver;
    final int[] result;
    final Object lock;

    ReadThread(BtReaderDriver driver, int[] result, Object lock) {
        this.driver = driver;
        this.result = result;
        this.lock = lock;
    }

    @Override
    public void run() {
        driver.rawData = "";
        try {
            result[0] = driver.readIdCard();
            this.driver.listener.onNetDelayChange(driver.netDelay);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            synchronized (this.lock) {
                this.lock.notify();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
