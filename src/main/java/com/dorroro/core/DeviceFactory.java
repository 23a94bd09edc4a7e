package com.dorroro.core;

import android.content.Context;

import com.dorroro.connector.ConnectorSource;
import com.dorroro.connector.ConnectorType;
import com.dorroro.device5.Device;
import com.dorroro.device9.DeviceSession;
import com.dorroro.device9.DeviceFinder;
import com.dorroro.device9.ResultCodeException;
import com.dorroro.event.EventDispatcher;
import com.dorroro.messaging.AbstractPrintManager;
import com.dorroro.messaging.BaseConnection2;
import com.dorroro.messaging.Channel;
import com.dorroro.messaging.ChannelFactory;
import com.dorroro.messaging.IoOps;
import com.dorroro.messaging.SessionOps;
import com.dorroro.port.PortFactory;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

/**
 * The driver of one mPOS model family: the first link factory of getDevices() that speaks the
 * connector source's type opens the link, a session runs over it with the read timeout of the
 * model's IoOps, and createDevice builds the model's device set on that session.
 */
public abstract class DeviceFactory implements DeviceFinder {

    protected abstract Device createDevice(SessionOps session);

    protected abstract IoOps createIoOps(ConnectorSource source);

    /**
     * The link factories (messaging.ChannelFactory) of the model, in the order they are tried.
     */
    protected abstract List getDevices();

    /**
     * The frame format the Bluetooth, audio and extra ports open with.
     */
    protected static PortFactory getFactoryContext() {
        return new PortFactory();
    }

    /**
     * The frame format the K21 serial link opens with.
     */
    protected static com.dorroro.comm.ChannelFactory getConnectorConfig() {
        return new com.dorroro.comm.ChannelFactory();
    }

    private ChannelFactory findFactory(ConnectorType type) {
        for (Object o : getDevices()) {
            ChannelFactory factory = (ChannelFactory) o;
            for (ConnectorType t : factory.getProtocols()) {
                if (t == type) {
                    return factory;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isCompatible(ConnectorType connectorType) {
        return findFactory(connectorType) != null;
    }

    @Override
    public ConnectorType[] getSupportedDevices() {
        List<ConnectorType> types = new ArrayList<ConnectorType>();
        for (Object o : getDevices()) {
            for (ConnectorType t : ((ChannelFactory) o).getProtocols()) {
                if (!types.contains(t)) {
                    types.add(t);
                }
            }
        }
        return types.toArray(new ConnectorType[types.size()]);
    }

    @Override
    public DeviceSession detect(Context context, ConnectorSource source, EventDispatcher eventDispatcher)
            throws Exception {
        return detectWithListener(context, source, eventDispatcher, null);
    }

    /**
     * A policy that is writable sends its greeting on the new link before the device is built.
     */
    @Override
    public DeviceSession detectWithListener(Context context, ConnectorSource source, EventDispatcher eventDispatcher,
                                            EventDispatcher detectListener) throws Exception {
        ChannelFactory factory = findFactory(source.getType());
        if (factory == null) {
            throw new ResultCodeException(source.getType(), "not support : " + source.getType());
        }
        Channel channel = factory.createChannel(context, source);
        try {
            IoOps ops = createIoOps(source);
            if (ops.isWritable()) {
                ops.write(channel);
            }
            SessionOps session = new AbstractPrintManager((BaseConnection2) channel,
                    new AbstractPrintManager.Config(ops.getReadTimeout()));
            return createDevice(session);
        } catch (Exception e) {
            if (channel instanceof Closeable) {
                try {
                    ((Closeable) channel).close();
                } catch (Exception ignored) {
                }
            }
            throw e;
        }
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }
}
