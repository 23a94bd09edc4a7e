/*
 * Reply record for the encrypted card-read request, holding the read mode, primary account number,
 * three track byte arrays, a seven-character expiry and service code string, a KSN and extra data.
 * BcdStringConverter decodes the account number, and the getters either split the stored fields or
 * expose them directly.
 */
package com.dorroro.reader;

import com.dorroro.device9.DeviceType;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.serial.StringSerializer;
import com.dorroro.track.CardInfo;
import com.dorroro.track.ReadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷卡结果
 * 
 */
@RecordAnnotation
public final class SwipeCardInfo extends RecordBase {

	private static final long serialVersionUID = 7980345612313197152L;
	/**
	 * 打开的读卡模式
	 */
	@FieldAnnotation(name = "开启的读卡模式", index = 0, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
	private byte readMode;
	/**
	 * 主帐号
	 */
	@FieldAnnotation(name = "主账号", index = 1, maxLength = 10, serializer = BcdStringConverter.class)
	private String accountNumber;
	/**
	 * 1磁道
	 */
	@FieldAnnotation(name = "1磁道", index = 2, maxLength = 256, serializer = ByteArraySerializer.class)
	private byte[] track1;
	/**
	 * 2磁道
	 */
	@FieldAnnotation(name = "2磁道", index = 3, maxLength = 256, serializer = ByteArraySerializer.class)
	private byte[] track2;
	/**
	 * 3磁道
	 */
	@FieldAnnotation(name = "3磁道", index = 4, maxLength = 256, serializer = ByteArraySerializer.class)
	private byte[] track3;
	/**
	 * 二磁有效期+服务代码
	 */
	@FieldAnnotation(name = "二磁的有效期+服务代码", index = 5, maxLength = 7, serializer = StringSerializer.class)
	private String expiryAndServiceCode;
	/**
	 * ksn
	 */
	@FieldAnnotation(name = "ksn", index = 6, maxLength = 10, serializer = ByteArraySerializer.class)
	private byte[] ksn;
	/**
	 * 附加信息
	 */
	@FieldAnnotation(name = "附加信息", index = 7, maxLength = 256, serializer = ByteArraySerializer.class)
	private byte[] extraInfo;

	/**
	 * 返回读卡器类型
	 * 
	 * @return 读卡器类型
	 */
	public DeviceType[] getReaderTypes() {
		List list = new ArrayList();
		// As in OpenCardReaderInfo, only the first set bit among 1, 2 and 4 is reported, so
		// readMode 17 (0x11) yields COMMON_SWIPER.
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
	 * 刷卡结果
	 * 
	 * @return 刷卡结果
	 */
	public ReadMode getSwipeResultStatus() {
		// Only a read mode of exactly 17 counts as failure; any other value, including 0, reports
		// SUCCESS.
		if (readMode == 17) {
			return ReadMode.SWIP_FAILED;
		}
		return ReadMode.SUCCESS;
	}

	/***
	 * 获取磁卡相关信息
	 * 
	 * @return 卡信息
	 */
	public CardInfo getCardInfo() {
		// Wraps the account number as BcdStringConverter decoded it; the second CardInfo argument
		// is always an empty string.
		return new CardInfo(accountNumber, "");
	}

	/**
	 * 取得1磁道
	 * 
	 * @return 1道
	 */
	public byte[] getTrack1() {
		// getTrack1 to getTrack3, getKsn and getExtraInfo hand back the stored arrays themselves,
		// so changes made by the caller show in this record.
		return track1;
	}

	/**
	 * 取得2磁道
	 * 
	 * @return 2道
	 */
	public byte[] getTrack2() {
		return track2;
	}

	/**
	 * 取得3磁道
	 * 
	 * @return 3道
	 */
	public byte[] getTrack3() {
		return track3;
	}

	public String getExpiryDate() {
		// Both this and getServiceCode require exactly seven characters and return an empty string
		// otherwise; for "1234567" this gives "1234".
		if (expiryAndServiceCode == null || expiryAndServiceCode.equals("")
				|| expiryAndServiceCode.length() != 7) {
			return "";
		}
		return expiryAndServiceCode.substring(0, 4);
	}

	/**
	 * Returns everything after the first four characters, so "1234567" gives "567".
	 */
	public String getServiceCode() {
		if (expiryAndServiceCode == null || expiryAndServiceCode.equals("")
				|| expiryAndServiceCode.length() != 7) {
			return "";
		}
		return expiryAndServiceCode.substring(4);
	}

	public byte[] getKsn() {
		return ksn;
	}

	public byte[] getExtraInfo() {
		return extraInfo;
	}

}
