/*
 * Background start-up job run by IdCardReader2.start(): it initializes the SDK once, waiting up to
 * 2000 ms for InitCallback, then stores the PiccReader in the shared field and starts a search in
 * the requested mode with the reader's CardCallback.
 */
package com.dorroro.idcard2;

import android.content.Context;

import com.pos.device.picc.PiccReader;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class InitTask implements Runnable {
    final IdCardReader2 reader;
    final Context context;
    final int mode;

    InitTask( final  IdCardReader2 reader, final Context context, final int mode)
    {
        this.reader=reader;
        this.context=context;
        this.mode=mode;
    }

    @Override
    public void run() {
        if (!reader.initialized) {
            String name= Thread.currentThread().getName();
            DebugLog.log("start init  Thread name: "+name);
            final CountDownLatch latch = new CountDownLatch(1);
            reader.initSdk(context, latch);
            try {
                // After a timeout or an interrupt, execution still goes on to the search whatever
                // initialized holds.
                latch.await(2000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            DebugLog.log(" init over Thread name: "+name);
        }
        //reset
        reader.reset();
        // Stored on the reader so stop() can stop and release it.
        final PiccReader piccReader = reader.piccReader = PiccReader.getInstance();

        DebugLog.log("startSearchCard");
        piccReader.startSearchCard(mode, new byte[]{0x02}, reader.cardCallback);
    }
}
