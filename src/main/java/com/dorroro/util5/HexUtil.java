/*
 * Converts between bytes and hex text. fromHex decodes hex. toHexString and toHexRange hand off to
 * toHexDump, which prints offset-prefixed lines built by formatHexLine, and toSpacedHex prints
 * grouped hex without offsets. writeHex and writeHexBoxed fill a slice of a caller's buffer
 * through copyBytes and return the position just past it, so writes can be chained.
 */
package com.dorroro.util5;

public class HexUtil
{
	/**
	 * The hex must decode to at least length bytes; only the first length of them are copied to
	 * buf[pos..pos+length).
	 */
	public static int writeHex(String data, byte[] buf, int pos, int length)
	{
		byte[] b = fromHex(data);
		copyBytes(buf, b, pos, length);
		return pos + length;
	}

	/**
	 * Here data is not parsed as hex: its bytes in the platform default charset are zero-padded to
	 * length, so length must be at least that byte count.
	 */
	public static int writeHexBoxed(String data, byte[] buf, Integer pos, int length)
	{
		byte[] b = toPaddedBytes(data, length);
		copyBytes(buf, b, pos, length);
		return pos + length;
	}

	public static String toHexString(byte[] data)
	{
		return toHexRange(data, 0, data.length);
	}

	/**
	 * Passing length as the line width puts the whole range on one line, e.g. bytes {1,2} give
	 * "0x000000 01 02 " followed by a newline.
	 */
	public static String toHexRange(byte[] data, int startPos, int length)
	{
		return toHexDump(data, startPos, length, length, false);
	}

	public static String toSpacedHex(byte[] data, int blockSize, int startPos, int length)
	{
		StringBuilder s = new StringBuilder("");
		if (data != null && data.length > 0)
		{
			int bs = blockSize;
			// A negative block size means groups of 4; zero means no spaces, since the bs > 0 test
			// below then never passes.
			if (bs < 0)
				bs = 4;
			for (int i = startPos; i < startPos + length && i < data.length; i++)
			{
				// Puts a space before every bs-th byte of the range but not before the first, e.g.
				// bytes 1..5 with bs 2 give "0102 0304 05".
				if (bs > 0 && (i - startPos) % bs == 0 && i > startPos)
					s.append(" ");
				int currentChar = data[i] & 0xFF;
				String str = Integer.toHexString(currentChar);
				if (str.length() < 2)
					s.append('0');
				s.append(str.toUpperCase());
			}
			return s.toString();
		}
		return null;
	}

	public static String toHexDump(byte[] data, int startPos, int length, int lineBreakAt, boolean isUtf8)
	{
		StringBuilder s = new StringBuilder();
		int l = length;
		if (l <= 0)
			l = data.length - startPos;
		// A break width outside 1..l makes one line of l bytes, yet a newline is still added
		// whenever lineBreakAt is positive.
		int lb = lineBreakAt > 0 && lineBreakAt <= l ? lineBreakAt : l;
		for (int i = startPos; i < startPos + l && i < data.length; i += lb)
		{
			// The offset column is the absolute index, zero-padded to six hex digits, e.g. index
			// 16 gives 0x000010.
			String p = Integer.toHexString(i);
			if (p.length() < 6)
				for (int z = p.length(); z < 6; z++)
					p = "0" + p;
			s.append("0x");
			s.append(p.toUpperCase());
			s.append(" ");
			s.append(formatHexLine(data, i, lb, lb, isUtf8));
			s.append(lineBreakAt > 0 ? "\n" : "");
		}

		return s.toString();
	}

	public static void copyBytes(byte[] dest, byte[] source, int start, int length) {
		for (int i = 0; i < length; i++)
			dest[i+start] = source[i];
	}

	public static void main(String[] args) throws Exception 	{
		byte[] d = new byte[62];
		d[ 0] = 1;
		d[ 1] = 2;
		d[ 2] = 3;
		d[ 3] = 4;
		d[ 4] = 65;
		d[ 5] = 123;
		d[ 6] = 98;
		d[ 7] = 1;
		d[ 8] = 3;
		d[11] = 11;
		d[12] = 14;
		d[13] = 57;
		d[14] = 39;
		d[15] = 20;
		d[16] = 1;
		d[17] = 2;
		d[18] = 3;
		d[19] = 4;
		d[20] = 65;
		d[21] = 123;
		d[22] = 98;
		d[23] = 1;
		d[24] = 3;
		d[27] = 11;
		d[28] = 14;
		d[29] = 57;
		d[30] = 39;
		d[31] = 21;
		d[32] = 1;
		d[33] = 2;
		d[34] = 3;
		d[35] = 4;
		d[36] = 65;
		d[37] = 123;
		d[38] = 98;
		d[39] = 1;
		d[40] = 3;
		d[43] = 11;
		d[44] = 14;
		d[45] = 57;
		d[46] = 39;
		d[47] = 23;
		d[48] = 1;
		d[49] = 2;
		d[50] = 3;
		d[51] = 4;
		d[52] = 65;
		d[53] = 123;
		d[54] = 98;
		d[55] = 1;
		d[56] = 3;
		d[59] = 11;
		d[60] = 36;
		d[61] = -33;
		System.out.println(toHexRange(d, 0, d.length));
		System.out.println(Integer.toHexString(9));
		System.out.println(toSpacedHex(d, 0, 0, d.length));
	}

	/**
	 * Returns the digit's position in the uppercase table, or -1 for any other character; fromHex
	 * uppercases first so lowercase input works.
	 */
	private static byte hexDigitValue(char hexDigit) {
		String str = "0123456789ABCDEF";
		return (byte) str.indexOf(hexDigit);
	}

	public static byte[] fromHex(String hex) {
		if (hex == null || hex.equals("")) { return null; }
		String str = hex.toUpperCase();
		// An odd-length string drops its last character, since only length/2 pairs are read; e.g.
		// "0aF" gives the single byte 0x0A.
		byte[] bytes = new byte[str.length() / 2];
		char[] hexChars = str.toCharArray();
		for (int i = 0; i < bytes.length; i++) {
			int upperNibble = HexUtil.hexDigitValue(hexChars[2 * i]);
			int lowerNibble = HexUtil.hexDigitValue(hexChars[2 * i + 1]);
			bytes[i] = (byte) ((upperNibble << 4) | lowerNibble);
		}
		return bytes;
	}

	public static byte[] toPaddedBytes(String data, int total)
	{
		StringBuilder s = new StringBuilder(data);
		byte[] result = new byte[total];
		byte[] b = s.toString().getBytes();
		byte[] result2 = result;
		// New byte arrays start zeroed, so bytes past the copied text are zero; text longer than
		// total throws ArrayIndexOutOfBoundsException during the copy.
		int l = s.toString().getBytes().length;

		for (int i = 0; i < l; i++)
			result2[i] = b[i];
		if (l < total - 1) {
			for (; l < total; l++)
				result2[l] = 0;
			return result2;
		}
		return result2;
	}

	private static String formatHexLine(byte[] data, int startPos, int length,
			int lineBreakAt, boolean isUtf8) {
		int j = 0;
		String s = "";
		String utf = "";
		for (int i = startPos; i < startPos + length && i < data.length; i++) {
			byte currentChar = data[i];
			// Integer.toHexString sign-extends negative bytes, e.g. -33 gives "ffffffdf", so only
			// the last two digits are kept.
			String str = Integer.toHexString(currentChar).toUpperCase();
			if (str.length() < 2)
				str = "0" + str;
			else if (str.length() > 2)
				str = str.substring(str.length() - 2, str.length());
			s += str + " ";
			if (isUtf8) {
				// printable characters except digits and the backquote are shown as-is
				if ((currentChar >= '!') && (((currentChar <= '/') || (currentChar >= ':')) && (currentChar != '`')) && (currentChar <= '~'))
					utf = utf + (char) currentChar;
				else
					utf = utf + ".";
			}

			j++;
		}

		// pad a short line so the text column stays aligned
		if (j < lineBreakAt)
			for (; j < lineBreakAt; j++) {
				s = s + "   ";
			}
		return isUtf8 ? s + "    " + utf : s;
	}
}
