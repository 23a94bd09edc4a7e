/*
 * Builds the E2 01 request, which is answered by CardSelectResponse, sending a one-byte card type
 * and a two-byte timeout.
 */
package com.dorroro.card5;

import com.dorroro.card8.CardType;
import com.dorroro.packet.ConfigAnnotation;
import com.dorroro.packet.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.serial.ShortSerializer;

/**
 * 寻卡请求 E2 01
 * 
 */
@ConfigAnnotation(code = { (byte) 0xE2, 0x01 }, response = CardSelectResponse.class)
public class CardSearchRequest extends BaseConnection {

	/**
	 * 寻卡类型
	 */
	@FieldAnnotation(name = "寻卡类型", index = 0x00, maxLength = 1, minLength = 1, converter = ByteSerializer.class)
	private byte cardType;

	/**
	 * 超时时间
	 */
	@FieldAnnotation(name = "超时时间", index = 0x01, maxLength = 2, minLength = 02, converter = ShortSerializer.class)
	private int timeout;

	// ACARD, BCARD and M1CARD become 10, 11 and 12, the same one-byte values
	// CardSelectTypeConverter lists for the reply; null or any other type becomes 0. The timeout
	// is stored without a range check.
	public CardSearchRequest(CardType cardType, int timeout) {
		if (cardType != null) {
			switch (cardType) {
			case ACARD:
				this.cardType = 10;
				break;
			case BCARD:
				this.cardType = 11;
				break;
			case M1CARD:
				this.cardType = 12;
				break;
			default:
				this.cardType = 0;
				break;
			}
		} else {
			this.cardType = 0;
		}
		this.timeout = timeout;
	}

}
