/*
 * Frame with a 12-byte header (4-byte command, 2-byte flags, 2-byte sequence, 4-byte data length)
 * followed by the data. parse fills the fields from bytes, and toBytes writes them into a buffer
 * sized by SERVICE/UDP_PACKAGE_SIZE.
 */
package com.dorroro.net2;

import com.dorroro.net.ServiceConfig;
import com.dorroro.util5.ByteReader;

public class UdpFrame {
	
	private int command;
	
	private short flags;
	private short sequence;
	
	private byte[] data;
	
	public UdpFrame() {
	}
	
	public UdpFrame(int command, short sequence, short flags, byte[] data) {
		this.command = command;
		this.flags = flags;
		this.sequence = sequence;
		this.data = data;
	}

	/**
	 * Discards parse's -1, leaving data null for short or inconsistent input.
	 */
	public UdpFrame(byte[] bytes) {
		parse(bytes);
	}

	public int parse(byte[] bytes) {
		if(bytes == null || bytes.length < 12) {
			return -1;
		}
		
		command = ByteReader.readInt(true, 0, 4, bytes);
		
		flags = (short)ByteReader.readInt(true, 4, 2, bytes);
		sequence = (short)ByteReader.readInt(true, 6, 2, bytes);
		
		int dataLen = ByteReader.readInt(true, 8, 4, bytes);
		
		// Returns -1 when the declared length is negative or exceeds what follows the header; for
		// example, 20 input bytes allow at most 8. Command, flags and sequence are already
		// overwritten by then.
		if (dataLen < 0 || dataLen > bytes.length - 12) {
			return -1;
		}
		
		data = new byte[dataLen];
		
		System.arraycopy(bytes, 12, data, 0, dataLen);
		
		return 0;
	}

	public UdpFrame setCommand(int command) {
		this.command = command;
		
		return this;
	}
	
	public UdpFrame setFlags(short flags) {
		this.flags = flags;
		
		return this;
	}

	public UdpFrame setData(byte[] bytes, int offset, int length) {
		data = new byte[length];
		
		System.arraycopy(bytes, offset, data, 0, length);
		
		return this;
	}

	public byte[] toBytes() {
		// With the default 548 bytes, data longer than 536 makes arraycopy throw. Bytes past the
		// data stay zero, and null data throws.
		byte[] retBytes = new byte[ServiceConfig.getInteger("SERVICE", "UDP_PACKAGE_SIZE", 548)];
		
		System.arraycopy(ByteReader.toBytes(command, true), 0, retBytes, 0, 4);
		System.arraycopy(ByteReader.toBytes(flags, true), 2, retBytes, 4, 2);
		System.arraycopy(ByteReader.toBytes(sequence, true), 2, retBytes, 6, 2);
		System.arraycopy(ByteReader.toBytes(data.length, true), 0, retBytes, 8, 4);
		
		System.arraycopy(data, 0, retBytes, 12, data.length);
		
		return retBytes;
	}

	public int getCommand() {
		return command;
	}

	public UdpFrame setSequence(short sequence) {
		this.sequence = sequence;
		
		return this;
	}

	public UdpFrame setData(byte[] data) {
		this.data = data;
		
		return this;
	}

	public short getSequence() {
		return sequence;
	}

	public short getFlags() {
		return flags;
	}

	public byte[] getData() {
		return data;
	}
}
