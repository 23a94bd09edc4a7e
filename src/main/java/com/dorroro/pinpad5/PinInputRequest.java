/*
 * Builds the PIN entry request with command 0x1a 0x01, whose reply is PinBlockResult or, as the
 * alternate, ReturnFunctionKeyRecord. Both constructors copy key selection, key scheme, account
 * data, the PIN length limit, extra input, the enter key mode, the timeout and the prompt text
 * into annotated fields. The longer constructor also takes six key sound settings from a
 * SecurityConfig, card reader flags and a length control array. The chosen PinFormat decides how
 * the account string becomes bytes, and an unsupported format throws DeviceException with code
 * -100. getConnection supplies a new ReaderResponse.
 */
package com.dorroro.pinpad5;

import com.dorroro.serial.AccountInputType;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.KeyCategoryType;
import com.dorroro.serial.StringSerializer;
import com.dorroro.messaging.AbstractDisposable;
import com.dorroro.device9.DeviceException;
import com.dorroro.api2.Alignment;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.Request2;
import com.dorroro.reply.ReaderResponse;
import com.dorroro.pinpad6.CardInputMode;
import com.dorroro.pinpad6.EnterKeyMode;
import com.dorroro.pinpad6.KeyScheme;
import com.dorroro.pinpad6.KeySoundLevel;
import com.dorroro.pinpad6.KeySoundMode;
import com.dorroro.pinpad6.KeySoundPolicy;
import com.dorroro.pinpad6.KeySoundState;
import com.dorroro.pinpad6.KeySoundSwitch;
import com.dorroro.pinpad6.KeySoundToggle;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.pinpad6.PinFormat;
import com.dorroro.pinpad6.SecurityConfig;
import com.dorroro.util4.ByteConverter;

@ConfigAnnotation(code = {0x1a, 0x01}, response = PinBlockResult.class, alternateResponse = ReturnFunctionKeyRecord.class)
public class PinInputRequest extends AbstractDisposable {
    // The values 0x01, 0x02 and 0x80 match the bits that buildReadModeFlags sets as literals for
    // SWIPER, ICCARD and CHECK_TRACK.
    private static final int FLAG_PIN_ENTRY = 0x01;
    private static final int FLAG_KEY_ECHO = 0x02;
    private static final int FLAG_MAX_LENGTH = 0x80;
    private static final int FLAG_NONE = 0x00;

    /*
    ** 数字键按键音
     */
    @FieldAnnotation(name = "数字键声音", index = 0x0a, maxLength = 1, minLength = 1, codec = DigitKeySoundConverter.class)
    private KeySoundLevel digitKeySound = KeySoundLevel.TURNON_KEYSOUND;
    /*
    ** *键按键音
     */
    @FieldAnnotation(name = "*键声音", index = 0x0b, maxLength = 1, minLength = 1, codec = StarKeySoundConverter.class)
    private KeySoundToggle starKeySound = KeySoundToggle.TURNON_KEYSOUND;
    /*
    ** #键按键音
     */
    @FieldAnnotation(name = "#键声音", index = 0x0c, maxLength = 1, minLength = 1, codec = HashKeySoundConverter.class)
    private KeySoundSwitch hashKeySound = KeySoundSwitch.TURNON_KEYSOUND;
    /*
    ** 取消键按键音
     */
    @FieldAnnotation(name = "取消键声音", index = 0x0d, maxLength = 1, minLength = 1, codec = CancelKeySoundConverter.class)
    private KeySoundMode cancelKeySound = KeySoundMode.TURNON_KEYSOUND;
    /*
    ** 退格键按键音
     */
    @FieldAnnotation(name = "退格键声音", index = 0x0e, maxLength = 1, minLength = 1, codec = BackspaceKeySoundConverter.class)
    private KeySoundPolicy backspaceKeySound = KeySoundPolicy.TURNON_KEYSOUND;
    /*
    ** 确认键按键音
     */
    @FieldAnnotation(name = "确认键声音", index = 0x0f, maxLength = 1, minLength = 1, codec = ConfirmKeySoundConverter.class)
    private KeySoundState confirmKeySound = KeySoundState.TURNON_KEYSOUND;

    // Stays 0 unless the long constructor gets a non-null mode array. That constructor's parameter
    // has the same name, so it writes this field through this.
    @FieldAnnotation(name = "外设监听功能", index = 0x10, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
    private int readModes = FLAG_NONE;

    // Both branches of each constructor set this from KeySpec.getIndex.
    @FieldAnnotation(name = "密钥索引", index = 0, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
    private int keyIndex;

    // Up to 24 bytes. When the KeySpec carries no data it is an empty array, not null.
    @FieldAnnotation(name = "密钥", index = 0x04, maxLength = 24, codec = ByteArraySerializer.class)
    private byte[] keyData;

    @FieldAnnotation(name = "密钥类型", index = 0x01, maxLength = 1, minLength = 1, codec = KeyCategoryType.class)
    private KeyScheme keyType;

    // Also decides, in the constructors, how the account string turns into accountHash.
    @FieldAnnotation(name = "主账号指示位", index = 0x02, maxLength = 1, minLength = 1, codec = AccountInputType.class)
    private PinFormat accountMode;

    // For USE_ACCOUNT, and in the long constructor for UNUSE_ACCOUNT and THREE_DIMENSIONS, this
    // holds the string's bytes in the platform default charset. For USE_ACCT_HASH it holds the
    // bytes parsed from hex text. The annotation fixes it at 20 bytes, right-aligned.
    @FieldAnnotation(name = "主账号/主账号哈希值", index = 0x03, maxLength = 20, minLength = 20, padding = 70, alignment = Alignment.RIGHT, codec = ByteArraySerializer.class)
    private byte[] accountHash;

    @FieldAnnotation(name = "输入密码的最大长度", index = 0x05, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
    private int maxPinLength;

    // Stored as passed and fixed at 10 bytes, right-aligned, by the annotation.
    @FieldAnnotation(name = "加密附加输入", index = 0x06, maxLength = 10, minLength = 10, alignment = Alignment.RIGHT, codec = ByteArraySerializer.class)
    private byte[] extraInput;

    @FieldAnnotation(name = "是否启用回车键", index = 0x07, maxLength = 1, minLength = 1, codec = EnterKeyEnableConverter.class)
    private EnterKeyMode enterKeyEnabled;

    /**
     * 按键超时
     */
    @FieldAnnotation(name = "按键超时", index = 0x08, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
    private int keyTimeout;
    /**
     * 显示数据
     */
    @FieldAnnotation(name = "显示数据", index = 0x09, maxLength = 64, codec = StringSerializer.class)
    private String displayData;

    // Only the long constructor sets this; the short one leaves it null.
    @FieldAnnotation(name = "密码长度控制", index = 0x11, maxLength = 20,codec = ByteArraySerializer.class)
    private byte[] pinLengthControl;

    // Accepts only USE_ACCOUNT and USE_ACCT_HASH, and keeps every key sound at its TURNON_KEYSOUND
    // default and readModes at 0.
    public PinInputRequest(KeySpec keySpec, KeyScheme keyScheme, PinFormat accountInputType,
                           String account, int maxPinLength, byte[] extraData, EnterKeyMode enterKeyEnable,
                           String displayData, int timeout) {

        // Both branches take the index; isWithData only decides whether the key bytes or an empty
        // array are sent.
        if(keySpec.isWithData()){
            this.keyIndex = keySpec.getIndex();
            this.keyData = keySpec.getData();
        }
        else {
            this.keyIndex = keySpec.getIndex();
            this.keyData = new byte[0];
        }

        this.keyType = keyScheme;
        this.accountMode = accountInputType;

        // For USE_ACCOUNT a null account makes getBytes throw NullPointerException.
        if (accountInputType == PinFormat.USE_ACCOUNT){
            this.accountHash = account.getBytes();
        }
        else if (accountInputType == PinFormat.USE_ACCT_HASH){
            this.accountHash = ByteConverter.hexToBytes(account);
        }
        else {
            // Thrown after the key and account mode fields are set, but the constructor then
            // fails, so the object is never returned.
            throw new DeviceException(-100, "not support account input type!");
        }

        this.maxPinLength = maxPinLength;
        this.extraInput = extraData;
        this.enterKeyEnabled = enterKeyEnable;
        this.keyTimeout = timeout;
        this.displayData = displayData;
    }

    // Works like the short constructor, but also accepts UNUSE_ACCOUNT and THREE_DIMENSIONS and
    // adds the sound, reader and length control settings.
    public PinInputRequest(KeySpec keySpec, KeyScheme keyScheme, PinFormat accountInputType,
                    String account, int maxPinLength, byte[] extraData, EnterKeyMode enterKeyEnable,
                    String displayData, int timeout, SecurityConfig config, CardInputMode[] readModes,
                    byte[] pinLengthControl) {

        if(keySpec.isWithData()){
            this.keyIndex = keySpec.getIndex();
            this.keyData = keySpec.getData();
        }
        else {
            this.keyIndex = keySpec.getIndex();
            this.keyData = new byte[0];
        }

        this.keyType = keyScheme;
        this.accountMode = accountInputType;

        if (accountInputType == PinFormat.USE_ACCOUNT){
            this.accountHash = account.getBytes();
        }
        else if (accountInputType == PinFormat.USE_ACCT_HASH){
            this.accountHash = ByteConverter.hexToBytes(account);
        }
        else if (accountInputType == PinFormat.UNUSE_ACCOUNT || accountInputType == PinFormat.THREE_DIMENSIONS){
            this.accountHash = account.getBytes();
        }
        else {
            throw new DeviceException(-100, "not support account input type!");
        }

        this.maxPinLength = maxPinLength;
        this.extraInput = extraData;
        this.enterKeyEnabled = enterKeyEnable;
        this.keyTimeout = timeout;
        this.displayData = displayData;

        // A null config keeps all six key sounds at TURNON_KEYSOUND; a non-null config replaces
        // all six at once.
        if (config != null){
            this.digitKeySound = config.getKeySoundLevel();
            this.starKeySound = config.getKeySoundToggle();
            this.hashKeySound = config.getKeySoundSwitch();
            this.cancelKeySound = config.getKeySoundMode();
            this.backspaceKeySound = config.getKeySoundPolicy();
            this.confirmKeySound = config.getKeySoundState();
        }

        // A null array leaves readModes at 0, and an empty array also gives 0.
        if (readModes != null){
            this.readModes = buildReadModeFlags(readModes);
        }

        // Stored as given; the annotation caps it at 20 bytes.
        this.pinLengthControl = pinLengthControl;
    }

    // ORs one bit per mode, so duplicates and order change nothing. For example {SWIPER,
    // CHECK_TRACK} gives 0x01 | 0x80 = 0x81, and {ICCARD, DISABLE} gives 0x02. Any other
    // CardInputMode constant throws IllegalArgumentException, and a null element makes the switch
    // throw NullPointerException.
    private int buildReadModeFlags(CardInputMode[] readModes){
        int flag = 0x00;
        for (CardInputMode item : readModes){
            switch (item){
                case SWIPER:
                    flag |= 0x01;
                    break;
                case ICCARD:
                    flag |= 0x02;
                    break;
                case CHECK_TRACK:
                    flag |= 0x80;
                    break;
                // Adds no bit, so DISABLE alone gives 0, the same as passing no modes.
                case DISABLE:
                    flag |= 0x00;
                    break;
                default:
                    throw new IllegalArgumentException("not support read model!");
            }
        }
        // Keeps the result to one byte; the bits set here never exceed 0x83.
        return flag & 0xFF;
    }

    // Returns a new ReaderResponse on each call.
    @Override
    public Request2 getConnection() {
        return new ReaderResponse();
    }

}
