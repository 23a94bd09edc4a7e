/*
 * Finishes SDK initialization for InitTask: it marks the reader initialized and counts down the
 * latch, ending InitTask's wait of up to 2000 ms.
 */
package com.dorroro.idcard2;

import com.pos.device.SDKManagerCallback;

import java.util.concurrent.CountDownLatch;

class InitCallback implements SDKManagerCallback {
     final IdCardReader2 reader;
     final CountDownLatch latch;

    InitCallback( final IdCardReader2 reader,final CountDownLatch latch)
    {
        this.reader=reader;
        this.latch=latch;
    }

    public void a()
    {
        reader.initialized=true;
        DebugLog.log("onFinish  Thread name: "+Thread.currentThread().getName());
        latch.countDown();
    }
}
