/*
 * Builds the 0x1A 0x16 PIN request, whose reply is read as a PinBlockResultV2. It combines the
 * fixed-length account, max-length and extra-input fields of PinEntryRequestFull with the PIN
 * bytes of PinEntryRequest. It accepts the same five PinFormat values as PinEntryRequest.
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
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.KeyCategoryType;
import com.dorroro.util4.ByteConverter;

@ConfigAnnotation(command = {0x1A, 0x16}, response = PinBlockResultV2.class)
public class PinEntryRequestWithLimit extends AbstractDisposable {
    @FieldAnnotation(name = "密钥索引", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyIndex;
    @FieldAnnotation(name = "密钥", index = 4, maxLength = 24, serializer = ByteArraySerializer.class)
    private byte[] key;
    @FieldAnnotation(name = "密钥类型", index = 1, maxLength = 1, minLength = 1, serializer = KeyCategoryType.class)
    private KeyScheme keyType;
    // This field is serialized through AccountIndicatorConverter, while the other two PIN requests
    // use AccountInputType for it.
    @FieldAnnotation(name = "主账号指示位", index = 2, maxLength = 1, minLength = 1, serializer = AccountIndicatorConverter.class)
    private PinFormat accountIndicator;
    // This field is exactly 20 bytes. Shorter input is filled with byte 0x46 according to the
    // RIGHT alignment, so a 12-byte account gets 8 fill bytes.
    @FieldAnnotation(name = "主账号/主账号哈希值", index = 3, maxLength = 20, minLength = 20, padding = 0x46, align = Alignment.RIGHT, serializer = ByteArraySerializer.class)
    private byte[] accountData;
    @FieldAnnotation(name = "输入密码的最大长度", index = 5, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int maxPinLength;
    @FieldAnnotation(name = "加密附加输入", index = 6, maxLength = 10, minLength = 10, align = Alignment.RIGHT, serializer = ByteArraySerializer.class)
    private byte[] encryptionExtra;
    // The PIN comes last at index 7 and may be up to 14 bytes.
    @FieldAnnotation(name = "输入密码", index = 7, maxLength = 14, serializer = ByteArraySerializer.class)
    private byte[] pin;

    public PinEntryRequestWithLimit(KeySpec keySpec, KeyScheme keyType, PinFormat accountIndicator, String accountData, byte[] key, int maxPinLength, byte[] encryptionExtra, byte[] pin) {
        // Without key data the key field becomes an empty array; the index is copied either way.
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
            // The hash form is converted by ByteConverter.toBytes; the other accepted forms use
            // String.getBytes with the platform default charset.
            this.accountData = ByteConverter.toBytes(accountData);
        } else if (accountIndicator == PinFormat.UNUSE_ACCOUNT || accountIndicator == PinFormat.THREE_DIMENSIONS || accountIndicator == PinFormat.PINBLOCK) {
            this.accountData = accountData.getBytes();
        } else {
            // Unlisted formats and a null indicator stop construction with DeviceException code
            // -100.
            throw new DeviceException(-100, "not support account input type!");
        }

        this.maxPinLength = maxPinLength;
        this.encryptionExtra = encryptionExtra;
        this.pin = pin;
    }

    // Creates a new ReaderResponse on every call.
    @Override
    public Request2 getConnection() {
        return new ReaderResponse();
    }
}
