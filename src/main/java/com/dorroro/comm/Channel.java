/*
 * Contract for one channel type: encode requests, decode responses and compute a checksum over a
 * response.
 */
package com.dorroro.comm;

public interface Channel {
	public int getType();
	public byte[] encode(byte[] request);
	public byte[] decode(byte[] response);
	public int checksum(byte[] response);
}
