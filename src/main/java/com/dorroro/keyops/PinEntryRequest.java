/*
 * Builds the 0x1A 0x19 PIN request, whose reply is read as a PinBlockResult. The constructor takes
 * the key index and optional key bytes from a KeySpec, converts the account string according to
 * the chosen PinFormat and stores the PIN bytes. getConnection supplies a fresh ReaderResponse for
 * the exchange.
 */
package com.dorroro.keyops;

import com.dorroro.messaging.AbstractDisposable;
import com.dorroro.device9.DeviceException;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.Request2;
import com.dorroro.reply.ReaderResponse;
import com.dorroro.pinpad6.KeyScheme;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.pinpad6.PinFormat;
import com.dorroro.serial.AccountInputType;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.KeyCategoryType;
import com.dorroro.util4.ByteConverter;

@ConfigAnnotation(command = {0x1A, 0x19}, response = PinBlockResult.class)
public class PinEntryRequest extends AbstractDisposable {
    @FieldAnnotation(name = "密钥索引", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyIndex;
    // This field is declared second but tagged index 4, so in the field order it sits between the
    // account data (3) and the PIN (5).
    @FieldAnnotation(name = "密钥", index = 4, maxLength = 24, serializer = ByteArraySerializer.class)
    private byte[] key;
    @FieldAnnotation(name = "密钥类型", index = 1, maxLength = 1, minLength = 1, serializer = KeyCategoryType.class)
    private KeyScheme keyType;
    @FieldAnnotation(name = "主账号指示位", index = 2, maxLength = 1, minLength = 1, serializer = AccountInputType.class)
    private PinFormat accountIndicator;
    @FieldAnnotation(name = "主账号/主账号哈希值", index = 3, maxLength = 20, serializer = ByteArraySerializer.class)
    private byte[] accountData;
    @FieldAnnotation(name = "输入密码", index = 5, maxLength = 14, serializer = ByteArraySerializer.class)
    private byte[] pin;

    public PinEntryRequest(KeySpec keySpec, KeyScheme keyType, PinFormat accountIndicator, String accountData, byte[] pin) {
        // Both branches copy the index; only the key differs, and it is set to an empty array
        // rather than null when the KeySpec carries no data.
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
            // For the hash form the string goes through ByteConverter.toBytes instead of
            // String.getBytes, which would use the platform default charset.
            this.accountData = ByteConverter.toBytes(accountData);
        } else if (accountIndicator == PinFormat.UNUSE_ACCOUNT || accountIndicator == PinFormat.THREE_DIMENSIONS || accountIndicator == PinFormat.PINBLOCK) {
            this.accountData = accountData.getBytes();
        } else {
            // Any other PinFormat, or a null indicator, ends construction with a DeviceException
            // carrying code -100.
            throw new DeviceException(-100, "not support account input type!");
        }

        this.pin = pin;
    }

    @Override
    public Request2 getConnection() {
        return new ReaderResponse();
    }
}
