/*
 * Holds the E2 01 reply to CardSearchRequest: a one-byte card type turned back into CardType by
 * CardSelectTypeConverter, a serial number of up to 1024 bytes, and a fixed two-byte ATQA. Its
 * getters return the stored references without copying.
 */
package com.dorroro.card5;

import com.dorroro.card8.CardType;
import com.dorroro.packet.FieldAnnotation;
import com.dorroro.packet.RecordAnnotation;
import com.dorroro.packet.RecordBase;
import com.dorroro.serial.ByteArraySerializer;

/**
 * 寻卡应答
 *
 */
@RecordAnnotation
public class CardSelectResponse extends RecordBase {

	/**
	 * 卡类型
	 */
	@FieldAnnotation(name = "卡类型", index = 0, maxLength = 1, minLength = 1, converter = CardSelectTypeConverter.class)
	private CardType cardType;

	/**
	 * 卡片内部序列号
	 */
	@FieldAnnotation(name = "卡片内部序列号", index = 1, maxLength = 1024, converter = ByteArraySerializer.class)
	private byte[] serialNumber;

	/**
	 * ATQA
	 */
	@FieldAnnotation(name = "ATQA", index = 2, maxLength = 2, minLength = 2, converter = ByteArraySerializer.class)
	private byte[] atqa;

	public CardType getCardType() {
		return cardType;
	}

	public byte[] getSerialNumber() {
		return serialNumber;
	}

	public byte[] getAtqa() {
		return atqa;
	}

}
