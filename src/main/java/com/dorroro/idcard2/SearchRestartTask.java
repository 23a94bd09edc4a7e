/*
 * Runs off the callback thread after SearchCallback stops polling, starting a search with the
 * reader's stored searchMode and CardCallback as InitTask does, and storing the PiccReader for
 * stop().
 */
package com.dorroro.idcard2;

import com.pos.device.picc.PiccReader;

class SearchRestartTask implements Runnable {
    final SearchCallback callback;

    SearchRestartTask( SearchCallback callback){
        this.callback=callback;
    }

    @Override
    public void run() {
        //start search again
        callback.monitor.reader.reset();
        final PiccReader piccReader = callback.monitor.reader.piccReader = PiccReader.getInstance();
        piccReader.startSearchCard(callback.monitor.reader.searchMode, new byte[]{0x02}, callback.monitor.reader.cardCallback);
    }
}
