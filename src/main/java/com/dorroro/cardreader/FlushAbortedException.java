package com.dorroro.cardreader;

/**
 * Thrown by a flush step to end the flush quietly: DeviceTask catches it and sends nothing more.
 */
public class FlushAbortedException extends RuntimeException {
   private static final long serialVersionUID = 1L;
}
