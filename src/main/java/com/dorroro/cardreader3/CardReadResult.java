/*
 * Holds one card-read outcome: the card kinds found, the device type from the card8 package, an
 * enabled flag and the raw data. The only constructor sets all four, so the true initialiser on
 * enabled is always overwritten.
 */
package com.dorroro.cardreader3;


/**
 * 
 * 读卡结果
 */
public class CardReadResult {
	/** 卡类型 */
	private CardType[] types;
	/** 读卡设备 */
	private com.dorroro.card8.CardType device;
	private boolean enabled = true;
	private byte[] data;
	
	public CardReadResult(CardType[] types, com.dorroro.card8.CardType device, boolean enabled, byte[] data) {
		this.types = types;
		this.device = device;
		this.enabled = enabled;
		this.data = data;
	}
	
	public CardType[] getTypes() {
		return types;
	}

	public com.dorroro.card8.CardType getDevice() {
		return device;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Returns the stored array itself, so callers share it with this result.
	 */
	public byte[] getData() {
		return data;
	}
}
