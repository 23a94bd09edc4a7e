/*
 * Builds the encrypted card-read request sent with command {0x11, 2}, whose reply is mapped to
 * SwipeCardInfo. The constructor turns the reader types into readMode bits and checks the timeout.
 * It looks the model name up in MODEL_MAP to get the algorithm id and mode, takes the key index
 * and optional key bytes from the KeySpec, and stores the remaining byte arrays. Field indexes run
 * from 0 to 12 but are not in declaration order: timeout is 1, and mode, which stays 7, is 2.
 */
package com.dorroro.reader;

import com.dorroro.device9.DeviceType;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.Request2;
import com.dorroro.messaging.AbstractDisposable;
import com.dorroro.reply.ReaderResponse;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.StringSerializer;

import java.util.HashMap;
import java.util.Map;

/**
 * 刷卡请求
 * 
 */
@ConfigAnnotation(command = { 0x11, 2 }, result = SwipeCardInfo.class)
public class EncryptRequest extends AbstractDisposable {
	/**
	 * 刷卡器
	 */
	private final static int FLAG_SWIPER = 1;
	/**
	 * IC卡
	 */
	private final static int FLAG_IC_CARD = 2;
	/**
	 * 射频卡
	 */
	private final static int FLAG_RF_CARD = 4;
	/**
	 * 读卡器读卡模式
	 */
	@FieldAnnotation(name = "读卡模式", index = 0, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
	private byte readMode = 0;
	/**
	 * 模式
	 */
	@FieldAnnotation(name = "模式", index = 2, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
	private byte mode = 7;
	/**
	 * 主账号屏蔽掩码
	 */
	@FieldAnnotation(name = "主账号屏蔽掩码", index = 3, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
	private byte masterAccountMask = (byte) 0xff;
	/**
	 * 超时时间
	 */
	@FieldAnnotation(name = "超时时间", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
	private int timeout;
	/**
	 * 加密算法标识
	 */
	@FieldAnnotation(name = "加密算法标识", index = 4, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
	private int algorithmId;
	/**
	 * 算法模式
	 */
	@FieldAnnotation(name = "算法模式", index = 6, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
	private int algorithmMode;
	/**
	 * 密钥索引
	 */
	@FieldAnnotation(name = "密钥索引", index = 5, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
	private int keyIndex;
	/**
	 * 密钥
	 */
	@FieldAnnotation(name = "密钥", index = 8, maxLength = 24, serializer = ByteArraySerializer.class)
	private byte[] key;
	/**
	 * 全屏信息
	 */
	@FieldAnnotation(name = "全屏信息", index = 11, maxLength = 44, serializer = StringSerializer.class)
	private String fullScreenInfo;
	/**
	 * 系统时间
	 */
	@FieldAnnotation(name = "系统时间", index = 7, maxLength = 6, minLength = 6, serializer = ByteArraySerializer.class)
	private byte[] systemTime;
	/**
	 * 随机数(或金额)
	 */
	@FieldAnnotation(name = "随机数(或金额)", index = 9, maxLength = 8, serializer = ByteArraySerializer.class)
	private byte[] randomOrAmount;
	/**
	 * 平台流水号
	 */
	@FieldAnnotation(name = "平台流水号", index = 10, maxLength = 12, serializer = ByteArraySerializer.class)
	private byte[] platformSerial;
	/**
	 * 附加信息
	 */
	@FieldAnnotation(name = "附加信息", index = 12, maxLength = 256, serializer = ByteArraySerializer.class)
	private byte[] extraInfo;
	/**
	 * 常量
	 */
	private final static int MODE_DEFAULT = 1;
	private final static int MODE_NONE = 0;
	private final static int MODE_ONE = 1;
	private final static int MODE_TWO = 2;
	private final static int MODE_FOUR = 4;
	private final static int PAD_LENGTH = 18;
	// Static, raw-typed map from model name to AlgorithmSpec, filled once in the static block
	// below and afterwards only read by the constructor.
	private final static Map MODEL_MAP = new HashMap();

	static {
		// Every entry uses the two-argument AlgorithmSpec constructor, so algorithmMode is 0 for
		// every name, and two pairs of names share an id (0, and 14). The first argument becomes
		// the spec's key index, which the constructor does not copy.
		MODEL_MAP.put("BY_FULLTRACK_ENCRYPT_MODEL", new AlgorithmSpec(0xff, 0));
		MODEL_MAP.put("BY_FUIOU_MODEL", new AlgorithmSpec(0xff, 0));
		MODEL_MAP.put("BY_UNIONPAY_MODEL", new AlgorithmSpec(0xff, 1));
		MODEL_MAP.put("BY_MINIPAY_MODEL", new AlgorithmSpec(0xff, 2));
		MODEL_MAP.put("BY_ICARDPAY_MODEL", new AlgorithmSpec(0xff, 3));
		MODEL_MAP.put("BY_ALLINPAY_MODEL", new AlgorithmSpec(0xff, 4));
		MODEL_MAP.put("BY_QDONE_MODEL", new AlgorithmSpec(0xff, 5));
		MODEL_MAP.put("BY_99BILL_MODEL", new AlgorithmSpec(0x1, 6));
		MODEL_MAP.put("BY_CHINAUMS_BOX_MODEL", new AlgorithmSpec(0xff, 7));
		MODEL_MAP.put("BY_HEFU_MODEL", new AlgorithmSpec(0xff, 8));
		MODEL_MAP.put("BY_HANDPAY_MODEL", new AlgorithmSpec(2, 9));
		MODEL_MAP.put("BY_LAKALA_KAIDIANBAO_MODEL", new AlgorithmSpec(2, 10));
		MODEL_MAP.put("BY_GUOTONGFY_MODEL", new AlgorithmSpec(0xff, 11));
		MODEL_MAP.put("BY_DIANYIN_MODEL", new AlgorithmSpec(0xff, 12));
		MODEL_MAP.put("BY_HANXIN_MODEL", new AlgorithmSpec(0xff, 13));
		MODEL_MAP.put("BY_YIFUBAO_MODEL", new AlgorithmSpec(0xff, 14));
		MODEL_MAP.put("BY_EPTOK_MODEL", new AlgorithmSpec(2, 14));
		MODEL_MAP.put("BY_SHENGJU_MODEL", new AlgorithmSpec(0xff, 15));
		MODEL_MAP.put("BY_ZHONGFUTONG_MODEL", new AlgorithmSpec(0xff, 16));
		MODEL_MAP.put("BY_EPTOK_MODEL2", new AlgorithmSpec(2, 17));
	}

	/**
	 * 刷卡请求构造方法
	 * 
	 * @param readerTypes
	 *            读卡器类型(刷卡器,插卡器,射频卡)
	 * @param timeout
	 *            寻卡超时时间
	 * @param screenInfo
	 *            终端屏幕上显示的信息
	 */
	public EncryptRequest(DeviceType[] readerTypes, int timeout,
			String screenInfo, byte masterAccountMask, String modelName,
			KeySpec keySpec, byte[] systemTime, byte[] randomOrAmount,
			byte[] platformSerial, byte[] extraInfo) {
		// Each recognised type ORs its bit into readMode, so repeats change nothing; swiper plus
		// IC reader gives 1 | 2 = 3. Any other type throws, and an empty array leaves readMode 0.
		for (int i = 0; i < readerTypes.length; i++) {
			if (readerTypes[i] == DeviceType.COMMON_SWIPER) {
				readMode |= FLAG_SWIPER;
			} else if (readerTypes[i] == DeviceType.COMMON_ICCARDREADER) {
				readMode |= FLAG_IC_CARD;
			} else if (readerTypes[i] == DeviceType.COMMON_RFCARDREADER) {
				readMode |= FLAG_RF_CARD;
			} else {
				throw new IllegalArgumentException("not supported operation!");
			}
		}
		// The timeout goes into a one-byte field, so 255 is the largest accepted value and 256
		// throws; lower values are not checked here.
		int max = 255;
		if (timeout > max) {
			throw new IllegalArgumentException("not supported timeout!"
					+ timeout);
		}
		this.timeout = timeout;
		this.masterAccountMask = masterAccountMask;
		// The lookup needs an exact key match, so an unknown or null name gets null from
		// HashMap.get and ends in the exception below. A spec built as (2, 9) yields algorithmId 9
		// and algorithmMode 0.
		AlgorithmSpec spec = (AlgorithmSpec) MODEL_MAP.get(modelName);
		if (spec == null) {
			throw new IllegalArgumentException("NOT SUPPORT THIS ALGORITHM!"
					+ modelName);
		}
		this.algorithmId = spec.algorithmId;
		this.algorithmMode = spec.algorithmMode;

		byte[] data = null;
		// Both branches take the same key index and differ only in the key bytes, so a KeySpec
		// without data sends a zero-length key.
		if (keySpec.isWithData()) {
			this.keyIndex = keySpec.getIndex();
			data = keySpec.getData();
		} else {
			this.keyIndex = keySpec.getIndex();
			data = new byte[0];
		}
		// The arrays and text are stored as passed, without copying or length checks here; the
		// field annotations give their wire limits, for example 24 bytes of key and 6 of system
		// time.
		this.key = data;
		this.fullScreenInfo = screenInfo;
		this.systemTime = systemTime;
		this.randomOrAmount = randomOrAmount;
		this.platformSerial = platformSerial;
		this.extraInfo = extraInfo;
	}

	// Each call returns a fresh ReaderResponse, the generic reply configured for command {0x1D, 8}
	// with ResponseInfo as its result.
	@Override
	public Request2 getConnection() {
		return new ReaderResponse();
	}

}
