/*
 * Enumerates connector versions; fromName throws IllegalArgumentException on an unknown name, and
 * allValues returns a copy callers may change.
 */
package com.dorroro.connector;

public enum ConnectorType {

    AUDIOINOUT_V100,

    BLUETOOTH_V100,

    USB_V100,

    IM81CONNECTOR_V100,
    IM81CONNECTOR_V200,

    NSCONNECTOR_V100;

    public static ConnectorType fromName(String name) {
        return ConnectorType.valueOf(ConnectorType.class, name);
    }

    public static ConnectorType[] allValues() {
        return values().clone();
    }
}
