package com.branono.reader;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.branono.protocol.Frame;
import com.branono.util.HexUtil;

// 通信与验证线程, over a CardChannel: opens the card, logs in to the server, then relays the
// server's frames to the reader until the server sends the card data.
class TransactionThread extends Thread {

    final BtReaderDriver driver;
    private CardChannel device;
    private ReaderConnection connection;
    /**
     * Starts at -7. 0 on success, -8 after three failed opens, -11 or -9 from the log-in, -3 when
     * the server does not answer, -5 on a rejected server reply, -6 when the reader relay fails.
     */
    private int resultCode = -7;
    private long deadline = -1L;
    private long delay;

    TransactionThread(BtReaderDriver driver, CardChannel device, ReaderConnection connection) {
        this.driver = driver;
        this.device = device;
        this.connection = connection;
        setName("Reader-Trans");
        setDaemon(true);
        delay = connection.getServer().getInterval();
    }

    /** The server's delay plus 150 ms, or -1 while it is unknown. */
    final long getDeadline() {
        if (deadline == -1L && delay != -1L) {
            deadline = delay + 150L;
        }
        return deadline;
    }

    int getResultCode() {
        return resultCode;
    }

    private static boolean opened(Frame frame) {
        return frame != null && frame.getStatus() == 0 && frame.getData() != null
                && frame.getData().length != 0 && frame.getData().length != 2;
    }

    @Override
    public void run() {
        try {
            if (driver.cancelled) {
                return;
            }
            driver.stateListener.stateChanged(10);
            Frame frame = null;
            for (int times = 1; !opened(frame = device.connectCard()); times++) {
                Logger3.log(frame != null && frame.toBytes().length > 0
                        ? HexUtil.toHexString(frame.toBytes(), 0, 0, frame.toBytes().length) : "OPENID REUTN NULL");
                if (times == 3) {
                    resultCode = -8;
                    Logger3.log("打开身份证: 失败");
                    return;
                }
            }
            Logger3.log("打开身份证: 成功");
            int state = connection.connect(driver.cardParams);
            Logger3.log("connect sam result: " + state);
            if (state > 0) {
                resultCode = -11;
                return;
            }
            if (state < 0) {
                resultCode = -9;
                driver.connection.updateServerPriority(connection.getServer(), 0);
                return;
            }
            while (!driver.cancelled) {
                frame = connection.exchange(frame);
                if (frame == null) {
                    resultCode = -3;
                    Logger3.log("服务器处理失败：ERR_NET_ERROR");
                    break;
                }
                if (frame.getStatus() != 0) {
                    if (frame.getStatus() == -95) {
                        driver.cancelled = true;
                    }
                    resultCode = -5;
                    break;
                }
                if (frame.getCommand() == -14 || frame.getCommand() == -12) {
                    if (frame.getCommand() == -14) {
                        driver.rawData = HexUtil.toHexString(frame.getData(), 0, 0, frame.getData().length);
                    }
                    driver.stateListener.stateChanged(16);
                    Logger3.log("身份证识别成功");
                    driver.parseCardData(frame);
                    resultCode = 0;
                    break;
                }
                if (frame.getCommand() == -13) {
                    driver.stateListener.stateChanged(16);
                    Logger3.log("识别成功");
                    driver.lastError = new String(frame.getData(), "UTF-8");
                    resultCode = 0;
                    break;
                }
                // 由读卡器转发
                frame = device.transmitApdu(frame);
                if (frame == null || frame.getStatus() != 0) {
                    resultCode = -6;
                    Logger3.log("错误:-6");
                    break;
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            synchronized (driver.waitLock) {
                driver.waitLock.notifyAll();
            }
        }
    }
}
