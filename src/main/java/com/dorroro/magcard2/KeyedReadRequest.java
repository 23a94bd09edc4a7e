/*
 * Builds the command with code {-47, 7}, which asks for a card read under given key parameters and
 * expects a CardReadBase reply. The constructor fills every field from an account number, an
 * operator id, a KeySpec and a TrackData. The ten @PacketField entries, indexed 0 to 9, carry the
 * management mode, read indicator, both strings, key usage, key index, key data and three key
 * blocks.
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
import com.dorroro.serial.StringSerializer;
import com.dorroro.track.TrackData;

/**
 * 携带密钥参数的读卡命令
 */
@Command(code = {-47, 7}, response = CardReadBase.class)
public class KeyedReadRequest extends BaseConnection {

    // readIndicator is never assigned here, so it always holds 0x12, the value SecureTrackRequest
    // uses for its special second-track read.
    private final static int DEFAULT_INDICATOR = 0x12;

    @PacketField(description = "", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyManageType; // 密钥管理模式

    @PacketField(description = "", index = 1, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte readIndicator = DEFAULT_INDICATOR; // 读卡方式

    @PacketField(description = "", index = 2, maxLength = 256, serializer = StringSerializer.class)
    private String accountNo;

    @PacketField(description = "", index = 3, maxLength = 256, serializer = StringSerializer.class)
    private String operatorId;

    @PacketField(description = "", index = 4, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyUsage; // 密钥用途

    @PacketField(description = "", index = 5, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyIndex; // 密钥索引

    @PacketField(description = "", index = 6, maxLength = 24, serializer = ByteArraySerializer.class)
    private byte[] keyData; // 密钥数据

    // Key blocks A and B are fixed at 8 and 12 bytes with zero padding and right alignment; block
    // C may run to 256 bytes.
    @PacketField(description = "", index = 7, maxLength = 8, minLength = 8, padding = 0, align = Alignment.RIGHT, serializer = ByteArraySerializer.class)
    private byte[] encryptedKeyA;

    @PacketField(description = "", index = 8, maxLength = 12, minLength = 12, padding = 0, align = Alignment.RIGHT, serializer = ByteArraySerializer.class)
    private byte[] encryptedKeyB;

    @PacketField(description = "", index = 9, maxLength = 256, serializer = ByteArraySerializer.class)
    private byte[] encryptedKeyC;

    // keyDefine is dereferenced first, so a null KeySpec throws NullPointerException before params
    // is checked. Key data is sent only when isWithData() is true; otherwise it is an empty array.
    public KeyedReadRequest(String accountNo, String operatorId, KeySpec keyDefine, TrackData params) {
        if (keyDefine.isWithData()) {
            this.keyIndex = keyDefine.getIndex();
            this.keyData = keyDefine.getData();
        } else {
            this.keyIndex = keyDefine.getIndex();
            this.keyData = new byte[0];
        }

        if (params == null)
            throw new IllegalArgumentException("ALGORITHM IS NULL!");
        // Maps the key source to the same one-byte codes as KeyManageType: MKSK gives 0xFF, DUKPT
        // 0x01 and FIXED 0x02. Any other source throws, and a null source makes the switch throw
        // NullPointerException.
        switch (params.getSource()) {
            case MKSK:
                this.keyManageType = 0xFF;
                break;
            case DUKPT:
                this.keyManageType = 0x01;
                break;
            case FIXED:
                this.keyManageType = 0x02;
                break;
            default:
                throw new IllegalArgumentException("KEYMANAGETYPE IS UNSUPPORT!");
        }

        this.accountNo = accountNo;
        this.operatorId = operatorId;

        // Key usage comes from the TrackData index, and its three track arrays fill key blocks A,
        // B and C in that order.
        this.keyUsage = params.getIndex();
        this.encryptedKeyA = params.getTrack1();
        this.encryptedKeyB = params.getTrack2();
        this.encryptedKeyC = params.getTrack3();
    }

}
