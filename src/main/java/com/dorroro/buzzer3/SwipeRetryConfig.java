/*
 * Builds the buzzer configuration message sent with command {0x1d, 0x01}, whose reply is mapped to
 * SwipeRetryInfo. The constructor packs four ints (count, frequency, per-beep time and gap between
 * beeps) into two-byte arrays, and the annotation indexes 0 to 3 give their order.
 */
package com.dorroro.buzzer3;

import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.util4.ByteConverter;

/**
 * 蜂鸣配置信息
 * 
 */
@ConfigAnnotation(command = { 0x1d, 0x01 }, result = SwipeRetryInfo.class)
public class SwipeRetryConfig extends BaseConnection {

	@FieldAnnotation(name = "蜂鸣次数", index = 0, serializer = ByteArraySerializer.class, maxLength = 2, minLength = 2)
	byte[] swipeCount;

	@FieldAnnotation(name = "蜂鸣频率", index = 1, serializer = ByteArraySerializer.class, maxLength = 2, minLength = 2)
	byte[] swipeFrequency;

	@FieldAnnotation(name = "每次蜂鸣时间", index = 2, serializer = ByteArraySerializer.class, maxLength = 2, minLength = 2)
	byte[] timePerSwipe;

	@FieldAnnotation(name = "两次蜂鸣时间间隔", index = 3, serializer = ByteArraySerializer.class, maxLength = 2, minLength = 2)
	byte[] intervalBetweenSwipes;

	/**
	 * 蜂鸣配置信息
	 * 
	 * @param swipeCount
	 *            蜂鸣次数
	 * @param swipeFrequency
	 *            蜂鸣频率
	 * @param timePerSwipe
	 *            每次蜂鸣时间
	 * @param intervalBetweenSwipes
	 *            两次蜂鸣时间间隔
	 */
	public SwipeRetryConfig(int swipeCount, int swipeFrequency,
			int timePerSwipe, int intervalBetweenSwipes) {
		// ByteConverter.intToBytes with length 2 yields the two bytes that each field's min and
		// max length demand; all four calls pass the same true flag, so they share one byte
		// layout.
		this.swipeCount = ByteConverter.intToBytes(swipeCount, 2, true);
		this.swipeFrequency = ByteConverter.intToBytes(swipeFrequency, 2, true);
		this.timePerSwipe = ByteConverter.intToBytes(timePerSwipe, 2, true);
		this.intervalBetweenSwipes = ByteConverter.intToBytes(intervalBetweenSwipes, 2,
				true);
	}
}
