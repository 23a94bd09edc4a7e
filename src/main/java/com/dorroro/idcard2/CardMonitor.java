/*
 * Polls for a card while the reader's shared searching flag stays true, starting one search per
 * pass and waiting up to 200 ms for its SearchCallback before looping.
 */
package com.dorroro.idcard2;

import com.pos.device.picc.PiccReader;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class CardMonitor implements Runnable{
    final IdCardReader2 reader;

    CardMonitor( IdCardReader2 reader, final boolean searing){
        this.reader=reader;
        // Setting the flag here lets run() loop until stop() or SearchCallback clears it.
        reader.searching=searing;
    }

    @Override
    public void run() {
        while (reader.searching) {
            final CountDownLatch latch = new CountDownLatch(1);
            final PiccReader piccReader = reader.piccReader = PiccReader.getInstance();
            piccReader.startSearchCard(100, new byte[]{0x02}, new SearchCallback(this,latch));
            try {
                latch.await(200, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
