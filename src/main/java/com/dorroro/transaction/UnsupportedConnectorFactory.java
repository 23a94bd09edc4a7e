/*
 * ChannelFactory that advertises IM81CONNECTOR_V200 and NSCONNECTOR_V100 but cannot build
 * channels, because createChannel always throws UnsupportedOperationException. These two types are
 * the ones reported by Im81V200NullParams and NsV100NullParams.
 */
package com.dorroro.transaction;

import android.content.Context;

import com.dorroro.connector.ConnectorSource;
import com.dorroro.connector.ConnectorType;
import com.dorroro.messaging.Channel;
import com.dorroro.messaging.ChannelFactory;

public class UnsupportedConnectorFactory
    implements ChannelFactory
{

    public UnsupportedConnectorFactory()
    {
    }

    @Override
    public Channel createChannel(Context context, ConnectorSource connectorsource)
        throws Exception
    {
        throw new UnsupportedOperationException("not support this method!");
    }

    @Override
    public ConnectorType[] getProtocols()
    {
        // Builds a new array on each call, so callers may change it without affecting later calls.
        return (new ConnectorType[] {
            ConnectorType.IM81CONNECTOR_V200, ConnectorType.NSCONNECTOR_V100
        });
    }
}
