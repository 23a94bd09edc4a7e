package com.dorroro.messaging;

import com.dorroro.protocol.RecordCodec;
import com.dorroro.protocol.Request2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The frame of a request or answer on a device link:
 * STX(0x02), length (two bytes, most significant first, of what follows up to ETX), serial id (one
 * byte), command code (two bytes), the record's fields, ETX(0x03), LRC (xor of the bytes from the
 * length to ETX). An answer repeats the serial id and command code of its request; a device that
 * refuses a request whose answer record holds no result answers its command code with REFUSED set
 * in the second byte, and the refusal's code as its one field.
 */
public class FrameCodec {

	public static final int STX = 0x02;
	public static final int ETX = 0x03;
	/** serial id and command code */
	public static final int HEADER = 3;
	/** set in the second byte of the command code of a refusal */
	public static final int REFUSED = 0x80;

	/**
	 * The request's frame under the given serial id.
	 */
	public byte[] encode(int serialId, Request2 request) {
		try {
			return frame(serialId, RecordCodec.commandOf(request.getClass()), RecordCodec.encode(request));
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalArgumentException("can not encode " + request.getClass().getName(), e);
		}
	}

	public byte[] frame(int serialId, byte[] command, byte[] fields) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int len = 1 + command.length + fields.length;
		out.write(STX);
		out.write(len >> 8);
		out.write(len);
		out.write(serialId);
		out.write(command, 0, command.length);
		out.write(fields, 0, fields.length);
		out.write(ETX);
		byte[] frame = out.toByteArray();
		byte[] result = new byte[frame.length + 1];
		System.arraycopy(frame, 0, result, 0, frame.length);
		result[frame.length] = lrc(frame, 1, frame.length - 1);
		return result;
	}

	/**
	 * Reads the next frame from the connection, skipping bytes before STX, and returns what lies
	 * between the length and ETX: serial id, command code and fields.
	 */
	public byte[] readFrame(BaseConnection2 in) throws IOException {
		byte[] one = new byte[1];
		do {
			in.readFully(one);
		} while (one[0] != STX);
		byte[] head = new byte[2];
		in.readFully(head);
		int len = ((head[0] & 0xFF) << 8) | (head[1] & 0xFF);
		byte[] rest = new byte[len + 2];
		in.readFully(rest);
		if (rest[len] != ETX) {
			throw new IOException("frame does not end with ETX");
		}
		byte[] checked = new byte[len + 3];
		System.arraycopy(head, 0, checked, 0, 2);
		System.arraycopy(rest, 0, checked, 2, len + 1);
		if (lrc(checked, 0, checked.length) != rest[len + 1]) {
			throw new IOException("frame LRC mismatch");
		}
		byte[] body = new byte[len];
		System.arraycopy(rest, 0, body, 0, len);
		return body;
	}

	static byte lrc(byte[] data, int off, int len) {
		byte x = 0;
		for (int i = off; i < off + len; i++) {
			x ^= data[i];
		}
		return x;
	}
}
