package com.dorroro.device7;

/**
 * Whether UsbCardReader is open for reads (open() and close() set it).
 */
public enum ReaderState {
    OPEN,
    CLOSE
}
