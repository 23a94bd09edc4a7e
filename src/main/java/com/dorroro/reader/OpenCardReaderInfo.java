/*
 * Reply record for the open-reader command, holding the opened read mode, a result byte and an SNR
 * byte array. Its two methods decode readMode and swipeResult into device types and into a
 * CardReadResult.
 */
package com.dorroro.reader;

import com.dorroro.cardreader3.CardReadResult;
import com.dorroro.cardreader3.CardType;
import com.dorroro.device9.DeviceType;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.ByteSerializer;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开读卡器结果
 * 
 */
@RecordAnnotation
public final class OpenCardReaderInfo extends RecordBase {
	private static final long serialVersionUID = 7980345612313197152L;
	/**
	 * 打开的读卡模式
	 */
	@FieldAnnotation(name = "开启的读卡模式", index = 0, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
	private byte readMode;
	/**
	 * 刷卡结果
	 */
	@FieldAnnotation(name = "刷卡结果", index = 1, maxLength = 1, serializer = ByteSerializer.class)
	private byte swipeResult;
	/**
	 * SNR
	 */
	@FieldAnnotation(name = "SNR", index = 2, maxLength = 256, serializer = ByteArraySerializer.class)
	private byte[] snr;
	/**
	 * 日志
	 */
	private Logger2 log = LogManager.getLogger(OpenCardReaderInfo.class);

	/**
	 * 返回读卡器类型
	 * 
	 * @return 读卡器类型
	 */
	public DeviceType[] getReaderTypes() {
		List list = new ArrayList();
		// The else-if chain keeps only the first set bit among 1, 2 and 4. So readMode 3 yields
		// just COMMON_SWIPER, and with none of those bits set the array is empty.
		if ((readMode & 1) != 0) {
			list.add(DeviceType.COMMON_SWIPER);
		} else if ((readMode & 2) != 0) {
			list.add(DeviceType.COMMON_ICCARDREADER);
		} else if ((readMode & 4) != 0) {
			list.add(DeviceType.COMMON_RFCARDREADER);
		}
		return (DeviceType[]) list.toArray(new DeviceType[list.size()]);
	}

	/**
	 * 取得转换后打开读卡器结果
	 * 
	 * @return 转换后打开读卡器结果
	 */
	public CardReadResult getOpenCardResult() {
		try {
			List list = new ArrayList();
			boolean isSwipCard = false;
			com.dorroro.card8.CardType cardType = null;

			if ((readMode & 1) != 0) {
				list.add(CardType.MSCARD);
			} else if ((readMode & 2) != 0) {
				list.add(CardType.ICCARD);
			} else if ((readMode & 4) != 0) {
				list.add(CardType.RFCARD);
			}
			// A result of 1 marks a swiped card, and 0x14, 0x24 and 0x44 are the A, B and M1 codes
			// that OpenCardReaderRequest sets. Any other value leaves cardType null and isSwipCard
			// false.
			if (1 == swipeResult) {
				isSwipCard = true;
			} else if (0x14 == swipeResult) {
				cardType = com.dorroro.card8.CardType.ACARD;
			} else if (0x24 == swipeResult) {
				cardType = com.dorroro.card8.CardType.BCARD;
			} else if (0x44 == swipeResult) {
				cardType = com.dorroro.card8.CardType.M1CARD;
			}
			CardReadResult result = new CardReadResult(
					(CardType[]) list.toArray(new CardType[list.size()]),
					cardType, isSwipCard, snr);
			return result;
		} catch (Exception e) {
			log.error("failed to create OpenCardReaderResult!", e);
		}
		// Reached only when building the result threw; the error is logged and the caller gets
		// null.
		return null;
	}

}
