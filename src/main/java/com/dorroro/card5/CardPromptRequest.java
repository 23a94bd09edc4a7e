/*
 * Builds an E2 01 card search request, the same code CardSearchRequest uses, but this one is
 * answered by CardInfo and adds display content up to 96 long. Its two constructors encode the
 * card type byte in different ways: a single type becomes 10 to 12, and a set of types becomes
 * OR'd bit flags.
 */
package com.dorroro.card5;

import com.dorroro.card8.CardType;
import com.dorroro.packet.ConfigAnnotation;
import com.dorroro.packet.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.serial.ShortSerializer;
import com.dorroro.serial.StringSerializer;

/**
 * 多标签寻卡请求
 * 
 */
@ConfigAnnotation(code = { (byte) 0xE2, 0x01 }, response = CardInfo.class)
public class CardPromptRequest extends BaseConnection {

	// Bit flags for the array constructor are A = 1, B = 2 and M1 = 4. Combined, they give values
	// 0 to 7, which never overlap the 10 to 12 codes of the single-type constructor.
	private static final int ACARD_FLAG = 1 << 0;

	private static final int BCARD_FLAG = 1 << 1;

	private static final int M1CARD_FLAG = 1 << 2;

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

	/**
	 * 显示内容
	 */
	@FieldAnnotation(name = "显示内容", index = 0x02, maxLength = 96, converter = StringSerializer.class)
	private String content;

	// Maps ACARD, BCARD and M1CARD to 10, 11 and 12; null or any other type becomes 0. Timeout and
	// content are stored unchecked.
	public CardPromptRequest(CardType cardType, int timeout, String content) {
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
		this.content = content;
	}

	// ORs in one flag per recognized type, so {ACARD, M1CARD} gives 1|4 = 5. Duplicates change
	// nothing. Null entries and other types are skipped, a null or empty array leaves 0, and
	// content stays null.
	public CardPromptRequest(CardType[] cardType, int timeout) {
		if (cardType != null) {
			for (CardType t : cardType) {
				if (t == CardType.ACARD) {
					this.cardType |= ACARD_FLAG;
				} else if (t == CardType.BCARD) {
					this.cardType |= BCARD_FLAG;
				} else if (t == CardType.M1CARD) {
					this.cardType |= M1CARD_FLAG;
				}
			}
		}

		this.timeout = timeout;
	}

}
