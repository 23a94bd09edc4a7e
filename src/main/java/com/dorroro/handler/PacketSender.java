/*
 * Sends packets to the server named by MANAGE/SERVER and MANAGE/PORT and returns its reply. When
 * the request fails and the caller asked for it, the packet is saved to a file in a per-day
 * directory, and the caller gets null.
 */
package com.dorroro.handler;

import com.dorroro.json.ServerList;
import com.dorroro.net.ServiceConfig;
import com.dorroro.net2.Transceiver;
import com.dorroro.packet3.Packet;
import com.dorroro.util5.StringUtils2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

/**
 * 用于发送数据包
 * sendPacket(Packet packet, boolean type) 发送一包数据
 */
public class PacketSender {
    public static ServerList newBuffer() {
        return new ServerList();
    }

    /**
     * Any exception from the request, not only a network error, leads to the save when type is
     * true, and to null either way.
     */
    public static Packet sendPacket(Packet packet, boolean type) {
        try {
            return Transceiver.request(ServiceConfig.getString("MANAGE", "SERVER", "203.0.113.12"),
                    ServiceConfig.getInteger("MANAGE", "PORT", 6100).intValue(), packet);
        } catch (Exception e) {
            //写入文件
            if (type) {
                savePacketToFile(packet);
            }
        }
        return null;
    }

    private static void savePacketToFile(Packet packet) {
        if (packet == null) return;
        try {
            // Files go to packs/yyyyMMdd/<new id>.pkg in the working directory; a write error is
            // printed and the packet is not kept.
            File destDir = new File("packs/" + new SimpleDateFormat("yyyyMMdd").format(new Date()));
            File dist = new File(destDir, StringUtils2.newId() + ".pkg");
            dist.getParentFile().mkdirs();
            FileUtils.writeByteArrayToFile(dist, packet.toBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isAccepted(String ip, int port, int i, int j) {
        return true;
    }
}
