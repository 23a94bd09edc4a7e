package com.dorroro.util4;

/**
 * <code>HexUtil</code> is wrapper class to convert <code>byte</code> values
 * to HEX String.
 */
public class HexUtil {
	/**
	 * Converts all <code>byte</code> array values to it's HEX representation.
	 *
	 * @param bytes
	 *            The <code>byte</code> array to convert to HEX representation.
	 * @return The HEX representation.
	 */
	public static String toHex(byte[] bytes) {
		return toHex(bytes, 0, bytes == null ? 0 : bytes.length);
	}

	/**
	 * Converts <code>byte</code> array values from offset to it's HEX representation.
	 *
	 * @param bytes
	 *            The <code>byte</code> array to convert to HEX representation.
	 * @param off
	 *            The start offset to convert.
	 * @param len
	 *            The length to convert.
	 * @return The HEX representation.
	 */
	public static String toHex(byte[] bytes, int off, int len) {
		// Both null and empty input return the text "empty", not an empty string.
		if (bytes == null || bytes.length==0) {
			return "empty";
		}

		if (off >= bytes.length) {
			return "out of length,totallen:"+ bytes.length + ",offset:" + off;
		}

		StringBuffer hex = new StringBuffer();

		// The first byte goes before the loop so spaces fall only between bytes; len 0 still
		// outputs one byte.
		int iByte = bytes[off] & 0xFF;
		hex.append((char)hexHigh[iByte]);
		hex.append((char)hexLow[iByte]);

		// Stops at the end of the array even if len reaches past it: {0A,1B,2C,3D} with off 2 and
		// len 10 gives "2C 3D".
		for (int i = off + 1; i < bytes.length && i - off < len; ++i) {
			hex.append(' ');
			iByte = bytes[i] & 0xFF;
			hex.append((char)hexHigh[iByte]);
			hex.append((char)hexLow[iByte]);
		}
		return hex.toString();
	}

	private static final byte[] hexHigh;
	private static final byte[] hexLow;
	static {
		byte[] base = { '0', '1', '2', '3', '4', '5', '6', '7',
			            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		hexHigh = new byte[256];
		hexLow = new byte[256];
		for (int i = 0; i < hexHigh.length; ++i) {
			// Indexed by unsigned byte value, so 0x3C gives '3' from hexHigh and 'C' from hexLow.
			hexHigh[i] = base[i >>> 4];
			hexLow[i] = base[i & '\017'];
		}
	}
}
