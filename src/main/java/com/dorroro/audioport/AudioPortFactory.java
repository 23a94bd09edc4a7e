/*
 * Builds AudioPortReader channels for the AUDIOINOUT_V100 protocol, giving each one the
 * PortFactory held from construction.
 */
package com.dorroro.audioport;

import android.content.Context;

import com.dorroro.connector.ConnectorSource;
import com.dorroro.connector.ConnectorType;
import com.dorroro.messaging.Channel;
import com.dorroro.messaging.ChannelFactory;
import com.dorroro.port.PortFactory;

public class AudioPortFactory implements ChannelFactory {

    private PortFactory port;

    public AudioPortFactory(PortFactory port) {
        this.port = port;
    }

    @Override
    public Channel createChannel(Context context, ConnectorSource src) throws Exception {
        // The cast throws ClassCastException for any source that is not an AudioConfig; the
        // config's listener is passed on only when it is set.
        AudioConfig config = (AudioConfig) src;
        if (config.getReader() != null) {
            return new AudioPortReader(context, port, config.getReader());
        } else {
            return new AudioPortReader(context, port);
        }
    }

    @Override
    public ConnectorType[] getProtocols() {
        return new ConnectorType[]{ConnectorType.AUDIOINOUT_V100};
    }

}
