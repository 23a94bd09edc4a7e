/*
 * Builds the MAC command request (bytes 0x1B 0x50), whose reply is read as ResponseCodeResult.
 * Each constructor stores the print type, lets applyMacParams derive the algorithm id, key index,
 * working key and 8-byte MAC from a MacData, then stores the payload and, in the four-argument
 * form, a trailing mark. The annotation indexes 0 to 6 differ from declaration order: print type
 * is index 0 and mark is index 6.
 */
package com.dorroro.fb;

import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.printer4.MacData;
import com.dorroro.printer4.MacType;
import com.dorroro.api2.Alignment;
import com.dorroro.hi.ConfigAnnotation;
import com.dorroro.hi.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;

import java.util.Arrays;

/**
 * MAC指令数据包
 */
@ConfigAnnotation(command = {0x1B, 0x50}, response = ResponseCodeResult.class)
public class MacPacket extends BaseConnection {

	// 0x4D, 0x5A and 0x4A are the ASCII codes of M, Z and J; SEQ_ONE and SEQ_TWO hold the plain
	// values 1 and 2.
	public static final byte SEQ_M = 0x4D;

	public static final byte SEQ_Z = 0x5A;

	public static final byte SEQ_J = 0x4A;

	public static final byte SEQ_ONE = 0x01;

	public static final byte SEQ_TWO = 0x02;

	/**算法标识*/
	@FieldAnnotation(name = "算法标识", index = 1, maxLength = 1, minLength = 1, converter = ByteSerializer.class)
	private byte algorithmId;
	/**密钥索引*/
	@FieldAnnotation(name = "密钥索引", index = 2, maxLength = 1, minLength = 1, converter = IntegerSerializer.class)
	private int keyIndex;

	/**工作密钥(密文)*/
	@FieldAnnotation(name = "工作密钥(密文)", index = 3, maxLength = 24, converter = ByteArraySerializer.class)
	private byte[] workingKeyCipher;

	/**MAC DATA*/
	@FieldAnnotation(name = "MAC DATA", index = 4, maxLength = 8, minLength = 8, align = Alignment.RIGHT, converter = ByteArraySerializer.class)
	private byte[] macData;

	/** 打印类型 */
	@FieldAnnotation(name = "打印类型", index = 0, maxLength = 1, minLength = 1, converter = ByteSerializer.class)
	private byte printType;

	/**Data*/
	@FieldAnnotation(name = "Data", index = 5, maxLength = 6000, converter = ByteArraySerializer.class)
	private byte[] data;

	/** mark(标识) */
	@FieldAnnotation(name = "mark(标识)", index = 6, maxLength = 1, minLength = 1, converter = ByteSerializer.class)
	private byte mark;

	/**
	 * 构造函数
	 * @param type type
	 * @param mac mac
	 * @param data data
	 */
	public MacPacket(byte type, MacData mac, byte[] data) {
		// The three-argument form never assigns mark, so it keeps the byte default 0 while
		// remaining an annotated field at index 6.
		this.printType = type;

		// 判断类型
		this.applyMacParams(mac);
		this.data = data;
	}

	/**
	 * 构造函数
	 * @param type type
	 * @param mac mac
	 * @param data data
	 * @param mark mark
	 */
	public MacPacket(byte type, MacData mac, byte[] data, byte mark) {
		this.printType = type;
		this.applyMacParams(mac);
		this.data = data;
		this.mark = mark;
	}
	/**
	 * 应用mac相关参数
	 * @param mac mac
	 */
	private void applyMacParams(final MacData mac) {
		// 判断类型
		byte[] temp;
		// Only MAC_NONE and MAC_X99 are accepted. With MAC_NONE every field is still set:
		// algorithm 0xFF, eight 0xFF bytes filling the 8-byte MAC field, key index 0 and an empty
		// working key. A null mac throws NullPointerException here.
		if (mac.getMacType() == MacType.MAC_NONE) {
			this.algorithmId = (byte) 0xFF;
			this.macData = new byte[8];
			Arrays.fill(this.macData, (byte) 0xFF);

			this.keyIndex = 0;
			temp = new byte[0];
		} else if (mac.getMacType() == MacType.MAC_X99) {
			this.algorithmId = 0x00;
			// The MAC bytes are taken from MacData as given; nothing here checks them against the
			// field's fixed length of 8.
			this.macData = mac.getMac();

			this.keyIndex = mac.getKey().getIndex();
			temp = mac.getKey().getData();
		} else {
			throw new UnsupportedOperationException(
					"not support mac algorithm:" + mac.getMacType());
		}
		this.workingKeyCipher = temp;
	}
}
