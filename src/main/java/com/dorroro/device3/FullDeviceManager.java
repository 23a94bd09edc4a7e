/*
 * Supplies FullDeviceSet instances to the AbstractFactory base. Connector-based policy choice and
 * the static port-factory list are the same as in BasicDeviceManager; only the device set created
 * differs.
 */
package com.dorroro.device3;

import com.dorroro.audioport.AudioPortFactory;
import com.dorroro.bluetooth.BluetoothPortFactory;
import com.dorroro.connector.ConnectorSource;
import com.dorroro.connector.ConnectorType;
import com.dorroro.device5.Device;
import com.dorroro.messaging.IoOps;
import com.dorroro.messaging.SessionOps;
import com.dorroro.port.ExtraPortFactory;

import java.util.ArrayList;
import java.util.List;

public class FullDeviceManager extends AbstractFactory {
    /**
     * Shared by all instances and filled once by the static block. getDevices returns this same
     * mutable list, not a copy.
     */
    private static final List devices = new ArrayList();
    @Override
    protected Device createDevice(SessionOps _session) {
        return new FullDeviceSet(_session);
    }

    @Override
    protected IoOps createIoOps(ConnectorSource _source) {
        // AUDIOINOUT_V100 gets TimeoutPolicy(12), and every other connector type gets
        // TimeoutPolicy(3).
        return _source.getType() == ConnectorType.AUDIOINOUT_V100
                ? new TimeoutPolicy(12)
                : new TimeoutPolicy(3);
    }

    @Override
    protected List getDevices() {
        return devices;
    }

    static {
        // Order of insertion is Bluetooth, then audio, then extra port factory.
        devices.add(new BluetoothPortFactory(getFactoryContext()));
        devices.add(new AudioPortFactory(getFactoryContext()));
        devices.add(new ExtraPortFactory(getFactoryContext()));

    }
}
