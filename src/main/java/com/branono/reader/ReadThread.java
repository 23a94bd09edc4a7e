/*
 * Performs a read on its own thread and reports the outcome through results[0], which the waiting
 * caller reads after the notify. For a BluetoothReader3 whose token is china_telecom, it first
 * builds the reader-ID frame and sends it to the first queued server, using getAddress as host and
 * getCount as port. It then hands the server's reply to loadKey, and an empty reply ends the read
 * with -13. After that it stores readIdCard's status, reports netDelay to the callback, and
 * disconnects before notifying.
 */
package com.branono.reader;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * Runs one read for a BluetoothReader3 (owner) or a BtReaderDriver (driver) and wakes the caller
 * waiting on lock. Exceptions are swallowed so notify always runs, leaving the result at the
 * caller's preset value.
 */
class ReadThread extends Thread {
        /**
         * Exactly one of owner and driver is non-null, set by the constructor; run branches on
         * driver.
         */
        final BluetoothReader3 owner;
        final BtReaderDriver driver;
        final int[] results;
        final Object lock;

        ReadThread(BluetoothReader3 owner, int[] results, Object lock) {
            this.owner = owner;
            this.driver = null;
            this.results = results;
            this.lock = lock;
        }

        /** Clears rawData before the read. */
        ReadThread(BtReaderDriver driver, int[] result, Object lock) {
            this.owner = null;
            this.driver = driver;
            this.results = result;
            this.lock = lock;
        }

        @Override
        public void run() {
            if (driver != null) {
                runDriver();
                return;
            }
            // Clearing hexData keeps a previous read's raw text out of this card's undecoded
            // fields.
            owner.hexData = "";
            try {
                if (owner.config.getToken() != null && owner.config.getToken().equals("china_telecom")) {
                    byte[] readReaderId = owner.readReaderId();
                    if (readReaderId != null && readReaderId.length > 0) {
                        ReaderConfig readConfig = owner.config.getQueue().get(0);
                        Log.i("BTReaderDriver", "getKeyFromServer start");
                        byte[] exchangeWithServer = owner.exchangeWithServer(readReaderId, readConfig.getAddress(), readConfig.getCount());
                        Log.i("BTReaderDriver", "getKeyFromServer over");
                        if (exchangeWithServer == null || exchangeWithServer.length <= 0) {
                            Log.e("BTReaderDriver", "reader key is null");
                            // The early exit still disconnects and notifies, so the caller returns
                            // -13 at once instead of waiting out its timeout.
                            results[0] = -13;
                            synchronized (lock) {
                                owner.disconnect();
                                lock.notify();
                            }
                            return;
                        }
                        owner.loadKey(exchangeWithServer);
                    }
                }
                results[0] = owner.readIdCard();
                Log.i("BTReaderDriver", results[0] + "");
                owner.callback.onNetDelayChange(owner.netDelay);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Disconnecting before notify, inside the lock, means cancelled is already set
                // when the caller's wait returns, so its own disconnect sends nothing.
                synchronized (lock) {
                    owner.disconnect();
                    lock.notify();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        private void runDriver() {
            driver.rawData = "";
            try {
                results[0] = driver.readIdCard();
                this.driver.listener.onNetDelayChange(driver.netDelay);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            try {
                synchronized (this.lock) {
                    // The driver path notifies without disconnecting first.
                    this.lock.notify();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
