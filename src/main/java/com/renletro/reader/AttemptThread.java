package com.renletro.reader;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.renletro.message.ApduMessage;
import com.renletro.util.ByteCodec;

/**
 * One attempt to read the card through one decoding server, the role of
 * com.branono.reader.ReaderTransThread: opens the card on the reader (-112, three tries), logs
 * in to the server, then relays frames between them until the server sends the card (-14 or
 * -12, handed to the driver) or an error. The result is 0 on success, -8 when the card can't
 * be opened, a positive log-in code, -9 when the server can't be reached, -5 when the server
 * fails, -6 when the reader fails, -3 when the network fails.
 */
class AttemptThread extends Thread {
    private final ReaderDriver driver;
    private final ReaderSession session;
    private final ReaderConfig config;
    private volatile int result = -7;
    private long netDelay = -1;

    AttemptThread(ReaderDriver driver, ReaderSession session, ReaderConfig config) {
        this.driver = driver;
        this.session = session;
        this.config = config;
        setName("Reader-Attempt");
        setDaemon(true);
    }

    int getResult() {
        return result;
    }

    long getNetDelay() {
        return netDelay;
    }

    @Override
    public void run() {
        try {
            if (driver.stateListener != null) driver.stateListener.stateChanged(10);
            ApduMessage message = null;
            for (int times = 0; times < 3; times++) {
                message = session.transceive(new ApduMessage().setCommand((byte) -112).setStatus((byte) 0));
                if (message != null && message.getStatus() == 0 && message.getDataLength() > 2) {
                    break;
                }
                message = null;
            }
            if (message == null) {
                result = -8;
                return;
            }
            int login = config.connect(driver.managerInfo);
            if (login != 0) {
                result = login > 0 ? login : -9;
                return;
            }
            while (!driver.cancelled) {
                long start = System.currentTimeMillis();
                message = config.exchange(message);
                netDelay = System.currentTimeMillis() - start;
                if (message == null) {
                    result = -3;
                    return;
                }
                if (message.getStatus() != 0) {
                    result = -5;
                    return;
                }
                if (message.getCommand() == -14 || message.getCommand() == -12) {
                    driver.rawData = ByteCodec.toHexString(message.getData(), 0, 0, message.getDataLength());
                    if (driver.stateListener != null) driver.stateListener.stateChanged(16);
                    driver.handleResponse(message);
                    result = 0;
                    return;
                }
                message = session.transceive(message);
                if (message == null || message.getStatus() != 0) {
                    result = -6;
                    return;
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            synchronized (driver.threadLock) {
                driver.threadLock.notifyAll();
            }
        }
    }
}
