/*
 * Handles each poll result from CardMonitor. Result 0x02 clears searching, which ends the polling
 * loop, and hands off to a SearchRestartTask on a one-off pool. Every result counts down the
 * latch, so the loop continues without waiting out its 200 ms.
 */
package com.dorroro.idcard2;

import com.pos.device.picc.PiccReaderCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class SearchCallback implements PiccReaderCallback{
    final CardMonitor monitor;
    final CountDownLatch latch;

    SearchCallback(CardMonitor monitor, CountDownLatch latch){
        this.monitor=monitor;
        this.latch=latch;
    }

    public void a(int result, int cardType) {
        DebugLog.log("StartCardMonitorThread  i:" + result);
        if (0x02 == result) {
            ExecutorService pool = Executors.newCachedThreadPool();
            pool.execute(new SearchRestartTask(this));
            pool.shutdown();
            monitor.reader.searching =false;
        }
        latch.countDown();
    }




}
