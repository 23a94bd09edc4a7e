/*
 * Serves as the device entry point for barcode scanning: it reports itself as always ready with
 * type COMMON_BARCODESCANNER and a null name, and creates scanners by id.
 */
package com.dorroro.scanner;

import com.dorroro.scanner2.Scanner;
import com.dorroro.device9.DeviceType;
import com.dorroro.device5.Device;
import com.dorroro.device5.DeviceRequest;

public class ScannerFactory extends DeviceRequest implements com.dorroro.scanner2.ScannerFactory {

    public ScannerFactory(Device device) {
        super(device);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.COMMON_BARCODESCANNER;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public Scanner getDefaultScanner() {
        return getScanner("DEFAULT_SCANNER");
    }

    @Override
    public Scanner getScanner(String id) {
        // Only the id "DEFAULT_SCANNER" is known. Each call returns a new ScannerEngine, and any
        // other id, including null, returns null.
        if ("DEFAULT_SCANNER".equals(id)) {
            return new ScannerEngine();
        }

        return null;
    }

}
