/*
 * Callback that receives each packet SocketConnection parses from its input stream.
 */
package com.dorroro.net3;

import com.dorroro.packet3.Packet;

public interface PacketListener
{

    public void onPacket(Packet packet);

}
