/*
 * Acknowledges a finished upload with a type 55 reply with code 0 and a fixed message. If building
 * that reply throws, the reply carries code -1 and the exception's message instead. process casts
 * the request, so it must be a JsonPacket.
 */
package com.dorroro.handler;

import com.dorroro.codec3.Logger2;
import com.dorroro.net2.Processor;
import com.dorroro.packet3.JsonPacket;
import com.dorroro.packet3.Packet;

public class UploadCompleteHandler implements Processor {
    @Override
    public Packet process(Packet packet) {
        return this.handleUploadComplete((JsonPacket) packet);
    }

    public JsonPacket handleUploadComplete(JsonPacket packet) {
        String downFile = (String) packet.getValue("FILE");//文件名
        String downDate = (String) packet.getValue("DATE");//文件日期
        try {
            //成功接收标识
            packet = (JsonPacket) new JsonPacket()
                    .setCode(0)
                    .setMessage("文件已经上传完成")
                    .setType((byte) 55);
        } catch (Exception e) {
            Logger2.error("", e);
            packet = (JsonPacket) new JsonPacket()
                    .setCode(-1)
                    .setMessage(e.getMessage())
                    .setType((byte) 55);
        }
        return packet;
    }
}
