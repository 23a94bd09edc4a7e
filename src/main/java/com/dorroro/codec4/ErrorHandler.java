package com.dorroro.codec4;

import com.dorroro.nfc2.SenterLog;

/**
 * The uncaught-exception handler that device7.SocketClient gives its read and send threads: a
 * failure there is logged and ends only that thread.
 */
public class ErrorHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        SenterLog.error("SENTER.DEVICE_LOG", thread.getName() + " 线程异常：" + ex);
    }
}
