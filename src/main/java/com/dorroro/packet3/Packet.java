package com.dorroro.packet3;

import com.dorroro.net.Connection2;

import java.io.IOException;

/**
 * A frame of the reader and management links: two header bytes (0x55 0xAA), a two-byte length
 * (low byte first) that counts type, sub type and body, then type, sub type, body and one
 * checksum byte. The code is the type and the status the sub type.
 */
public class Packet {
	protected byte[] header = new byte[]{0x55, (byte) 0xAA};
	protected byte type;
	protected byte subType;
	protected byte[] body = new byte[0];
	protected byte checksum;
	protected Connection2 connection;

	public Packet setType(byte type) {
		this.type = type;
		return this;
	}

	public byte getType() {
		return type;
	}

	public Packet setSubType(byte subType) {
		this.subType = subType;
		return this;
	}

	public byte getSubType() {
		return subType;
	}

	public Packet setCode(byte code) {
		return setType(code);
	}

	public byte getCode() {
		return type;
	}

	public Packet setStatus(byte status) {
		return setSubType(status);
	}

	public byte getStatus() {
		return subType;
	}

	public Packet setHeader(byte... header) {
		this.header = header;
		return this;
	}

	public Packet setChecksum(byte checksum) {
		this.checksum = checksum;
		return this;
	}

	public Packet setBody(byte... body) {
		return setBodyRange(0, body.length, body);
	}

	/** A range running past buf is cut at its end. */
	public Packet setBodyRange(int startAt, int len, byte[] buf) {
		len = Math.max(0, Math.min(len, buf.length - startAt));
		body = new byte[len];
		System.arraycopy(buf, startAt, body, 0, len);
		return this;
	}

	public byte[] getBody() {
		return body;
	}

	public int getBodyLength() {
		byte[] b = getBody();
		return b == null ? 0 : b.length;
	}

	public Packet setConnection(Connection2 connection) {
		this.connection = connection;
		return this;
	}

	public Connection2 getConnection() {
		return connection;
	}

	/** Every packet but the heartbeat (0xfc) and the end of a link (0xff) is logged. */
	public boolean isSpecialType() {
		return type != (byte) 0xfc && type != (byte) 0xff;
	}

	public byte[] toBytes() {
		byte[] data = getBody();
		int length = 2 + data.length;
		byte[] ret = new byte[header.length + 2 + length + 1];
		System.arraycopy(header, 0, ret, 0, header.length);
		int i = header.length;
		ret[i++] = (byte) length;
		ret[i++] = (byte) (length >> 8);
		ret[i++] = type;
		ret[i++] = subType;
		System.arraycopy(data, 0, ret, i, data.length);
		ret[ret.length - 1] = checksum;
		return ret;
	}

	public void parse(byte[] buf) throws IOException {
		parseAt(buf, 0);
	}

	public void parseAt(byte[] buf, int start) throws IOException {
		if (buf == null || buf.length - start < 7) {
			throw new IOException("数据格式不正确");
		}
		int length = (buf[start + 2] & 0xff) | (buf[start + 3] & 0xff) << 8;
		if (length < 2 || start + 4 + length >= buf.length) {
			throw new IOException("数据格式不正确");
		}
		setHeader(buf[start], buf[start + 1]);
		type = buf[start + 4];
		subType = buf[start + 5];
		setBodyRange(start + 6, length - 2, buf);
		checksum = buf[start + 4 + length];
	}
}
