package com.dorroro.util5;

/**
 * Unsigned integers to and from bytes. The flag bigEndian picks the byte order: true for the
 * most significant byte first, false for the least significant first.
 */
public class ByteReader {

	/** The unsigned value of length bytes of data from offset. */
	public static int readInt(boolean bigEndian, int offset, int length, byte[] data) {
		int value = 0;
		for (int i = 0; i < length; i++) {
			int b = data[offset + (bigEndian ? i : length - 1 - i)] & 0xFF;
			value = (value << 8) | b;
		}
		return value;
	}

	public static int readNumber(boolean bigEndian, int offset, int length, byte[] data) {
		return readInt(bigEndian, offset, length, data);
	}

	public static int readValue(boolean bigEndian, int offset, int length, byte[] data) {
		return readInt(bigEndian, offset, length, data);
	}

	public static int readLength(boolean bigEndian, int offset, int length, byte[] data) {
		return readInt(bigEndian, offset, length, data);
	}

	public static int readUnsigned(boolean bigEndian, int offset, int length, byte[] data) {
		return readInt(bigEndian, offset, length, data);
	}

	public static int toInt(boolean bigEndian, int offset, int length, byte[] data) {
		return readInt(bigEndian, offset, length, data);
	}

	/** All of data, most significant byte first. */
	public static int read(byte[] data) {
		return readInt(true, 0, data.length, data);
	}

	/** The four bytes of value in the given order. */
	public static byte[] toBytes(int value, boolean bigEndian) {
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++) {
			b[bigEndian ? 3 - i : i] = (byte) (value >>> (8 * i));
		}
		return b;
	}

	/** The four bytes of value, most significant first, as DataOutputStream.writeInt writes them. */
	public static byte[] intToBytes(int value) {
		return toBytes(value, true);
	}

	/** The low byte of value. */
	public static byte[] toByte(int value) {
		return new byte[] { (byte) value };
	}
}
