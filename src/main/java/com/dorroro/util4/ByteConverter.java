package com.dorroro.util4;

import com.dorroro.protocol.PacketEncoder;
import com.dorroro.protocol.ProtocolCodec;
import com.dorroro.store.Store;
import com.dorroro.tlv.TlvStore;

import java.io.UnsupportedEncodingException;

/**
 * Conversions between numbers, text, hex, BCD and bytes used by the record serializers, and the
 * factories of the TLV store and codec.
 */
public final class ByteConverter {

	private static final String CHARSET = "GBK";
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private ByteConverter() {
	}

	// ---- integers

	/**
	 * The low len bytes of value, most significant first when bigEndian.
	 */
	public static byte[] intToBytes(int value, int len, boolean bigEndian) {
		byte[] out = new byte[len];
		for (int i = 0; i < len; i++) {
			byte b = (byte) (i < 4 ? value >>> (8 * i) : 0);
			out[bigEndian ? len - 1 - i : i] = b;
		}
		return out;
	}

	public static byte[] encodeInt(int value, int len, boolean bigEndian) {
		return intToBytes(value, len, bigEndian);
	}

	public static byte[] integerToBytes(Integer value, int len, boolean bigEndian) {
		return intToBytes(value.intValue(), len, bigEndian);
	}

	/**
	 * The unsigned value of len bytes at off.
	 */
	public static int bytesToInteger(byte[] buf, int off, int len, boolean bigEndian) {
		int value = 0;
		for (int i = 0; i < len; i++) {
			int b = buf[bigEndian ? off + i : off + len - 1 - i] & 0xFF;
			value = (value << 8) | b;
		}
		return value;
	}

	// ---- text

	public static String bytesToString(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, CHARSET);
		} catch (UnsupportedEncodingException e) {
			return new String(data);
		}
	}

	public static byte[] toBytes(String text) {
		if (text == null) {
			return null;
		}
		try {
			return text.getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			return text.getBytes();
		}
	}

	/**
	 * A digit string packed as BCD, two digits a byte.
	 */
	public static byte[] toBytes(String digits, boolean padLeft) {
		return stringToBcd(digits, padLeft);
	}

	public static byte[] stringToBytes(String digits, boolean padLeft) {
		return stringToBcd(digits, padLeft);
	}

	public static String padLeft(String text, int len, char pad) {
		StringBuilder sb = new StringBuilder();
		for (int i = text.length(); i < len; i++) {
			sb.append(pad);
		}
		return sb.append(text).toString();
	}

	public static String pad(String text, int len, char pad) {
		return padLeft(text, len, pad);
	}

	public static String padRight(String text, int len, char pad) {
		StringBuilder sb = new StringBuilder(text);
		while (sb.length() < len) {
			sb.append(pad);
		}
		return sb.toString();
	}

	/**
	 * The text without the pad characters at its end.
	 */
	public static String stripPadding(String text, char pad) {
		int end = text.length();
		while (end > 0 && text.charAt(end - 1) == pad) {
			end--;
		}
		return text.substring(0, end);
	}

	/**
	 * data placed at the right of len bytes, the rest filled with pad; longer data is kept whole.
	 */
	public static byte[] padBytes(byte[] data, int len, byte pad) {
		if (data.length >= len) {
			return data;
		}
		byte[] out = new byte[len];
		int fill = len - data.length;
		for (int i = 0; i < fill; i++) {
			out[i] = pad;
		}
		System.arraycopy(data, 0, out, fill, data.length);
		return out;
	}

	// ---- hex

	public static String bytesToHex(byte[] data) {
		if (data == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
		}
		return sb.toString();
	}

	public static String bytesToHexString(byte[] data) {
		return bytesToHex(data);
	}

	public static String toHexString(byte[] data) {
		return bytesToHex(data);
	}

	/**
	 * Hex text to bytes; an odd count of digits gets a leading 0.
	 */
	public static byte[] hexToBytes(String hex) {
		if (hex == null) {
			return null;
		}
		if (hex.length() % 2 != 0) {
			hex = "0" + hex;
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not a hex string: " + hex);
			}
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}

	public static byte[] hexStringToBytes(String hex) {
		return hexToBytes(hex);
	}

	// ---- BCD

	/**
	 * digits nibbles of BCD from off, as text. With an odd count the unused nibble is the first
	 * one when padLeft, else the last one.
	 */
	public static String bcdToString(byte[] buf, int off, int digits, boolean padLeft) {
		String hex = bytesToHex(java.util.Arrays.copyOfRange(buf, off, off + (digits + 1) / 2));
		if (digits % 2 == 0) {
			return hex;
		}
		return padLeft ? hex.substring(1) : hex.substring(0, digits);
	}

	public static String toBcdString(byte[] buf, int off, int digits, boolean padLeft) {
		return bcdToString(buf, off, digits, padLeft);
	}

	public static String bytesToHex(byte[] buf, int off, int digits, boolean padLeft) {
		return bcdToString(buf, off, digits, padLeft);
	}

	/**
	 * The number that digits BCD nibbles from off hold.
	 */
	public static long bcdValue(byte[] buf, int off, int digits, boolean padLeft) {
		return Long.parseLong(bcdToString(buf, off, digits, padLeft));
	}

	/**
	 * Digits packed two a byte; an odd count gets a 0 nibble first when padLeft, else last.
	 */
	public static byte[] stringToBcd(String digits, boolean padLeft) {
		if (digits.length() % 2 != 0) {
			digits = padLeft ? "0" + digits : digits + "0";
		}
		return hexToBytes(digits);
	}

	/**
	 * value as BCD in len bytes.
	 */
	public static byte[] intToBcd(int value, int len, boolean padLeft) {
		return stringToBcd(padLeft(String.valueOf(value), len * 2, '0'), padLeft);
	}

	// ---- TLV

	/**
	 * A tag given as its bytes (0x9F02, 0x5A) is kept; the tag number is its value.
	 */
	public static int normalizeTag(int tag) {
		return tag;
	}

	/**
	 * The tag's bytes: one for a tag below 0x100, else two or more, most significant first; without
	 * trim a tag takes at least two bytes.
	 */
	public static byte[] encodeTag(int tag, boolean trim) {
		int len = 4;
		while (len > 1 && (tag >>> (8 * (len - 1))) == 0) {
			len--;
		}
		if (!trim && len < 2) {
			len = 2;
		}
		return intToBytes(tag, len, true);
	}

	public static Store newStore() {
		return new TlvStore();
	}

	public static ProtocolCodec getCodec() {
		return new PacketEncoder();
	}

	public static ProtocolCodec codec() {
		return new PacketEncoder();
	}

	public static ProtocolCodec newCodec() {
		return new PacketEncoder();
	}

	public static ProtocolCodec create() {
		return new PacketEncoder();
	}
}
