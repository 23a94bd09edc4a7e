package com.dorroro.api;

/**
 * Declares sending either a packet (a command byte, an int length and three bytes) or raw bytes,
 * reading a packet back, and setting retries and a timeout.
 */
public interface PacketSender {
	void sendPacket(byte cmd, int length, byte first, byte second, byte third) throws Exception;
	void setRetries(int retries) throws Exception;
	void sendBytes(byte[] data) throws Exception;
	byte[] readPacket() throws Exception;
	void reset() throws Exception;
	/**
	 * Declared with no checked exception, unlike setRetries.
	 */
	void setTimeoutMs(int timeoutMs);

}
