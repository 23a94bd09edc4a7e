/*
 * Builds K21Connection channels for the IM81CONNECTOR_V100 connector type. It reads the baud rate
 * and configuration string from the ConnectorSource, fetches the K21 service from the Android
 * Context, and refuses to go on if the service reports itself invalid. It then configures the
 * service and wraps it with the comm ChannelFactory given at construction. Any other connector
 * type is rejected with ResultCodeException.
 */
package com.dorroro.k21;

import android.content.Context;

import com.dorroro.connector.ConnectorSource;
import com.dorroro.connector.ConnectorType;
import com.dorroro.device9.ConnectionException;
import com.dorroro.device9.ResultCodeException;
import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;
import com.dorroro.messaging.Channel;
import com.dorroro.messaging.ChannelFactory;
import com.dorroro.service.K21Service;

import java.io.IOException;

public class K21ConnectorFactory implements ChannelFactory {
    /**  NL connection **/
    public final static String PORT_KEY     = "PARAM_K21_PORT";
    public final static String BAUDRATE_KEY = "PARAM_K21_BAUDRATE";
    public final static String CONFIG_KEY   = "PARAM_K21_CONFIG";

    private Logger2 logger = LogManager.getLogger(K21ConnectorFactory.class);

    /**
     * Fully qualified because two ChannelFactory types are in play: this class implements the
     * messaging one, while K21Connection takes the comm one.
     */
    private com.dorroro.comm.ChannelFactory channelFactory;

    public K21ConnectorFactory(com.dorroro.comm.ChannelFactory channelFactory) {
        this.channelFactory = channelFactory;
    }

    /**
     * open serial port
     * @param source ConnectorSource
     * @return connection
     */
    private Channel openConnection(Context         context,
                                   ConnectorSource source)
            throws ClassNotFoundException, IllegalArgumentException,
            InstantiationException, IOException {
        // Integer.parseInt throws NumberFormatException if the key is absent or not a number;
        // K21Params supplies "115200".
        int baudRate         = Integer.parseInt(source.lookup(BAUDRATE_KEY));
        String configuration = source.lookup(CONFIG_KEY);
        K21Service k21Service = (K21Service)context.getSystemService(ServiceNames.K21_SERVICE);
        if(logger.isLoggable())
        {
            logger.debug("{isValid}"+k21Service.isValid());
        }
        if(!k21Service.isValid())
        {
            logger.error("Failed to open device!");
            throw new ConnectionException("k21 can not connected");
        }
        // The configuration goes to the service as the bytes of the string from CONFIG_KEY. With
        // K21Params that string starts with data bits and parity, for example "8N", followed by
        // stop bits and the RTS and DTR flags.
        k21Service.configure(baudRate, 0, configuration.getBytes());
        return new K21Connection(channelFactory, k21Service);
    }

    /**
     * create connection
     * @param source ConnectorSource
     * @return Connection
     * @throws Exception Exception
     */
    @Override
    public Channel createChannel(Context context,ConnectorSource source) throws Exception
    {
        // Only IM81CONNECTOR_V100 is handled, the same single type getProtocols advertises.
        switch (source.getType()) {
            case IM81CONNECTOR_V100:
                return openConnection(context,source);
            default:
                throw new ResultCodeException(source.getType(),
                        "not support : " + source.getType());
        }
    }

	/**
	 * Gets the connector types supported by this factory
	 *
	 * @return The protocols value
	 */
	@Override
	public ConnectorType[] getProtocols()
	{
		return new ConnectorType[] {
			ConnectorType.IM81CONNECTOR_V100
		};
	}
}
