/*
 * Builds the PIN entry request under command bytes 26, 17. A reply is read as PinEncryptResult,
 * with FunctionKeyResult as the alternate type. The constructor fills ten fields from a KeySpec
 * and caller values. It converts the account string according to the PinFormat given and throws
 * DeviceException for any other format. Unlike the other requests here it extends
 * AbstractDisposable, and getConnection returns a new ReaderResponse.
 */
package com.dorroro.message;

import com.dorroro.reply.ReaderResponse;
import com.dorroro.util4.ByteConverter;
import com.dorroro.api2.Alignment;
import com.dorroro.schema.ConfigAnnotation;
import com.dorroro.schema.FieldAnnotation;
import com.dorroro.schema.Request2;
import com.dorroro.messaging.AbstractDisposable;
import com.dorroro.device9.DeviceException;
import com.dorroro.pinpad6.KeyScheme;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.pinpad6.PinFormat;
import com.dorroro.serial.AccountInputType;
import com.dorroro.serial.BooleanSerializer;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;

@ConfigAnnotation(
        command = {26, 17},
        response = PinEncryptResult.class,
        alternateResponse = FunctionKeyResult.class
)
public class PinInputRequest extends AbstractDisposable {
    @FieldAnnotation(
            description = "工作密钥索引",
            index = 0,
            maxLength = 1,
            minLength = 1,
            codec = IntegerSerializer.class
    )
    private int keyIndex;
    // Declared second but placed at index 4, after the account value; holds up to 24 bytes of
    // KeySpec data, or none.
    @FieldAnnotation(
            description = "",
            index = 4,
            maxLength = 24,
            codec = ByteArraySerializer.class
    )
    private byte[] payload;
    @FieldAnnotation(
            description = "",
            index = 1,
            maxLength = 1,
            minLength = 1,
            codec = KeyTypeSerializer.class
    )
    private KeyScheme keyType;
    // The PinFormat here picks how the constructor turns the account string into bytes.
    @FieldAnnotation(
            description = "主账号指示位",
            index = 2,
            maxLength = 1,
            minLength = 1,
            codec = AccountInputType.class
    )
    private PinFormat accountType;
    // Fixed at 20 bytes. Right alignment with padding 70 is declared for values shorter than that
    // width, such as 16 bytes from a 16-character account string.
    @FieldAnnotation(
            description = "主账号/主账号哈希值",
            index = 3,
            maxLength = 20,
            minLength = 20,
            padding = 70,
            alignment = Alignment.RIGHT,
            codec = ByteArraySerializer.class
    )
    private byte[] accountValue;
    @FieldAnnotation(
            description = "输入密码的最大长度",
            index = 5,
            maxLength = 1,
            minLength = 1,
            codec = IntegerSerializer.class
    )
    private int maxPinLength;
    // A fixed ten-byte field, right-aligned; the array is kept as passed.
    @FieldAnnotation(
            description = "",
            index = 6,
            maxLength = 10,
            minLength = 10,
            alignment = Alignment.RIGHT,
            codec = ByteArraySerializer.class
    )
    private byte[] pinData;
    // Carried in one byte through BooleanSerializer.
    @FieldAnnotation(
            description = "是否启用回车键",
            index = 7,
            maxLength = 1,
            minLength = 1,
            codec = BooleanSerializer.class
    )
    private boolean enterKeyEnabled;
    @FieldAnnotation(
            description = "",
            index = 8,
            maxLength = 1,
            minLength = 1,
            codec = IntegerSerializer.class
    )
    private int pinFormat;
    @FieldAnnotation(
            description = "",
            index = 9,
            maxLength = 1,
            minLength = 1,
            codec = IntegerSerializer.class
    )
    private int keyLength;

    public PinInputRequest(KeySpec keySpec, KeyScheme keyType, PinFormat accountType, String accountValue, int maxPinLength,
                           byte[] pinData, boolean enterKeyEnabled, int pinFormat, int keyLength) {
        super();
        // The index is read from keySpec in both branches, so a null keySpec throws
        // NullPointerException. payload is the KeySpec's data when isWithData() holds, otherwise
        // an empty array.
        if(keySpec.isWithData()){
            this.keyIndex = keySpec.getIndex();
            this.payload = keySpec.getData();
        }
        else {
            this.keyIndex = keySpec.getIndex();
            this.payload = new byte[]{};
        }
        this.keyType = keyType;
        this.accountType = accountType;
        byte[] accValue;
        // Only the two formats below are accepted; the checks use ==, so a null accountType falls
        // through to the exception.
        if(accountType==PinFormat.USE_ACCOUNT){
            // Takes the string's bytes in the platform default charset, one byte for each ASCII
            // character; a null accountValue throws NullPointerException here.
            accValue = accountValue.getBytes();
        }
        else if(accountType==PinFormat.USE_ACCT_HASH){
            // Converted by ByteConverter.hexToBytes instead of getBytes.
            accValue = ByteConverter.hexToBytes(accountValue);
        }
        else{
            // Any other PinFormat ends construction with code -100, before maxPinLength and the
            // later fields are set.
            throw new DeviceException(-100, "not support account input type!");
        }
        this.accountValue = accValue;
        this.maxPinLength = maxPinLength;
        this.pinData = pinData;
        this.enterKeyEnabled = enterKeyEnabled;
        this.pinFormat = pinFormat;
        this.keyLength = keyLength;
    }

    // Builds a new ReaderResponse on each call rather than sharing one instance.
    @Override
    public Request2 getConnection() {
        return new ReaderResponse();
    }
}
