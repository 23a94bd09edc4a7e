/*
 * Takes one outgoing packet; the Bluetooth reader and the server client implement it.
 */
package com.dorroro.net3;

import com.dorroro.packet3.Packet;

public interface FrameSink {
	void send(Packet frame);
}
