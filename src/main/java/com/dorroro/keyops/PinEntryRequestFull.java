/*
 * Builds the 0x1A 0x01 PIN entry request, with PinBlockResponse as its reply type and
 * FunctionKeyResponse listed under extraResponses. Besides the key and account fields it shares
 * with the other PIN requests, it carries a maximum PIN length, extra encryption input, an
 * enter-key flag, a key timeout and display text. The constructor sets all of these once.
 */
package com.dorroro.keyops;

import com.dorroro.messaging.AbstractDisposable;
import com.dorroro.device9.DeviceException;
import com.dorroro.api2.Alignment;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.Request2;
import com.dorroro.reply.ReaderResponse;
import com.dorroro.pinpad6.KeyScheme;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.pinpad6.PinFormat;
import com.dorroro.serial.AccountInputType;
import com.dorroro.serial.BooleanSerializer;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.KeyCategoryType;
import com.dorroro.serial.StringSerializer;
import com.dorroro.util4.ByteConverter;

@ConfigAnnotation(command = {0x1A, 0x01}, response = PinBlockResponse.class, extraResponses = {FunctionKeyResponse.class})
public class PinEntryRequestFull extends AbstractDisposable {
    @FieldAnnotation(name = "密钥索引", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyIndex;
    @FieldAnnotation(name = "密钥", index = 4, maxLength = 24, serializer = ByteArraySerializer.class)
    private byte[] key;
    @FieldAnnotation(name = "密钥类型", index = 1, maxLength = 1, minLength = 1, serializer = KeyCategoryType.class)
    private KeyScheme keyType;
    @FieldAnnotation(name = "主账号指示位", index = 2, maxLength = 1, minLength = 1, serializer = AccountInputType.class)
    private PinFormat accountIndicator;
    // This field is fixed at exactly 20 bytes. A shorter value is filled with byte 0x46 on the
    // side set by RIGHT alignment; for example, a 16-byte account leaves 4 fill bytes.
    @FieldAnnotation(name = "主账号/主账号哈希值", index = 3, maxLength = 20, minLength = 20, padding = 0x46, align = Alignment.RIGHT, serializer = ByteArraySerializer.class)
    private byte[] accountData;
    @FieldAnnotation(name = "输入密码的最大长度", index = 5, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int maxPinLength;
    // This field is also fixed at 10 bytes with RIGHT alignment, but no padding byte is declared
    // for it.
    @FieldAnnotation(name = "加密附加输入", index = 6, maxLength = 10, minLength = 10, align = Alignment.RIGHT, serializer = ByteArraySerializer.class)
    private byte[] encryptionExtra;
    @FieldAnnotation(name = "是否启用回车键", index = 7, maxLength = 1, minLength = 1, serializer = BooleanSerializer.class)
    private boolean enterKeyEnabled;
    @FieldAnnotation(name = "按键超时", index = 8, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyTimeout;
    // Variable-length text with a 64 upper bound and no minLength.
    @FieldAnnotation(name = "显示数据", index = 9, maxLength = 64, serializer = StringSerializer.class)
    private String displayText;

    // keySpec must be non-null, and so must accountData for the branches that call getBytes on it.
    public PinEntryRequestFull(KeySpec keySpec, KeyScheme keyType, PinFormat accountIndicator, String accountData, int maxPinLength, byte[] encryptionExtra, boolean enterKeyEnabled, String displayText, int keyTimeout) {
        if (keySpec.isWithData()) {
            this.keyIndex = keySpec.getIndex();
            this.key = keySpec.getData();
        } else {
            this.keyIndex = keySpec.getIndex();
            this.key = new byte[0];
        }

        this.keyType = keyType;
        this.accountIndicator = accountIndicator;

        // The account field carries either the account text itself or its hash, depending on the indicator
        if (accountIndicator == PinFormat.USE_ACCOUNT) {
            this.accountData = accountData.getBytes();
        } else if (accountIndicator == PinFormat.USE_ACCT_HASH) {
            this.accountData = ByteConverter.toBytes(accountData);
        } else if (accountIndicator == PinFormat.UNUSE_ACCOUNT || accountIndicator == PinFormat.THREE_DIMENSIONS) {
            this.accountData = accountData.getBytes();
        } else {
            // PINBLOCK, which the other two PIN requests accept, falls through to here along with
            // any unlisted format or a null indicator, giving DeviceException code -100.
            throw new DeviceException(-100, "not support account input type!");
        }

        this.maxPinLength = maxPinLength;
        this.encryptionExtra = encryptionExtra;
        this.enterKeyEnabled = enterKeyEnabled;
        this.keyTimeout = keyTimeout;
        this.displayText = displayText;
    }

    // Returns a new ReaderResponse on each call.
    @Override
    public Request2 getConnection() {
        return new ReaderResponse();
    }
}
