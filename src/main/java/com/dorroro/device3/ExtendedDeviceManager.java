/*
 * Pairs ExtendedDeviceSet with the DeviceFactory base. Every connector gets TimeoutPolicy(3), and
 * the shared list holds a single UnsupportedConnectorFactory added at class load.
 */
package com.dorroro.device3;

import com.dorroro.connector.ConnectorSource;
import com.dorroro.device5.Device;
import com.dorroro.core.DeviceFactory;
import com.dorroro.transaction.UnsupportedConnectorFactory;
import com.dorroro.messaging.IoOps;
import com.dorroro.messaging.SessionOps;

import java.util.ArrayList;
import java.util.List;

public class ExtendedDeviceManager extends DeviceFactory {
    private static final List devices = new ArrayList();
    @Override
    protected Device createDevice(SessionOps _session) {
        return new ExtendedDeviceSet(_session);
    }

    @Override
    protected IoOps createIoOps(ConnectorSource _source) {
        // _source is never consulted, so no connector type changes the policy.
        return new TimeoutPolicy(3);
    }

    @Override
    protected List getDevices() {
        return devices;
    }

    static {
        devices.add(new UnsupportedConnectorFactory());
    }
}
