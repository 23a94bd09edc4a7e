package com.dorroro.usb2;

import com.dorroro.connector.ConnectorSource;
import com.dorroro.connector.ConnectorType;

import java.util.Set;

/**
 * Connector source for the USB V100 device; offers no lookups or supported types.
 */
public class DeviceInfo2 implements ConnectorSource {

    public DeviceInfo2() {

    }

    @Override
    public Set getSupportedTypes() {
        // Returns null rather than an empty set, so callers must check before iterating.
        return null;

    }

    @Override
    public ConnectorType getType() {
        return ConnectorType.USB_V100;
    }

    @Override
    public String lookup( String key ) {
        // Every key yields null.
        return null;
    }
}
