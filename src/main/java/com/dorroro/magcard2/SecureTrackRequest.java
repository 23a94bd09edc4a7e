/*
 * Builds the command with code {-47, 5}, which asks for an encrypted track read and expects a
 * SecureTrackReadResult. Both constructors go through initialize. It sets the key index and data
 * from a KeySpec, then the read indicator and the PAN mask, then the key management fields from a
 * TrackData. The first constructor sends the special indicator 0x12 with the default all-zero
 * mask. The second sends a bit mask built from the chosen tracks, together with its own PAN mask.
 */
package com.dorroro.magcard2;

import com.dorroro.api2.Alignment;
import com.dorroro.protocol.Command;
import com.dorroro.protocol.PacketField;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.track.Track;
import com.dorroro.track.TrackData;

/**
 * 安全读取磁道数据的命令实体
 */
@Command(code = {-47, 5}, response = SecureTrackReadResult.class)
public class SecureTrackRequest extends BaseConnection {

    /**
     * TRIPLE READ FLAGS...
     */
    private final static int TRACK_1_FLAG = 1;
    private final static int TRACK_2_FLAG = 2;
    private final static int TRACK_3_FLAG = 4;

    /**
     * 特殊读卡方式值，对应读取第二磁道
     */
    private final static int SPECIAL_INDICATOR = 0x12;

    @PacketField(description = "", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyManageType; // 密钥管理模式

    @PacketField(description = "", index = 1, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte readIndicator; // 读卡方式

    @PacketField(description = "", index = 3, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyUsage; // 密钥用途

    @PacketField(description = "", index = 4, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyIndex; // 密钥索引

    @PacketField(description = "", index = 5, maxLength = 24, serializer = ByteArraySerializer.class)
    private byte[] keyData; // 密钥数据

    @PacketField(description = "", index = 6, maxLength = 8, minLength = 8, padding = 0, align = Alignment.RIGHT, serializer = ByteArraySerializer.class)
    private byte[] encryptedKeyA;

    @PacketField(description = "", index = 7, maxLength = 12, minLength = 12, padding = 0, align = Alignment.RIGHT, serializer = ByteArraySerializer.class)
    private byte[] encryptedKeyB;

    // keyVersion takes index 8, between key blocks B and C, and initialize fills it from
    // TrackData.getLength().
    @PacketField(description = "", index = 8, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyVersion;

    @PacketField(description = "", index = 9, maxLength = 256, serializer = ByteArraySerializer.class)
    private byte[] encryptedKeyC;

    // Carries index 2 though it is declared last, so by index it falls between readIndicator and
    // keyUsage. It stays ten zero bytes unless initialize receives a non-null mask.
    @PacketField(description = "主账号屏蔽掩码", index = 2, maxLength = 10, minLength = 10, serializer = ByteArraySerializer.class)
    private byte[] panMask = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0}; // PAN掩码(该数字串用于屏蔽加密数据中的主账号)

    // models is ignored: with special set to true, initialize never calls toTrackMask, so the
    // indicator is 0x12 and the mask stays all zeros.
    public SecureTrackRequest(Track[] models, KeySpec keyDefine, TrackData params) {
        this.initialize(true, models, keyDefine, null, params);
    }

    // A null panMask keeps the ten-zero default.
    public SecureTrackRequest(Track[] models, KeySpec keyDefine, byte[] panMask, TrackData params) {
        this.initialize(false, models, keyDefine, panMask, params);
    }

    // Sets one bit per track: first 1, second 2, third 4, so {READ_FIRST_TRACK, READ_THIRD_TRACK}
    // gives 5. Repeated tracks change nothing, an empty array gives 0, and any other Track value
    // throws.
    private byte toTrackMask(Track[] tracks) {
        int mask = 0;
        for (Track track : tracks) {
            switch (track) {
                case READ_FIRST_TRACK:
                    mask |= TRACK_1_FLAG;
                    break;
                case READ_SECOND_TRACK:
                    mask |= TRACK_2_FLAG;
                    break;
                case READ_THIRD_TRACK:
                    mask |= TRACK_3_FLAG;
                    break;
                default:
                    throw new IllegalArgumentException("not support read model!");
            }
        }
        return (byte) (mask & 0xff);
    }

    // Because initialize is public, calling it again replaces the fields it sets. keyDefine and
    // the track list are handled before data, so a null KeySpec or an unsupported track throws
    // before the null check on data.
    public void initialize(boolean special, Track[] model, KeySpec keyDefine, byte[] mask, TrackData data) {

        if (keyDefine.isWithData()) {
            this.keyIndex = keyDefine.getIndex();
            this.keyData = keyDefine.getData();
        } else {
            this.keyIndex = keyDefine.getIndex();
            this.keyData = new byte[0];
        }

        this.readIndicator = special ? SPECIAL_INDICATOR : this.toTrackMask(model);

        if (mask != null) {
            this.panMask = mask;
        }

        if (data == null)
            throw new IllegalArgumentException("ALGORITHM IS NULL!");

        // Takes the codes from KeyManageType constants rather than literals; a source other than
        // MKSK, DUKPT or FIXED throws.
        switch (data.getSource()) {
            case MKSK:
                this.keyManageType = KeyManageType.MKSK;
                break;
            case DUKPT:
                this.keyManageType = KeyManageType.DUKPT;
                break;
            case FIXED:
                this.keyManageType = KeyManageType.FIXED;
                break;
            default:
                throw new IllegalArgumentException("KEYMANAGETYPE IS NULL!");
        }

        this.keyUsage = data.getIndex();
        this.encryptedKeyA = data.getTrack1();
        this.encryptedKeyB = data.getTrack2();
        this.keyVersion = data.getLength();
        this.encryptedKeyC = data.getTrack3();
    }
}
