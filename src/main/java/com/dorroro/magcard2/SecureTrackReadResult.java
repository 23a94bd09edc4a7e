/*
 * Holds the decoded reply to SecureTrackRequest. Eleven @PacketField entries, indexed 0 to 10,
 * give the read mode, a masked account number, a 20-byte account hash, a track indicator byte,
 * three encrypted tracks, the expiry date, the service code, a 10-byte ksn and a further encrypted
 * block. The getters expose these values. The account number and hash come back together as an
 * AccountInfo, and toTrackModes turns the indicator into Track values.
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
 * 安全读取磁道数据的结果实体
 */
@ResponsePacket
public class SecureTrackReadResult extends BaseResponse {

    @PacketField(description = "", index = 0, maxLength = 1, minLength = 1, serializer = ExtendedModeConverter.class)
    private ReadMode readMode; // 读卡属性

    /**
     * Ten BCD bytes, which MaskedPanCodec decodes into up to twenty characters with E shown as *.
     */
    @PacketField(description = "", index = 1, maxLength = 10, minLength = 10, serializer = MaskedPanCodec.class)
    private String primaryAccountNo;

    @PacketField(description = "主账号哈希值", index = 2, maxLength = 20, minLength = 20, serializer = ByteArraySerializer.class)
    private byte[] panHash; // 主账号哈希值 -> 20 byte

    @PacketField(description = "磁道信息指示位", index = 3, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte trackIndicator; // 磁道信息指示位

    @PacketField(description = "", index = 4, maxLength = 256, serializer = ByteArraySerializer.class)
    private byte[] encryptedTrack1;

    @PacketField(description = "", index = 5, maxLength = 256, serializer = ByteArraySerializer.class)
    private byte[] encryptedTrack2;

    @PacketField(description = "", index = 6, maxLength = 256, serializer = ByteArraySerializer.class)
    private byte[] encryptedTrack3;

    @PacketField(description = "二磁的有效期", index = 7, maxLength = 4, minLength = 4, serializer = StringSerializer.class)
    private String expiryDate;

    @PacketField(description = "", index = 8, maxLength = 3, minLength = 3, serializer = StringSerializer.class)
    private String serviceCode;

    @PacketField(description = "ksn", index = 9, maxLength = 10, minLength = 10, serializer = ByteArraySerializer.class)
    private byte[] ksn;

    @PacketField(description = "", index = 10, maxLength = 256, serializer = ByteArraySerializer.class)
    private byte[] encryptedData;

    /**
     * Turns an indicator byte into tracks. 0x12 means the second track only; otherwise bit 0x01 is
     * track one, 0x02 track two and 0x04 track three, so 0x05 gives the first and third tracks.
     */
    public static final Track[] toTrackModes(byte value) {
        Set<Track> models = new HashSet<>();

        if (value == 0x12) {
            // 特殊读卡方式，对应第二磁道
            models.add(Track.READ_SECOND_TRACK);
        } else {
            // 0x12 is tested first because this range check would reject it. Since byte is signed,
            // values 0x80 to 0xFF are negative and fail the value <= 0 test, as zero does.
            if ((value <= 0) || (value > 0x07)) {
                throw new IllegalArgumentException("illegal input!" + HexUtil.toHex(new byte[]{value}));
            }
            if ((value & 0x01) != 0) {
                models.add(Track.READ_FIRST_TRACK);
            }
            if ((value & 0x02) != 0) {
                models.add(Track.READ_SECOND_TRACK);
            }
            if ((value & 0x04) != 0) {
                models.add(Track.READ_THIRD_TRACK);
            }
        }
        // The array is built from a HashSet, so the order of its tracks is not fixed.
        return models.toArray(new Track[models.size()]);
    }

    public ReadMode getReadMode() {
        return readMode;
    }

    /**
     * Pairs the masked account number with panHash rendered as a hex string.
     */
    public AccountInfo getAccountInfo() {
        return new AccountInfo(primaryAccountNo, ByteConverter.toHexString(panHash));
    }

    /**
     * Throws IllegalArgumentException when the received indicator is neither 0x12 nor in the range
     * 1 to 7.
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

    public byte[] getKsn() {
        return ksn;
    }

    public byte[] getEncryptedData() {
        return encryptedData;
    }

    public byte[] getEncryptedTrack3() {
        return encryptedTrack3;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
