/*
 * Operations an implementation provides: open, close, a readiness check, an AidInfo getter,
 * counting over a raw List and formatting two ints.
 */
package com.dorroro.emv3;

import java.util.List;

public interface CardReaderApi
{
    void open();
    
    void close();
    
    boolean isReady();
    
    AidInfo getAidInfo();
    
    int countMatching(final List p0);
    
    String formatRange(final int p0, final int p1);
}
