/*
 * Holds the decoded reply to TrackMaskRequest. Its @PacketField entries use index 0 and indexes 2
 * to 9, with no index 1: the read mode, a masked account number, a 20-byte account hash, a track
 * indicator, three encrypted tracks, the expiry date and the service code. The getters return
 * these, combine the number and hash into an AccountInfo, and turn the indicator into Track
 * values. The setters let callers replace the expiry date and service code after decoding.
 */
package com.dorroro.magcard2;

import com.dorroro.protocol.BaseResponse;
import com.dorroro.protocol.PacketField;
import com.dorroro.protocol.ResponsePacket;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.serial.StringSerializer;
import com.dorroro.track.AccountInfo;
import com.dorroro.track.ReadMode;
import com.dorroro.track.Track;
import com.dorroro.util4.ByteConverter;
import com.dorroro.util4.HexUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 磁道数据读取的返回结果
 */
@ResponsePacket
public class TrackReadResult extends BaseResponse {

    @PacketField(description = "", index = 0, maxLength = 1, minLength = 1, serializer = GroupModeConverter.class)
    private ReadMode readMode; // 读卡方式

    /**
     * EncryptedPanCodec decodes this from ten BCD bytes, showing each E as * and cutting the
     * digits at the first F.
     */
    @PacketField(description = "", index = 2, maxLength = 10, minLength = 10, serializer = EncryptedPanCodec.class)
    private String primaryAccountNo; // 主账号加密掩码

    @PacketField(description = "主账号哈希值", index = 3, maxLength = 20, minLength = 20, serializer = ByteArraySerializer.class)
    private byte[] panHash; // 主账号哈希值

    @PacketField(description = "磁道信息指示位", index = 4, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte trackIndicator; // 磁道信息指示位

    @PacketField(description = "", index = 5, maxLength = 256, serializer = ByteArraySerializer.class)
    private byte[] encryptedTrack1; // 第一磁道加密数据

    @PacketField(description = "", index = 6, maxLength = 256, serializer = ByteArraySerializer.class)
    private byte[] encryptedTrack2; // 第二磁道加密数据

    @PacketField(description = "", index = 7, maxLength = 256, serializer = ByteArraySerializer.class)
    private byte[] encryptedTrack3; // 第三磁道加密数据

    @PacketField(description = "二磁的有效期", index = 8, maxLength = 4, minLength = 4, serializer = StringSerializer.class)
    private String expiryDate; // 二磁的有效期

    @PacketField(description = "", index = 9, maxLength = 3, minLength = 3, serializer = StringSerializer.class)
    private String serviceCode;

    /**
     * Accepts only 1 to 7 and, unlike SecureTrackReadResult, has no 0x12 case. 0x06 gives the
     * second and third tracks, while zero or a negative byte (0x80 and up) throws.
     */
    public static final Track[] toTrackModes(byte value) {
        if ((value <= 0) || (value > 0x07)) {
            throw new IllegalArgumentException("illegal input!" + HexUtil.toHex(new byte[]{value}));
        }
        Set<Track> models = new HashSet<>();
        if ((value & 0x01) != 0) {
            models.add(Track.READ_FIRST_TRACK);
        }
        if ((value & 0x02) != 0) {
            models.add(Track.READ_SECOND_TRACK);
        }
        if ((value & 0x04) != 0) {
            models.add(Track.READ_THIRD_TRACK);
        }
        // The order follows the HashSet, not the bit order.
        return models.toArray(new Track[models.size()]);
    }

    public ReadMode getReadMode() {
        return readMode;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * panHash is rendered as a hex string alongside the account number.
     */
    public AccountInfo getAccountInfo() {
        return new AccountInfo(primaryAccountNo, ByteConverter.toHexString(panHash));
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    /**
     * Throws IllegalArgumentException if the received indicator is outside the range 1 to 7.
     */
    public Track[] getTrackModes() {
        return toTrackModes(this.trackIndicator);
    }

    public byte[] getEncryptedTrack1() {
        return encryptedTrack1;
    }

    public byte[] getEncryptedTrack2() {
        return encryptedTrack2;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public byte[] getEncryptedTrack3() {
        return encryptedTrack3;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
