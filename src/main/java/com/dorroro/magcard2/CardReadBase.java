/*
 * Holds the decoded reply to KeyedReadRequest, whose @Command names this class as its response.
 * Its five @PacketField entries are indexed 0 to 4: the read mode as one byte through
 * BaseModeConverter, one track indicator byte, encrypted track data of up to 256 bytes, a fixed
 * 10-byte ksn, and a further encrypted block of up to 256 bytes. The getters return the stored
 * arrays themselves, so callers share them with this object.
 */
package com.dorroro.magcard2;

import com.dorroro.protocol.BaseResponse;
import com.dorroro.protocol.PacketField;
import com.dorroro.protocol.ResponsePacket;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.track.ReadMode;

/**
 * 读卡结果数据
 */
@ResponsePacket
public class CardReadBase extends BaseResponse {

    @PacketField(description = "", index = 0, maxLength = 1, minLength = 1, serializer = BaseModeConverter.class)
    private ReadMode mode; // 读卡方式属性

    @PacketField(description = "磁道信息指示位", index = 1, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte trackIndicator; // 磁道信息指示位

    @PacketField(description = "加密的磁道数据", index = 2, maxLength = 256, serializer = ByteArraySerializer.class)
    private byte[] encryptedTrackData;

    @PacketField(description = "ksn", index = 3, maxLength = 10, minLength = 10, serializer = ByteArraySerializer.class)
    private byte[] ksn;

    @PacketField(description = "", index = 4, maxLength = 256, serializer = ByteArraySerializer.class)
    private byte[] encryptedData;

    public ReadMode getMode() {
        return mode;
    }

    public byte[] getKsn() {
        return ksn;
    }

    public byte[] getEncryptedData() {
        return encryptedData;
    }

    public byte[] getEncryptedTrackData() {
        return encryptedTrackData;
    }

    public byte getTrackIndicator() {
        return trackIndicator;
    }
}
