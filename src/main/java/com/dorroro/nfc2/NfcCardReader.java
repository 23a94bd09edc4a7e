/*
 * Wraps the NfcReader2 transport with a command send that retries once, and a file cache shared
 * with NfcFileReader, from which readBlock returns one file by index through NfcBlockFetcher.
 */
package com.dorroro.nfc2;

import com.dorroro.device7.NfcReader2;

import java.util.HashMap;
import java.util.Map;

public final class NfcCardReader extends NfcReader2 {
    /**
     * Static and replaced by each constructor, so creating a reader drops files cached by earlier
     * ones.
     */
    static volatile Map fileCache;
    private volatile Map pending = new HashMap();

    public NfcCardReader() {
        fileCache = new HashMap();
    }

    public final byte[] readBlock(int index) throws Exception {
        return new NfcBlockFetcher(this, this, fileCache, index).call();
    }

    public final synchronized byte[] sendCommand(byte[] command) {
        byte[] reply;
        reply = transceive(command);
        if (reply == null) {
            reply = transceive(command);
        }
        if (reply != null) {
            SenterLog.error("SENTER.DEVICE_LOG", "卡返回正常");
        } else {
            SenterLog.error("SENTER.DEVICE_LOG", "卡返回失败");
            CardStatus status = CardStatus.CARD_LOST;
        }
        return reply;
    }
}
