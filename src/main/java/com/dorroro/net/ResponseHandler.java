/*
 * Receives the packets a connection dispatches; a null packet means the remote side sent data
 * without a request.
 */
package com.dorroro.net;

import com.dorroro.packet3.JsonPacket;

public interface ResponseHandler {
	
    public int handle(Connection2 connection, JsonPacket packet);
}
