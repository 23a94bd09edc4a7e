/*
 * Named thread that, once started, calls readLastTenLogs on the given QpbocController, so the read
 * runs off the caller's thread.
 */
package com.dorroro.pboc;

import com.dorroro.log.Logger2;

class QpbocController$3 extends Thread {
    final QpbocController controller;

    QpbocController$3(QpbocController qpbocController, String name) {
        super(name);
        controller = qpbocController;
    }

    public void run() {
        Logger2.info(getClass(), "startReadDetailLogThread");
        controller.readLastTenLogs();
    }
}
