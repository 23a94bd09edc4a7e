/*
 * Drives barcode scanning on a CameraScanner. init must run first because startScan uses the
 * device it creates. startScan checks that the device's computeFrameSize reports success and
 * starts a ScanSession, which runs the scan and clears scanSession when it ends. Only one session
 * may be active. A second startScan throws, and stopScan cancels the current one.
 */
package com.dorroro.scanner;

import android.content.Context;

import com.dorroro.scanner2.ScanListener;
import com.dorroro.camera.CameraScanner;
import com.dorroro.device9.DeviceException;
import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;

import java.util.concurrent.TimeUnit;

public class ScannerEngine implements com.dorroro.scanner2.Scanner {

    Logger2 logger = LogManager.getLogger(ScannerEngine.class);

    private CameraScanner device;

    /**
     * Null means no scan is running. It is set in startScan and reset to null by ScanSession when
     * it finishes.
     */
    volatile ScanSession scanSession = null;

    @Override
    public void stopScan() {
        // Has no effect when no session is active.
        synchronized (this) {
            if (null != this.scanSession) {
                this.scanSession.cancel();
            }
        }
    }

    /**
     * Several constants share values (STATE_ENABLED and STATE_READY are both 1, for example), so
     * comparing by value does not tell them apart.
     */
    public static final int FLAG_NONE = 0;

    public static final int STATE_IDLE = 0;

    public static final int STATE_ENABLED = 1;

    public static final int STATE_READY = 1;

    public static final int TYPE_ONE_SHOT = 1;

    public static final int TYPE_PREVIEW = 1;

    public static final int ERROR_NONE = 0;

    public static final int MODE_CONTINUOUS = 2;

    public static final int MODE_SINGLE = 2;

    @Override
    public void init(Context cx) {
        device = new CameraScanner(cx);
    }

    @Override
    public void startScan(long timeout, TimeUnit timeUnit, final ScanListener scanListener) {
        // Throws DeviceException with code -111 while an earlier session has not yet cleared the
        // field.
        if (null != this.scanSession) {
            throw new DeviceException(-111, "scanner has been opened!");
        }

        // The int cast keeps only the low 32 bits, so timeouts longer than Integer.MAX_VALUE
        // milliseconds wrap around.
        int intervalInMs = (int) timeUnit.toMillis(timeout);
        int scannerState = this.device.computeFrameSize(1, intervalInMs, 1, false);

        // A result of 0 counts as failure, and no session is created.
        if (scannerState == 0) {
            throw new DeviceException(-111, "return 0!scanner init failed");
        }

        ScanSession scanSession = new ScanSession(this, this.device, scanListener, timeout, timeUnit);

        // The session is started before it is stored here, so a stopScan call in between finds no
        // session to cancel.
        scanSession.start();

        synchronized (this) {
            this.scanSession = scanSession;
        }
    }

}
