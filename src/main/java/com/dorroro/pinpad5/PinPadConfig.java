/*
 * Builds the PIN entry request (bytes 0x1A 0x01), whose primary reply is read as
 * EncryptedPinResult and secondary reply as FunctionKeyResult. Constructors turn a KeySpec, an
 * account number or hash, and entry settings into eighteen annotated fields indexed 0 to 17. The
 * indexes differ from declaration order: key fields come first and the sound, listen-mask and
 * length-control fields are 10 to 17. The short constructor leaves every key sound on, the listen
 * mask at 0 and pinLengthControl null. The long one can override these from a SecurityConfig, card
 * input modes and a length-control array.
 */
package com.dorroro.pinpad5;

import com.dorroro.reply.ReaderResponse;
import com.dorroro.serial.AccountInputType;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.KeyCategoryType;
import com.dorroro.serial.StringSerializer;
import com.dorroro.device9.DeviceException;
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
import com.dorroro.api2.Alignment;
import com.dorroro.hi.ConfigAnnotation;
import com.dorroro.hi.FieldAnnotation;
import com.dorroro.hi.Request2;
import com.dorroro.messaging.AbstractDisposable;

/**
 * <p>
 * PIN输入键盘配置
 * </p>
 */
@ConfigAnnotation(command = {0x1A, 0x1}, response = EncryptedPinResult.class, secondaryResponse = FunctionKeyResult.class)
public class PinPadConfig extends AbstractDisposable {
	// These are the bits readModelToFlags ORs into peripheralListenMask; DISABLE_FLAG is 0, so a
	// DISABLE entry adds no bit.
	private static final int SWIPER_FLAG = 0x1; //刷卡
	private static final int ICCARD_FLAG = 0x2; //插卡
	private static final int CHECK_TRACK_FLAG = 0x80; //校验磁道
	private static final int DISABLE_FLAG = 0x0; //未启用

	// Every key sound starts at TURNON_KEYSOUND, and only the long constructor, given a non-null
	// SecurityConfig, replaces them.
	@FieldAnnotation(name = "数字键声音", index = 10, maxLength = 1, minLength = 1, converter = DigitSoundConverter.class)
	private KeySoundLevel digitKeySound = KeySoundLevel.TURNON_KEYSOUND;

	@FieldAnnotation(name = "*键声音", index = 11, maxLength = 1, minLength = 1, converter = StarKeyModeConverter.class)
	private KeySoundToggle starKeySound = KeySoundToggle.TURNON_KEYSOUND;

	@FieldAnnotation(name = "#键声音", index = 12, maxLength = 1, minLength = 1, converter = HashKeyModeConverter.class)
	private KeySoundSwitch hashKeySound = KeySoundSwitch.TURNON_KEYSOUND;

	@FieldAnnotation(name = "取消键声音", index = 13, maxLength = 1, minLength = 1, converter = CancelSoundConverter.class)
	private KeySoundMode cancelKeySound = KeySoundMode.TURNON_KEYSOUND;

	@FieldAnnotation(name = "退格键声音", index = 14, maxLength = 1, minLength = 1, converter = BackspaceSoundConverter.class)
	private KeySoundPolicy backspaceKeySound = KeySoundPolicy.TURNON_KEYSOUND;

	@FieldAnnotation(name = "确认键声音", index = 15, maxLength = 1, minLength = 1, converter = ConfirmSoundConverter.class)
	private KeySoundState confirmKeySound = KeySoundState.TURNON_KEYSOUND;

	// Stays 0 unless the long constructor receives a non-null readMode array; the annotated field
	// is one byte wide.
	@FieldAnnotation(name = "外设监听功能", index = 16, maxLength = 1, minLength = 1, converter = IntegerSerializer.class)
	private int peripheralListenMask = 0;

	@FieldAnnotation(name = "密钥索引", index = 0, maxLength = 1, minLength = 1, converter = IntegerSerializer.class)
	private int keyIndex;

	@FieldAnnotation(name = "密钥", index = 4, maxLength = 24, converter = ByteArraySerializer.class)
	private byte[] keyBytes;

	@FieldAnnotation(name = "密钥类型", index = 1, maxLength = 1, minLength = 1, converter = KeyCategoryType.class)
	private KeyScheme keyType;

	@FieldAnnotation(name = "主账号指示位", index = 2, maxLength = 1, minLength = 1, converter = AccountInputType.class)
	private PinFormat accountType;

	// Min and max length are both 20, yet the constructors store whatever bytes the account or
	// hash yields, e.g. 16 bytes for a 16-digit account with an ASCII-compatible default charset.
	@FieldAnnotation(name = "主账号/主账号哈希值", index = 3, maxLength = 20, minLength = 20, padding = 70, align = Alignment.RIGHT, converter = ByteArraySerializer.class)
	private byte[] accountBytes;

	@FieldAnnotation(name = "输入密码的最大长度", index = 5, maxLength = 1, minLength = 1, converter = IntegerSerializer.class)
	private int maxPinLength;

	@FieldAnnotation(name = "加密附加输入", index = 6, maxLength = 10, minLength = 10, align = Alignment.RIGHT, converter = ByteArraySerializer.class)
	private byte[] encryptionExtraInput;

	@FieldAnnotation(name = "是否启用回车键", index = 7, maxLength = 1, minLength = 1, converter = EnterKeyModeConverter.class)
	private EnterKeyMode enterKeyEnabled;

	@FieldAnnotation(name = "按键超时", index = 8, maxLength = 1, minLength = 1, converter = IntegerSerializer.class)
	private int keyTimeout;

	@FieldAnnotation(name = "显示数据", index = 9, maxLength = 64, converter = StringSerializer.class)
	private String displayData;

	// Only the long constructor sets this; otherwise it stays null, and nothing here checks it
	// against the annotation's maximum of 20.
	@FieldAnnotation(name = "密码长度控制", index = 17, maxLength = 20, converter = ByteArraySerializer.class)
	private byte[] pinLengthControl;


	/**
	 * @param keySpec              密钥信息
	 * @param keyScheme            密钥类型
	 * @param accountType          账号指示位类型
	 * @param accountOrHash        账号/账号哈希值
	 * @param maxPinLength         最大长度
	 * @param encryptionExtraInput 加密附加数据
	 * @param isEnterMode          是否启用回车键
	 * @param displayData          显示数据
	 * @param keyTimeout           按键超时时间
	 */
	public PinPadConfig(KeySpec keySpec, KeyScheme keyScheme, PinFormat accountType, String accountOrHash,
	                    int maxPinLength, byte[] encryptionExtraInput, EnterKeyMode isEnterMode,
	                    String displayData, int keyTimeout) {

		// Both branches take the index from keySpec; only a spec with data supplies key bytes,
		// otherwise an empty array keeps the field non-null. A null keySpec throws
		// NullPointerException.
		if (keySpec.isWithData()) {
			this.keyIndex = keySpec.getIndex();
			this.keyBytes = keySpec.getData();
		} else {
			this.keyIndex = keySpec.getIndex();
			this.keyBytes = new byte[]{};
		}

		this.keyType = keyScheme;
		this.accountType = accountType;

		// This constructor accepts only USE_ACCOUNT and USE_ACCT_HASH; any other value, including
		// null, throws DeviceException with code -100. getBytes uses the platform default charset.
		if (accountType == PinFormat.USE_ACCOUNT) {
			this.accountBytes = accountOrHash.getBytes();
		} else if (accountType == PinFormat.USE_ACCT_HASH) {
			this.accountBytes = ByteConverter.hexToBytes(accountOrHash);//哈希值
		} else {
			throw new DeviceException(-100, "not support account input type!");
		}

		// The remaining settings are stored as given, with no range checks.
		this.maxPinLength = maxPinLength;
		this.encryptionExtraInput = encryptionExtraInput;
		this.enterKeyEnabled = isEnterMode;
		this.keyTimeout = keyTimeout;
		this.displayData = displayData;
	}

	/**
	 * @param keySpec              密钥配置
	 * @param keyScheme            密钥类型
	 * @param accountType          主账号指示位类型
	 * @param accountOrHash        主账号或主账号哈希值
	 * @param maxPinLength         密码最大长度
	 * @param encryptionExtraInput 加密附加数据
	 * @param isEnterMode          回车键模式
	 * @param displayData          显示内容
	 * @param keyTimeout           超时时间
	 * @param securityConfig       按键声音配置
	 * @param readMode             外围设备监听
	 * @param pinLengthControl     密码长度控制
	 */
	public PinPadConfig(KeySpec keySpec, KeyScheme keyScheme, PinFormat accountType, String accountOrHash,
	                    int maxPinLength, byte[] encryptionExtraInput, EnterKeyMode isEnterMode,
	                    String displayData, int keyTimeout,
	                    SecurityConfig securityConfig, CardInputMode[] readMode,
	                    byte[] pinLengthControl) {

		if (keySpec.isWithData()) {
			this.keyIndex = keySpec.getIndex();
			this.keyBytes = keySpec.getData();
		} else {
			this.keyIndex = keySpec.getIndex();
			this.keyBytes = new byte[]{};
		}

		this.keyType = keyScheme;
		this.accountType = accountType;

		// Besides the two account forms of the short constructor, UNUSE_ACCOUNT and
		// THREE_DIMENSIONS are accepted here and stored as getBytes of accountOrHash, so
		// accountOrHash must be non-null for them too; null or any other type throws
		// DeviceException -100.
		if (accountType == PinFormat.USE_ACCOUNT) {
			this.accountBytes = accountOrHash.getBytes();
		} else if (accountType == PinFormat.USE_ACCT_HASH) {
			this.accountBytes = ByteConverter.hexToBytes(accountOrHash);//哈希值
		} else if (accountType == PinFormat.UNUSE_ACCOUNT || accountType == PinFormat.THREE_DIMENSIONS) {
			this.accountBytes = accountOrHash.getBytes();

		} else {
			throw new DeviceException(-100, "not support account input type!");
		}

		this.maxPinLength = maxPinLength;
		this.encryptionExtraInput = encryptionExtraInput;
		this.enterKeyEnabled = isEnterMode;
		this.keyTimeout = keyTimeout;
		this.displayData = displayData;

		// A null securityConfig keeps the all-on defaults; otherwise all six sound fields are
		// replaced, each with the enum type its converter maps.
		if (securityConfig != null) {
			this.digitKeySound = securityConfig.getKeySoundLevel();
			this.starKeySound = securityConfig.getKeySoundToggle();
			this.hashKeySound = securityConfig.getKeySoundSwitch();
			this.cancelKeySound = securityConfig.getKeySoundMode();
			this.backspaceKeySound = securityConfig.getKeySoundPolicy();
			this.confirmKeySound = securityConfig.getKeySoundState();
		}

		// A null readMode leaves the mask at 0, the same value an empty array would produce.
		if (readMode != null) {
			this.peripheralListenMask = readModelToFlags(readMode);
		}

		this.pinLengthControl = pinLengthControl;
	}

	/**
	 * <p>
	 * 将读卡方式组合为外设监听标志位
	 * </p>
	 */
	private int readModelToFlags(CardInputMode[] readModes) {
		// Builds the mask by ORing one bit per mode, so order and duplicates do not matter.
		// Example: {SWIPER, CHECK_TRACK} gives 0x01 | 0x80 = 0x81 (129), and {ICCARD, DISABLE}
		// gives 0x02.
		int readFlags = 0;
		for (int i = 0; i < readModes.length; i++) {
			// A null element throws NullPointerException at this switch; a CardInputMode constant
			// not listed here reaches default and throws IllegalArgumentException.
			switch (readModes[i]) {
				case SWIPER:
					readFlags = readFlags | SWIPER_FLAG;
					break;
				case ICCARD:
					readFlags = readFlags | ICCARD_FLAG;
					break;
				case CHECK_TRACK:
					readFlags = readFlags | CHECK_TRACK_FLAG;
					break;
				case DISABLE:
					readFlags = readFlags | DISABLE_FLAG;
					break;
				default:
					throw new IllegalArgumentException(
							"not support read model!");
			}
		}
		// All flags fit in the low byte (the largest result is 0x83), so the 0xff mask leaves the
		// value unchanged and it fits the one-byte field.
		return readFlags & 0xff;
	}

	// Each call returns a new ReaderResponse as the Request2 for this config, so no instance is
	// shared between calls.
	@Override
	public Request2 getConnection() {
		return new ReaderResponse();
	}
}
