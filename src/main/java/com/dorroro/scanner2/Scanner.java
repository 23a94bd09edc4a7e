package com.dorroro.scanner2;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * Scanner contract: init takes an Android Context, and startScan reports to a ScanListener within
 * a timeout.
 */
public interface Scanner {
    void init(Context app);
    void stopScan();
    void startScan(long timeout, TimeUnit unit, ScanListener listener);
}
