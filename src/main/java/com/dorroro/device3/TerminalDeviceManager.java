/*
 * Builds TerminalDevice instances over a session and gives each connector a new
 * SecureTimeoutPolicy tied to this manager. The shared port list holds only a Bluetooth port
 * factory, added once at class load.
 */
package com.dorroro.device3;

import com.dorroro.bluetooth.BluetoothPortFactory;
import com.dorroro.connector.ConnectorSource;
import com.dorroro.device5.Device;
import com.dorroro.core.DeviceFactory;
import com.dorroro.messaging.IoOps;
import com.dorroro.messaging.SessionOps;

import java.util.ArrayList;
import java.util.List;

public class TerminalDeviceManager extends DeviceFactory {
    private static final List devices = new ArrayList();

    @Override
    public Device createDevice(SessionOps _session) {
        return new TerminalDevice(_session);
    }

    @Override
    public List getDevices() {
        return devices;
    }

    @Override
    protected IoOps createIoOps(ConnectorSource _source) {
        // A fresh policy is made on each call and _source is ignored, so every connector type gets
        // the same values.
        return new SecureTimeoutPolicy(this);
    }

    static {
        devices.add(new BluetoothPortFactory(getFactoryContext()));
    }
}
