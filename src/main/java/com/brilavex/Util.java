/*
 * Byte and hex helpers plus single-DES routines in ECB mode with zero-byte padding. Each cipher
 * method builds a fresh DES key from the first 8 key bytes. The conversion methods move between
 * ASCII hex text and packed bytes, and the mem* methods copy, compare and fill arrays by index in
 * the manner of their C namesakes.
 */
package com.brilavex;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Util {
	/**
	 * Returns ciphertext padded with zeros up to a multiple of 8 bytes; a key shorter than 8 bytes
	 * makes DESKeySpec throw. ECB takes no IV, so the SecureRandom only feeds cipher init.
	 */
	public static byte[] desEncrypt(byte[] data, byte[] key) throws Exception {

		SecureRandom sr = new SecureRandom();

		DESKeySpec deskey = new DESKeySpec(key);

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(deskey);

		Cipher cp = Cipher.getInstance("DES/ECB/ZeroBytePadding");

		cp.init(Cipher.ENCRYPT_MODE, securekey, sr);
		return cp.doFinal(data);
	}

	/**
	 * Copies exactly 8 bytes of the decrypted result into dest, so dest needs room for 8 and the
	 * decrypted result must hold at least 8 bytes or arraycopy throws.
	 */
	public static void desDecrypt(byte src[], byte key[], byte dest[])
			throws Exception {
		SecureRandom sr = new SecureRandom();

		DESKeySpec deskey = new DESKeySpec(key);

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(deskey);

		Cipher cp = Cipher.getInstance("DES/ECB/ZeroBytePadding");

		cp.init(Cipher.DECRYPT_MODE, securekey, sr);

		// only the first 8 bytes of the plain text are returned
		byte[] sessionkey = cp.doFinal(src);
		System.arraycopy(sessionkey, 0, dest, 0, 8);

	}

	/**
	 * Packs hex text two digits per byte into bcd, which needs at least half the evened length. An
	 * odd length gets a leading '0': "abc" becomes "0abc" and yields {0x0A, 0xBC}. Lowercase
	 * letters count from 'a' as 10; any other non-digit counts from 'A' as 10.
	 */
	public static void str2Bcd(String hex, byte[] bcd){

		int len = hex.length();
		if (len % 2 == 1){
			hex = '0' + hex;
			len = hex.length();
		}

		byte buffer[] = new byte[len];
		int i;
		if (len >= 2)
			i = len / 2;
		else
			i = 1;
		byte hexBytes[] = hex.getBytes();
		for (int j = 0; j < hex.length() / 2; j++){
			int k = j * 2;
			// High nibble shifted up 4; the next line adds the low nibble, and because the low
			// four bits are zero the addition acts like an OR.
			bcd[j] = (byte)((hexBytes[k] >= 48 && hexBytes[k] <= 57 ? hexBytes[k] - 48 : hexBytes[k] < 97 || hexBytes[k] > 122 ? (hexBytes[k] - 65) + 10 : (hexBytes[k] - 97) + 10) << 4);
			bcd[j] += (byte)(hexBytes[++k] >= 48 && hexBytes[k] <= 57 ? hexBytes[k] - 48 : hexBytes[k] < 97 || hexBytes[k] > 122 ? (hexBytes[k] - 65) + 10 : (hexBytes[k] - 97) + 10);
		}
	}

	/**
	 * Reads length ASCII hex characters in pairs, writes length/2 bytes and returns that count;
	 * letters subtract '7' (55), so 'A' gives 10 and "1F" becomes 0x1F. An odd final character is
	 * ignored.
	 */
	public static int BCDtoHex(byte[] recvSN, int length, byte[] mSerialNumber) {
		int i = 0;
		for (; i < length / 2; i++) {

			mSerialNumber[i] = (byte) ((recvSN[i * 2] > '9' ? recvSN[i * 2] - '7' : recvSN[i * 2] - '0') << 4);

			mSerialNumber[i] |= (byte) (recvSN[i * 2 + 1] > '9' ? recvSN[i * 2 + 1] - '7' : recvSN[i * 2 + 1] - '0');

		}
		return i;
	}

	public static void memcpy(byte[] dest, int dOffset, byte[] src, int offset,
			int len) {
		for (int i = 0; i < len; i++) {
			dest[dOffset + i] = src[offset + i];
		}
	}

	/**
	 * Returns 1 at the first differing byte among the first len, else 0; it reports equality only,
	 * not ordering.
	 */
	public static int memcmp(byte[] s1, byte[] s2, int len) {
		for (int i = 0; i < len; i++) {
			if (s1[i] != s2[i]) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Only the low 8 bits of c are stored, so 0x1FF fills with 0xFF.
	 */
	public static void memset(byte[] s, int c, int n) {
		for (int i = 0; i < n; i++) {
			s[i] = (byte) c;
		}
	}

	/**
	 * Masking after the shift drops sign extension, so (byte)0xAB gives "ab"; Character.forDigit
	 * yields lowercase, which the array overloads then uppercase.
	 */
	static String toHexStringNoSpace(byte b) {
		char[] buf = { 0, 0 };
		int index = 0;
		int v;

		v = (b >> 4) & 0x0F;

		buf[index++] = Character.forDigit(v, 16);
		v = b & 0x0F;
		buf[index++] = Character.forDigit(v, 16);

		return new String(buf);
	}

	public static String toHexStringNoSpace(byte[] b, int len) {
		int i;
		StringBuffer buffer = new StringBuffer();
		for (i = 0; i < len; i++) {
			buffer.append(toHexStringNoSpace(b[i]));
		}
		return buffer.toString().toUpperCase();
	}

	private static String toHexStringWithSpace(byte b) {
		char[] buf = { 0, 0 };
		int index = 0;
		int v;

		v = (b >> 4) & 0x0F;

		buf[index++] = Character.forDigit(v, 16);
		v = b & 0x0F;
		buf[index++] = Character.forDigit(v, 16);

		return new String(buf) + " ";
	}

	/**
	 * Only the low 8 bits of the char are rendered: a char of 0x141 prints as "41 ".
	 */
	private static String toHexStringWithSpace(char b) {
		char[] buf = { 0, 0 };
		int index = 0;
		int v;

		v = (b >> 4) & 0x0F;

		buf[index++] = Character.forDigit(v, 16);
		v = b & 0x0F;
		buf[index++] = Character.forDigit(v, 16);

		return new String(buf) + " ";
	}

	private static byte charToByte(char ch) {
		return (byte) "0123456789ABCDEF".indexOf(ch);
	}

	/**
	 * Returns null for null or empty input; otherwise each uppercased character pair becomes one
	 * byte and an odd last character is dropped, so "a1b" gives {0xA1}.
	 */
	public static byte[] hexStringToBytes(String s) {
		byte[] bytes;
		if (s != null && !s.equals("")) {
			s = s.toUpperCase();
			int len = s.length() / 2;
			char[] chars = s.toCharArray();
			bytes = new byte[len];
			for (int i = 0; i < len; i++) {
				int j = i * 2;
				bytes[i] = (byte) (charToByte(chars[j]) << 4 | charToByte(chars[j + 1]));
			}
		} else {
			bytes = null;
		}
		return bytes;
	}

	public static String toHexStringWithSpace(byte[] b, int len) {
		int i;
		StringBuffer buffer = new StringBuffer();
		for (i = 0; i < len; i++) {
			buffer.append(toHexStringWithSpace(b[i]));
		}
		return buffer.toString().toUpperCase();
	}

	public static String toHexStringWithSpace(char[] b, int len) {
		int i;
		StringBuffer buffer = new StringBuffer();
		for (i = 0; i < len; i++) {
			buffer.append(toHexStringWithSpace(b[i]));
		}
		return buffer.toString().toUpperCase();
	}

	/**
	 * Reads the byte as unsigned through its two-digit hex form, so (byte)0xF0 returns 240 rather
	 * than -16.
	 */
	public static int HexToInt(byte inHex)
	{
		return Integer.parseInt(toHexStringNoSpace(inHex), 16);
	}

	public static void writeLogToSD(String msg) {
	}
}
