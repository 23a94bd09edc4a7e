/*
 * A unit of printer output that DeviceTask runs before its flush.
 */
package com.dorroro.cardreader;

public interface FlushStep {
    void flush(ThermalPrinter printer) throws Exception;
}
