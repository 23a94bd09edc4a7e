/*
 * Splits a raw frame into named byte fields. Two constructors cut a fixed layout at hard-coded
 * offsets, one with the last two bytes and one without them. A third walks a FrameLayout in order
 * and assigns each slice, by reflection, to the field of the same name. Getters return the stored
 * arrays, and any field a constructor does not fill stays null.
 */
package com.dorroro.emv9;

import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;

import java.lang.reflect.Field;

/**
 * 
 * 通讯数据解析器
 */
public class FrameParser {
	/**
	 * Instance initialisers run before any constructor body, so log is ready when parseFields
	 * catches an error.
	 */
	private Logger2 log = LogManager.getLogger(FrameParser.class);
	
	/** 起始报文域 */
	private byte[] prefix;
	/** 版本号 */
	private byte[] version;
	/** 序列号 */
	private byte[] serial;
	/** 报文标识 */
	private byte[] timestamp;
	/** 标志域 */
	private byte[] flags;
	/** 备用域 */
	private byte[] reserved;
	/** 负载域 */
	private byte[] payload;
	/** 校验域 */
	private byte[] checksum;
	/** 终止域 */
	private byte[] trailer;
	
	/** 
	 * 帧格式解析器
	 * @param data 帧数据
	 */
	public FrameParser(byte[] data) {
		// Fixed layout: prefix 0-2, version 3-5, serial 6-11, timestamp 12-17, flags 18-19,
		// reserved 20-21, payload 22-41, checksum 42 and trailer 43-44. Data therefore needs at
		// least 45 bytes, or arraycopy throws; extra bytes are ignored.
		prefix = new byte[3] ;
		System.arraycopy(data, 0, prefix, 0, 3);
		version = new byte[3];
		System.arraycopy(data, 3, version, 0, 3);
		serial = new byte[6];
		System.arraycopy(data, 6, serial, 0, 6);
		timestamp = new byte[6];
		System.arraycopy(data, 12, timestamp, 0, 6);
		flags = new byte[2];
		System.arraycopy(data, 18, flags, 0, 2);
		reserved = new byte[2];
		System.arraycopy(data, 20, reserved, 0, 2);
		payload = new byte[20];
		System.arraycopy(data, 22, payload, 0, 20);
		checksum = new byte[1];
		System.arraycopy(data, 42, checksum, 0, 1);
		trailer = new byte[2];
		System.arraycopy(data, 43, trailer, 0, 2);
	}
	
	/** 
	 * 帧格式解析器(不含终止域)
	 * @param data 帧数据
	 * @param count 未使用
	 */
	public FrameParser(byte[] data, int count) {
		// Same offsets, but stops after the checksum at byte 42, so 43 bytes are enough and
		// trailer stays null.
		prefix = new byte[3] ;
		System.arraycopy(data, 0, prefix, 0, 3);
		version = new byte[3];
		System.arraycopy(data, 3, version, 0, 3);
		serial = new byte[6];
		System.arraycopy(data, 6, serial, 0, 6);
		timestamp = new byte[6];
		System.arraycopy(data, 12, timestamp, 0, 6);
		flags = new byte[2];
		System.arraycopy(data, 18, flags, 0, 2);
		reserved = new byte[2];
		System.arraycopy(data, 20, reserved, 0, 2);
		payload = new byte[20];
		System.arraycopy(data, 22, payload, 0, 20);
		checksum = new byte[1];
		System.arraycopy(data, 42, checksum, 0, 1);
	}
	
	private FrameLayout layout;
	
	/**
	 * 使用布局数据解析帧数据
	 * @param data 帧数据
	 * @param layout 布局信息
	 */
	public FrameParser(byte[] data, FrameLayout layout) {
		this.layout = layout;
		parseFields(data);
	}
	
	private void parseFields(byte[] data) {
		int offset = 0;
		for (FrameField field : layout.getFields()) {
			String name = field.getName();
			int length = field.getLength();
			byte[] buf = new byte[length];
			System.arraycopy(data, offset, buf, 0, length);
			// The offset advances even when a field cannot be set, so later fields keep their
			// positions.
			offset += length;
			try {
				// A layout name that matches no declared field, or that names a non-byte[] field
				// such as layout or log, throws here; the error is only logged.
				Field member = getClass().getDeclaredField(name);
				member.setAccessible(true);
				member.set(this, buf);
			} catch(Exception exp) {
				log.error("failed to get value!", exp);;
			}
		}
	}
	
	public byte[] getPrefix() {
		return prefix;
	}
	
	public byte[] getVersion() {
		return version;
	}
	
	public byte[] getSerial() {
		return serial;
	}
	
	public byte[] getTimestamp() {
		return timestamp;
	}
	
	public byte[] getFlags() {
		return flags;
	}
	
	public byte[] getReserved() {
		return reserved;
	}
	
	public byte[] getPayload() {
		return payload;
	}
	
	public byte[] getChecksum() {
		return checksum;
	}
	
	public byte[] getTrailer() {
		return trailer;
	}
}
