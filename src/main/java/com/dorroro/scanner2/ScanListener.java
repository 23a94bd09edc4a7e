package com.dorroro.scanner2;

/**
 * Callbacks passed to Scanner.startScan; onCodes receives the codes read as a string array.
 */
public interface ScanListener {
    void onStart();
    void onCodes(String[] codes);
}
