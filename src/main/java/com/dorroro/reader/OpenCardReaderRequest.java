/*
 * Builds the request that opens the card reader, sent with command {-47, 1} (-47 being the signed
 * byte form of 0xD1) and answered with OpenCardReaderInfo. The constructor folds device types,
 * contactless card types and the encryption flag into the one-byte readMode, then sets the swipe
 * rule, the timeout and the GBK screen text. The retry count of 2 (one byte) and the search
 * interval of 500 (two bytes) keep their field defaults.
 */
package com.dorroro.reader;

import com.dorroro.card8.CardType;
import com.dorroro.device9.DeviceType;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.Request2;
import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;
import com.dorroro.messaging.AbstractDisposable;
import com.dorroro.reply.ReaderResponse;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.util4.ByteConverter;

/**
 * 打开读卡器请求
 * 
 */
@ConfigAnnotation(command = { -47, 1 }, result = OpenCardReaderInfo.class)
public class OpenCardReaderRequest extends AbstractDisposable {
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
	 * A卡
	 */
	private final static int CARD_TYPE_A = 0x14;
	/**
	 * B卡
	 */
	private final static int CARD_TYPE_B = 0x24;
	/**
	 * M1卡
	 */
	private final static int CARD_TYPE_M1 = 0x44;
	/**
	 * 加密
	 */
	private final static int FLAG_ENCRYPT = 0x80;
	/**
	 * 日志
	 */
	private Logger2 log = LogManager.getLogger(OpenCardReaderRequest.class);
	/**
	 * 读卡类型
	 */
	@FieldAnnotation(name = "读卡模式", index = 0, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
	private byte readMode = 0;
	/**
	 * 屏显信息
	 */
	@FieldAnnotation(name = "屏显信息", index = 2, maxLength = 44, serializer = ByteArraySerializer.class)
	private byte[] screenInfo = new byte[0];
	/**
	 * 刷卡器刷卡规则
	 */
	@FieldAnnotation(name = "刷卡规则", index = 3, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
	private byte swipeRules = 1;
	/**
	 * 寻卡时IC非接最大尝试次数
	 */
	@FieldAnnotation(name = "非接寻卡有效次数", index = 4, maxLength = 1, minLength = 1, serializer = ByteArraySerializer.class)
	private byte[] nonContactMaxCount = ByteConverter.intToBytes(2, 1, true);
	/**
	 * 非接卡可连续寻卡的间隔时间
	 */
	@FieldAnnotation(name = "寻卡时间间隔", index = 5, maxLength = 2, minLength = 2, serializer = ByteArraySerializer.class)
	private byte[] seekCardInterval = ByteConverter.intToBytes(500, 2, true);
	/**
	 * 寻卡超时设置
	 */
	@FieldAnnotation(name = "超时时间", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
	private int timeout;

	/**
	 * 打开读卡器
	 * 
	 * @param screenInfo
	 *            屏显信息
	 * @param deviceTypes
	 *            读卡器
	 * @param cardTypes
	 *            卡类型
	 * @param onlySwipeCard
	 *            是否只允许刷卡
	 * @param availableByEncrypt
	 *            是否加密
	 * @param timeout
	 *            读卡器寻卡超时
	 */
	public OpenCardReaderRequest(String screenInfo, DeviceType[] deviceTypes,
			CardType[] cardTypes, boolean onlySwipeCard,
			boolean availableByEncrypt, int timeout) {

		// Device bits are ORed in, and any type other than the three readers is ignored rather
		// than rejected.
		for (DeviceType deviceType : deviceTypes) {
			if (deviceType == DeviceType.COMMON_SWIPER) {
				readMode |= FLAG_SWIPER;
			} else if (deviceType == DeviceType.COMMON_ICCARDREADER) {
				readMode |= FLAG_IC_CARD;
			} else if (deviceType == DeviceType.COMMON_RFCARDREADER) {
				readMode |= FLAG_RF_CARD;
			}
		}
		// cardTypes may be null. Each card code also contains the RF bit 4 (0x14 = 0x10 | 4), so
		// ACARD plus BCARD gives 0x34. With the swiper and encryption added, 1 | 0x34 | 0x80 =
		// 0xB5, which the compound assignment's implicit narrowing stores in the byte as -75.
		if (cardTypes != null) {
			for (CardType cardType : cardTypes) {
				if (cardType == com.dorroro.card8.CardType.ACARD) {
					readMode |= CARD_TYPE_A;
				} else if (cardType == com.dorroro.card8.CardType.BCARD) {
					readMode |= CARD_TYPE_B;
				} else if (cardType == com.dorroro.card8.CardType.M1CARD) {
					readMode |= CARD_TYPE_M1;
				}
			}
		}
		// 判断是否加密
		if (availableByEncrypt) {
			// 设置数据加密标识
			readMode |= FLAG_ENCRYPT;
		}
		// The default rule of 1 is replaced by 0 when only swiping is allowed.
		if (onlySwipeCard) {
			swipeRules = 0;
		}
		this.timeout = timeout;
		try {
			// Uses GBK encoding. If it fails, including a null screenInfo throwing
			// NullPointerException, the error is logged and the empty default array is kept.
			this.screenInfo = screenInfo.getBytes("GBK");
		} catch (Exception e) {
			log.error("failed to getBytes!", e);
		}
	}

	// Returns a new ReaderResponse on each call, as EncryptRequest does.
	@Override
	public Request2 getConnection() {
		return new ReaderResponse();
	}

}
