/*
 * Turns off the accessory LED with id 112 when run. The controller argument is not kept.
 */
package com.dorroro.pboc;

import com.pos.sdk.accessory.PosAccessoryManager;

class QpbocController$2 implements Runnable {

    QpbocController$2(QpbocController qpbocController) {
    }

    public void run() {
        PosAccessoryManager.getDefault().setLed(112, false);
    }
}
