/*
 * Turns one request packet into a reply; a null reply becomes EmptyResponse.
 */
package com.dorroro.message2;

public interface ResponseHandler {
	public ResponsePacket handle(Packet requestPacket) throws Exception;
}
