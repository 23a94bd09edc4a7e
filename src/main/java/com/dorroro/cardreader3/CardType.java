/*
 * The three card kinds a read can report.
 */
package com.dorroro.cardreader3;

public enum CardType {
	/** 磁条卡 */
	MSCARD,
	/** IC卡 */
	ICCARD,
	/** 射频卡 */
	RFCARD;
	
	/**
	 * Takes the exact constant name only; Enum.valueOf throws for an unknown or null name.
	 */
	public static CardType fromName(String name) {
		return Enum.valueOf(CardType.class, name);
	}
	
	public static CardType[] copyValues() {
		return values().clone();
	}
}
