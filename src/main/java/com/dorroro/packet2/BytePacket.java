/*
 * A Packet whose whole content is one byte array kept in its own field. Every read accessor
 * returns that field, and every setter, write and parse replaces it with a newly allocated copy of
 * the input.
 */
package com.dorroro.packet2;

import com.dorroro.packet3.Packet;

import java.io.IOException;

public class BytePacket extends Packet {
	private byte[] bytes = new byte[0];
	
	public BytePacket setBytes(byte... packet) {
		return loadRange(0, packet.length, packet);
	}
	
	/**
	 * Allocates len bytes and copies from startAt, so loadRange(2, 3, {9,8,7,6,5,4}) stores
	 * {7,6,5}. A negative len leaves the contents unchanged, and a range past the source's end
	 * makes System.arraycopy throw.
	 */
	public BytePacket loadRange(int startAt, int len, byte...packet) {
		if(len < 0) return this;
		
		bytes = new byte[len];
		System.arraycopy(packet, startAt, bytes, 0, len);
		
		return this;
	}


	public void write(byte[] data) throws IOException {
		setBytes(data);
	}

	public byte[] loadRange() {
		return getBody();
	}

	public byte[] getBytes() {
		return getBody();
	}

	@Override
	public void parseAt(byte[] buf, int start) throws IOException {
		if(buf == null) throw new IOException("数据格式不正确");
		setBytes(buf);
	}

	@Override
	public byte[] toBytes() {
		return getBody();
	}

	@Override
	public Packet setBodyRange(int startAt, int len, byte[] buf) {
		return loadRange(startAt, len, buf);
	}
	
	@Override
	public void parse(byte[] buf) throws IOException {
		parseAt(buf, 0);
	}
	/**
	 * 重写父类中的body 字段,用 bytes替代父类的body
	 * */
	@Override
	public byte[] getBody() {

		return bytes;
	}

	@Override
	public Packet setBody(byte[] body) {
		return setBytes(body);
	}
	
	
	
}
