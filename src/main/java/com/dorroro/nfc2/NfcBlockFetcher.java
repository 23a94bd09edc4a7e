package com.dorroro.nfc2;

import java.util.Map;
import java.util.concurrent.Callable;

final class NfcBlockFetcher implements Callable<byte[]> {
    private Map cache;
    private int index;
    private NfcCardReader owner;
    private int waitCount = 0;

    NfcBlockFetcher(NfcCardReader nfcCardReader, NfcCardReader nfcCardReader2, Map map, int i) {
        this.cache = map;
        this.index = i;
        this.owner = nfcCardReader2;
    }

    @Override // java.util.concurrent.Callable
    public final byte[] call() throws Exception {
        synchronized (this.owner) {
            // Waits on the reader's monitor, releasing it so a file reader locked on the same object
            // can store meanwhile; gives up after two 12 ms waits, and an interrupted wait is
            // not counted.
            while (this.cache.get(Integer.valueOf(this.index)) == null || ((byte[]) this.cache.get(Integer.valueOf(this.index))).length < 2) {
                try {
                    this.owner.wait(12L);
                    this.waitCount++;
                    if (this.waitCount < 2) {
                        continue;
                    }
                } catch (InterruptedException unused) {
                    SenterLog.error("SENTER.NFC_CARD_LOG", "Interrupted!");
                    continue;
                }
                break;
            }
            // Only a missing entry throws; one shorter than 2 bytes is returned as is.
            if (this.cache.get(Integer.valueOf(this.index)) == null) {
                throw new Exception("NFC卡读取失败!");
            }
        }
        return (byte[]) this.cache.get(Integer.valueOf(this.index));
    }
}
