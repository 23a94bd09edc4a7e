/*
 * Log entry for a packet on a connection, filed under NetWork. The serial and time are captured at
 * construction, and the packet bytes are serialized only when the line is built.
 */
package com.dorroro.filelog;

import com.dorroro.util5.HexUtil;
import com.dorroro.logging3.LogEntry;
import com.dorroro.net.Connection2;
import com.dorroro.packet3.Packet;
import com.dorroro.util5.StringUtils2;

public class PacketLogEntry implements LogEntry {

    private Packet packet = null;

    private long timestamp;

    private String deviceSn;

    public PacketLogEntry(Connection2 connection, Packet packet)
    {

        super();
        this.packet = packet;
        this.timestamp = System.currentTimeMillis();
        this.deviceSn = (String) connection.getAttribute("DEVICE_SN");
    }

    @Override
    public String getCategory()
    {
        return "NetWork";
    }

    @Override
    public String toLogLine()
    {
        byte[] bytes = packet.toBytes();
        // Gives serial,time,(byte count) hex. An empty serial prints NONE, and substring(8) keeps
        // the digits after the eighth, e.g. 1700000012345 gives 12345.
        return new StringBuilder().append(StringUtils2.isEmpty(deviceSn) ? "NONE" : deviceSn)
                .append(",").append(String.valueOf(timestamp).substring(8)).append(",")
                .append("(").append(bytes.length).append(") ")
                .append(HexUtil.toHexString(bytes)).toString();
    }

}
