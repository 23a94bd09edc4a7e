/*
 * Builds the E2 0B request, which is answered by the empty DisplayText record, carrying a one-byte
 * block number and exactly four bytes of data.
 */
package com.dorroro.card5;

import com.dorroro.packet.ConfigAnnotation;
import com.dorroro.packet.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;

/**
 * 块数据
 * 
 *
 */
@ConfigAnnotation(code = { (byte) 0xE2, 0x0B }, response = DisplayText.class)
public class DataBlock extends BaseConnection {

	/**
	 * 块号
	 */
	@FieldAnnotation(name = "块号", index = 0x00, maxLength = 1, minLength = 01, converter = IntegerSerializer.class)
	private int blockNumber;

	/**
	 * Data
	 */
	@FieldAnnotation(name = "Data", index = 0x01, maxLength = 4, minLength = 4, converter = ByteArraySerializer.class)
	private byte[] data;

	// No check is made on either value here, although the annotation sets data at exactly four
	// bytes and the block number at one.
	public DataBlock(int blockNumber, byte[] data) {
		this.blockNumber = blockNumber;
		this.data = data;
	}

}
