/*
 * Extends the device7 USB reader with a static fileCache, replaced by each constructor and filled
 * by UsbFileReader, and a readBlock that waits for one cached file by index through
 * UsbBlockFetcher.
 */
package com.dorroro.nfc2;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.HashMap;
import java.util.Map;

public final class UsbCardReader extends com.dorroro.device7.UsbCardReader {
    static volatile Map fileCache;

    public UsbCardReader(UsbManager usbManager, UsbDevice usbDevice) {
        super(usbManager, usbDevice);
        fileCache = new HashMap();
    }

    public final byte[] readBlock(int index) throws Exception {
        return new UsbBlockFetcher(this, this, fileCache, index).call();
    }
}
