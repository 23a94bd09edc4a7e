/*
 * Reports the connector types it supports and builds a Channel for an Android context and a
 * connector source.
 */
package com.dorroro.messaging;

import android.content.Context;

import com.dorroro.connector.ConnectorSource;
import com.dorroro.connector.ConnectorType;

public interface ChannelFactory {

	public ConnectorType[] getProtocols();

	public Channel createChannel(Context context, ConnectorSource connector) throws Exception; 
	
}
