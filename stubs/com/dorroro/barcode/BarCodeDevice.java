package com.dorroro.barcode;

import com.dorroro.deviceerror.ScanException;
import com.dorroro.service.DeviceResponse;

/**
 * Stand-in for the terminal's barcode scan head (a device): scan() answers with the code held
 * before the head (set by aim), or ScanException.FAILED when none is; cancel() ends a scan.
 */
public class BarCodeDevice extends BarCodeStub {
    public String inView;
    public boolean cancelled;

    public DeviceResponse scan() {
        if (cancelled || inView == null) {
            return new DeviceResponse(new ScanException(cancelled ? ScanException.CANCELLED : ScanException.FAILED).encodeCode());
        }
        return new DeviceResponse(0, inView.getBytes(), null);
    }

    public void cancel() {
        cancelled = true;
    }
}
