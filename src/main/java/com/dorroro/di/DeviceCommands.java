/*
 * Builds space-separated hex command strings for a SwipeDevice and hands them over with
 * sendCommand, which returns nothing, or with transceive, which returns the device's reply as a
 * string. Most public methods first call isConnected and return false or null when it fails, but
 * several that go through transmit skip it. buildCommand frames typed data packets for both the
 * send and query variants. Other methods pad, XOR or split hex strings before sending or after
 * receiving.
 */
package com.dorroro.di;

import android.util.Log;

import com.imagpay.CommandCodes;
import com.dorroro.util2.HexUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceCommands {
	public static int KEY_SLOT_1 = 1;
	public static int KEY_SLOT_2 = 2;
	public static int KEY_SLOT_3 = 3;
	public static int KEY_SLOT_4 = 4;

	public static int ALT_SLOT_1 = 1;
	public static int ALT_SLOT_2 = 2;
	public static int ALT_SLOT_3 = 3;

	/**
	 * The literal 00 is the integer 0, so the default helpers send the byte "00".
	 */
	public static int DEFAULT_INDEX = 00;

	public static int TYPE_SLOT_5 = 5;
	public static int TYPE_SLOT_6 = 6;

	public static int PIN_TYPE_PLAIN_TEXT = 2; // plain text
	public static int PIN_TYPE_3DES = 1; // 3DES
	public static int PIN_TYPE_DUKPT = 0; // DUKPT

	/**
	 * Selectors for buildCommand. The first three keep the data whole and put a byte count before
	 * it. TYPE_DATA_04 to TYPE_DATA_11 take the data's first byte as a header byte instead. Each
	 * one maps to the command byte named in its suffix.
	 */
	public static int TYPE_DATA_03 = 1;
	public static int TYPE_DATA_08 = 2;
	public static int TYPE_DATA_09 = 3;

	public static int TYPE_DATA_04 = 4;
	public static int TYPE_DATA_06 = 5;
	public static int TYPE_DATA_10 = 6;
	public static int TYPE_DATA_11 = 7;

	public static int FLAG_1 = 1;
	public static int FLAG_2 = 2;

	private String END_MARKER = "3f49434550"; // "?ICEP" in ASCII

	private SwipeDevice mDevice;

	public DeviceCommands(SwipeDevice device) {
		mDevice = device;
	}

	/**
	 * True only when a device is set and reports isBusy().
	 */
	private boolean isConnected() {
		if (mDevice == null || !mDevice.isBusy()) {
			return false;
		}

		return true;
	}

	/**
	 * Frames a packet as its length byte or bytes, then 07, a type byte, the pos byte, a count or
	 * header byte, and the data. The data must be two-digit hex bytes separated by single spaces,
	 * at least three characters long, because the first three characters are always read.
	 */
	private String buildCommand(int type, int pos, String data) {
		String header = data.substring(0, 3).trim();

		if (type != TYPE_DATA_03 && type != TYPE_DATA_08
                && type != TYPE_DATA_09) {
			data = data.substring(3);
		}

		StringBuffer sb = new StringBuffer();

		// Counts the bytes in the spaced data: "aa bb cc" has 8 characters, so (8 + 1) / 3 = 3.
		// The four extra bytes are 07, the type, pos and the count or header.
		int length = (data.trim().length() + 1) / 3;
		length = length + 4;

		// From 255 up, the length goes out as ff followed by the remainder, so 260 becomes "ff
		// 05".
		if (length >= 255) {
			sb.append(toHex(255)).append(" ").append(toHex(length - 255));
		} else {
			sb.append(toHex(length));
		}

		if (type == TYPE_DATA_03) {
			sb.append(" 07 03 ");
		} else if (type == TYPE_DATA_08) {
			sb.append(" 07 08 ");
		} else if (type == TYPE_DATA_09) {
			sb.append(" 07 09 ");
		} else if (type == TYPE_DATA_04) {
			sb.append(" 07 04 ");
		} else if (type == TYPE_DATA_06) {
			sb.append(" 07 06 ");
		} else if (type == TYPE_DATA_10) {
			sb.append(" 07 10 ");
		} else if (type == TYPE_DATA_11) {
			sb.append(" 07 11 ");
		} else {
			throw new IllegalArgumentException("Type invalid!");
		}

		sb.append(toHex(pos));
		sb.append(" ");

		// TYPE_DATA_03 with pos 0 and "aa bb cc" gives "07 07 03 00 03 aa bb cc". TYPE_DATA_04
		// with "9f aa bb" keeps 9f as the header, and its length covers only "aa bb", giving "06
		// 07 04 00 9f aa bb".
		if (type == TYPE_DATA_03 || type == TYPE_DATA_08
                || type == TYPE_DATA_09) {
			int lengthTemp = ((data.trim().length() + 1) / 3);

			lengthTemp = lengthTemp >= 255 ? 255 : lengthTemp;

			sb.append(toHex(lengthTemp));
		} else {
			sb.append(header);
		}

		sb.append(" ").append(data.trim());

		return sb.toString();
	}

	/**
	 * Lower-case hex, padded only when it has one digit. 5 gives "05" and 255 gives "ff", but 256
	 * gives "100", so one-byte fields need a value from 0 to 255.
	 */
	public static String toHex(int i) {
		String s = Integer.toHexString(i);

		if (s.length() == 1) {
			s = "0" + s;
		}

		return s;
	}

	/**
	 * For the send-only methods, true means the command was handed to sendCommand; it carries no
	 * reply from the device.
	 */
	public boolean sendCancel() {
		if (!isConnected()) {
			return false;
		}

		mDevice.sendCommand(CommandCodes.CANCEL);

		return true;
	}

	public boolean sendOperation(int index) {
		if (!isConnected()) {
			return false;
		}

		String command;

		if (index == KEY_SLOT_1) {
			command = CommandCodes.OPERATION_SLOT_1;
		} else if (index == KEY_SLOT_2) {
			command = CommandCodes.OPERATION_SLOT_2;
		} else if (index == KEY_SLOT_3) {
			command = CommandCodes.OPERATION_SLOT_3;
		} else if (index == KEY_SLOT_4) {
			command = CommandCodes.OPERATION_SLOT_4;
		} else {
			return false;
		}

		mDevice.sendCommand(command);

		return true;
	}

	public boolean sendPacket(int type, int pos, String data) {
		if (!isConnected()) {
			return false;
		}

		String s = buildCommand(type, pos, data);

		mDevice.sendCommand(s);

		return true;
	}

	public boolean sendTypedPacket(int pos, String data) {
		if (!isConnected()) {
			return false;
		}

		String s = buildCommand(TYPE_DATA_03, pos, data);

		mDevice.sendCommand(s);

		return true;
	}

	public boolean sendPrefixed(String content) {
		if (!isConnected()) {
			return false;
		}

		String command = CommandCodes.PREFIX + " " + content.trim();

		mDevice.sendCommand(command);

		return true;
	}

	public boolean sendPrefixedPair(String content1, String content2) {
		if (!isConnected()) {
			return false;
		}

		String command = CommandCodes.PAIR_PREFIX + " " + content1.trim() + " "
				+ content2.trim();

		mDevice.sendCommand(command);

		return true;
	}

	/**
	 * Only a reply starting "6f 6b 3f 00 00 00" counts as success; null, the listed prefixes and
	 * any other reply give false.
	 */
	public boolean checkStatus(boolean enable) {
		if (!isConnected()) {
			return false;
		}

		String command = enable ? CommandCodes.STATUS_ENABLE : CommandCodes.STATUS_DISABLE;

		String result = mDevice.transceive(command);

		if (result == null) {
			return false;
		} else if (result.startsWith("32 3f 00 00 00")
                || result.startsWith("33 3f 00 00 00")) {
			return false;
		} else if (result.startsWith("ff 3f 00 00 00")) {
			return false;
		} else if (result.startsWith("6f 6b 3f 00 00 00")) {
			return true;
		}

		return false;
	}

	/**
	 * Sends the same code as sendCancel but returns the device's reply.
	 */
	public String getTerminalId() {
		if (!isConnected()) {
			return null;
		}

		return transmit(CommandCodes.CANCEL);
	}

	public String queryPacket(int type, int pos, String data) {
		if (!isConnected()) {
			return null;
		}

		String command = buildCommand(type, pos, data);

		return mDevice.transceive(command);
	}

	public String queryTypedPacket(int pos, String data) {
		if (!isConnected()) {
			return null;
		}

		String command = buildCommand(TYPE_DATA_03, pos, data);

		return mDevice.transceive(command);
	}

	public boolean sendSlotSelect(int slot) {
		if (!isConnected()) {
			return false;
		}

		String command;

		if (slot == ALT_SLOT_1) {
			command = CommandCodes.SELECT_SLOT_1;
		} else if (slot == ALT_SLOT_2) {
			command = CommandCodes.SELECT_SLOT_2;
		} else if (slot == ALT_SLOT_3) {
			command = CommandCodes.SELECT_SLOT_3;
		} else {
			return false;
		}

		mDevice.sendCommand(command);

		return true;
	}

	public boolean sendTaggedHex(String data) {
		if (!isConnected()) {
			return false;
		}

		String command = CommandCodes.TAGGED_HEX + " " + data;

		mDevice.sendCommand(command);

		return true;
	}

	public boolean sendTaggedPair(String content1, String content2) {
		if (!isConnected()) {
			return false;
		}

		String command = CommandCodes.TAGGED_PAIR + " " + content1.trim() + " "
				+ content2.trim();

		mDevice.sendCommand(command);

		return true;
	}

	public String computeMac(String pan, String data) {
		if (!isConnected()) {
			return null;
		}

		String panPart;
		int lengthByte;
		int header;

		// A PAN of 13 or more characters contributes the 12 characters before its last one. For a
		// 16-character PAN that is characters 3 to 14, with length 15 + 5 = 20 ("14") and header
		// 12 ("0c"). Otherwise the length is 3 + 5 = 8 and the header is 00.
		if (pan != null && pan.length() >= 13) {
			panPart = pan.substring(pan.length() - 13, pan.length() - 1);
			lengthByte = 15;
			header = 12;
		} else {
			panPart = "";
			lengthByte = 3;
			header = 00;
		}

		lengthByte = lengthByte + 5;

		String mac = HexUtils.stringToHex(panPart + data).replaceAll("..", "$0 ");

		String command = toHex(lengthByte) + " " + CommandCodes.MAC + toHex(header)
				+ " " + mac + "00"; // 00 is mac type

		return mDevice.transceive(command);
	}

	public boolean sendClear() {
		if (!isConnected()) {
			return false;
		}

		mDevice.sendCommand(CommandCodes.CLEAR);

		return true;
	}

	public boolean sendWithIndex(int index) {
		if (!isConnected()) {
			return false;
		}

		String command = CommandCodes.INDEX + " " + toHex(index);

		mDevice.sendCommand(command);

		return true;
	}

	public boolean sendWithTag(String data) {
		if (!isConnected()) {
			return false;
		}

		String command = CommandCodes.TAG + " " + data;

		mDevice.sendCommand(command);

		return true;
	}

	/**
	 * Returns null without sending when not connected or when the key length is not a multiple of
	 * 16 hex characters. The data should be even-length hex so that the padding lands on a whole
	 * 8-byte block.
	 */
	public String encryptBlock(String key, String data) {
		if (!isConnected() || key.length() % 16 != 0) {
			return null;
		}

		StringBuffer sb = new StringBuffer(data);

		// Pads with 00 bytes to the next 8-byte block, so 10 hex characters get three 00s to reach
		// 16.
		if (sb.length() % 16 != 0) {
			int zerocount = 16 - sb.length() % 16;

			for (int i = 0; i < zerocount / 2; i++) {
				sb.append("00");
			}
		}

		StringBuffer payload = new StringBuffer();

		// For any other key, the first 8 key bytes are XORed into the first 8 data bytes only; the
		// remaining data is sent unchanged.
		if (!key.equals("0000000000000000")) {
			byte[] keyBytes = HexUtils.hexToBytes(key);
			byte[] firstBlock = HexUtils.hexToBytes(sb.substring(0, 16));
			byte[] xoredBlock = new byte[8];

			for (int i = 0; i < 8; i++) {
				xoredBlock[i] = (byte) (keyBytes[i] ^ firstBlock[i]);
			}

			payload.append(HexUtils.bytesToHex(xoredBlock));
			if (sb.toString().length() > 16) {
				payload.append(((sb.substring(16))));
			}
		} else {
			payload.append(sb.toString());
		}

		// The length byte is 4 plus the data byte count, and the count follows as a high and a low
		// byte. For 16 data bytes that gives "14", then "00 10".
		int resultLength = (4 + sb.toString().length() / 2);
		int resultLong = sb.toString().length() / 2 / 256;
		int resultShort = sb.toString().length() / 2 % 256;

		String command = toHex(resultLength) + " " + CommandCodes.ENCRYPT
				+ toHex(resultLong) + " " + toHex(resultShort) + " "
				+ payload.toString().replaceAll("..", "$0 ").trim();

		return mDevice.transceive(command);
	}

	public boolean sendActivate() {
		if (!isConnected()) {
			return false;
		}

		mDevice.sendCommand(CommandCodes.ACTIVATE);

		return true;
	}

	public boolean sendWithCode(int code) {
		if (!isConnected()) {
			return false;
		}

		String command = CommandCodes.CODE + " " + toHex(code);

		mDevice.sendCommand(command);

		return true;
	}

	public boolean sendWithCodeText(String data) {
		if (!isConnected()) {
			return false;
		}

		String command = CommandCodes.CODE_TEXT + " " + data;

		mDevice.sendCommand(command);

		return true;
	}

	public String queryWithIndex(int index) {
		if (!isConnected()) {
			return null;
		}

		String command = CommandCodes.INDEX + " " + toHex(index);
		return mDevice.transceive(command);
	}

	public boolean sendReset() {
		if (!isConnected()) {
			return false;
		}

		mDevice.sendCommand(CommandCodes.RESET);

		return true;
	}

	/**
	 * Needs no connection and sends nothing. The PAN is cut or padded with f to 26 hex characters,
	 * and its 13 bytes are XORed together. For "12", the twelve ff bytes cancel, so 12 is
	 * appended, followed by 0000, and the whole string is split into spaced pairs. Non-hex input
	 * throws NumberFormatException.
	 */
	public String computeLrc(String pan) {
		int inputLen = pan.length();

		StringBuffer temp = new StringBuffer(32);

		if (inputLen > 26) {
			temp.append(pan.substring(0, 26));
		} else {
			temp.append(pan);
		}

		for (int i = (26 - inputLen); i > 0; i--) {
			temp.append("f");
		}

		int i, maskLen, lrc = 0;

		maskLen = (temp.length() / 2) * 2;

		for (i = 0; i < maskLen; i += 2) {
			if (i == 0) {
				lrc = Integer.parseInt(
						temp.substring(i, i + 2), 16);
			} else {
				lrc = lrc
						^ Integer.parseInt(
								temp.substring(i, i + 2), 16);
			}
		}

		// Keeps the LRC at two digits, because toHexString drops a leading zero.
		if (lrc < 16) {
			temp.append(0);
		}

		temp.append(Integer.toHexString(lrc));

		String mask = temp.append("0000").toString()
				.replaceAll("..", "$0 ");

		return mask;
	}

	public boolean sendCommit() {
		if (!isConnected()) {
			return false;
		}

		mDevice.sendCommand(CommandCodes.COMMIT);

		return true;
	}

	public String queryWithCode(int code) {
		if (!isConnected()) {
			return null;
		}

		String command = CommandCodes.CODE + " " + toHex(code);
		return mDevice.transceive(command);
	}

	public boolean sendDefaultPacket(String data) {
		if (!isConnected()) {
			return false;
		}

		boolean result = sendTypedPacket(0, data);

		return result;
	}

	public boolean sendInit() {
		if (!isConnected()) {
			return false;
		}

		mDevice.sendCommand(CommandCodes.INIT);

		return true;
	}

	/**
	 * Throws on any value other than the three PIN_TYPE constants. It sends through transmit, so
	 * it makes no connection check.
	 */
	public String buildPinTypeCommand(int pinType) {
		if (pinType != PIN_TYPE_PLAIN_TEXT && pinType != PIN_TYPE_3DES && pinType != PIN_TYPE_DUKPT) {
			throw new IllegalArgumentException(
					"Pin support plain text/3DES/DUKPT, plz use PIN_TYPE_PLAIN_TEXT/PIN_TYPE_3DES/PIN_TYPE_DUKPT");
		}

		String command = CommandCodes.PIN_TYPE + " " + toHex(pinType) + " "
				+ toHex(0);

		return transmit(command);
	}

	/**
	 * Sends the data as a TYPE_DATA_03 query at pos 0. If the reply, with spaces removed, ends
	 * with END_MARKER, its first byte is a length L and the next L + 2 bytes are unmasked. The
	 * reply must then hold at least L + 3 bytes or parsing throws.
	 */
	public String decodeResponse(String hexString) {
		String sum = queryTypedPacket(0, hexString);

		if (sum == null) {
			return sum;
		}

		sum = sum.replaceAll(" ", "");

		if (sum.endsWith(END_MARKER)) {
			// XOR key (placeholder)
			int[] secretKey = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
			String[] input = sum.replaceAll("..", "$0 ").split(" ");
			int length = Integer.parseInt(input[0], 16);
			int[] result = new int[length + 1 + 2];

			for (int x = 0; x < result.length; x++) {
				result[x] = Integer.parseInt(input[x], 16);
			}

			// each byte after the first is XORed with the key and the previous scrambled byte
			int previous = result[0];
			int end = length + 2;
			// Byte i uses the still-masked byte i - 1 and key entry (i - 1) mod 8, so previous
			// must be read before result[i] is overwritten.
			for (int i = 0; i < end; ) {
				int mask = previous ^ secretKey[i % secretKey.length];
				i++;
				previous = result[i];
				result[i] = mask ^ result[i];
			}

			for (int i = 0; i < result.length; i++) {
				input[i] = Integer.toHexString(result[i]);
			}

			for (int i = 0; i < input.length; i++) {
				if (input[i].length() != 2) {
					input[i] = "0" + input[i];
				}
			}

			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < input.length; i++) {
				sb.append(input[i]);
			}

			// The joined hex is cut at the first END_MARKER.
			sum = sb.toString().trim().split(END_MARKER)[0];
		}

		return sum;
	}

	public boolean sendStop() {
		if (!isConnected()) {
			return false;
		}

		mDevice.sendCommand(CommandCodes.STOP);

		return true;
	}

	public boolean sendStart() {
		if (!isConnected()) {
			return false;
		}

		mDevice.sendCommand(CommandCodes.START);

		return true;
	}

	/**
	 * Makes no isConnected check; if mDevice is null, this throws NullPointerException.
	 */
	public String transmit(String command) {
		return mDevice.transceive(command);
	}

	public boolean selectDefaultKey() {
		if (!isConnected()) {
			return false;
		}

		boolean result = sendWithIndex(DEFAULT_INDEX);

		return result;
	}

	/**
	 * After the 0D length come 13 bytes: 07 05 00, six bytes holding the yyMMdd and HHmmss digit
	 * pairs as written, and the flag as four bytes. A flag of 1 becomes "00 00 00 01".
	 */
	public String buildTimestampCommand(int flag) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd HHmmss", Locale.US);

		String[] param = simpleDateFormat.format(new Date()).split(" ");
		String yyMMdd = param[0];
		String HHmmss = param[1];

		StringBuffer sb = new StringBuffer();
		sb.append("0D ");
		sb.append("07 05 ");
		sb.append("00 ");
		sb.append(yyMMdd.replaceAll("..", "$0 "));
		sb.append(HHmmss.replaceAll("..", "$0 "));

		String flagString = Integer.toHexString(flag);

		StringBuffer temp = new StringBuffer();
		for (int i = 0; i < 8 - flagString.length(); i++) {
			temp.append("0");
		}
		temp.append(flagString);

		sb.append(temp.toString().replaceAll("..", "$0 "));

		return transmit(sb.toString().trim());
	}

	public boolean sendUpdate() {
		if (!isConnected()) {
			return false;
		}

		mDevice.sendCommand(CommandCodes.UPDATE);
		return true;
	}

	/**
	 * The length is the token count plus one and is joined to LENGTH_PREFIXED and the input with
	 * no spaces. For example, "aa bb" gives "03".
	 */
	public boolean sendLengthPrefixed(String input) {
		if (!isConnected()) {
			return false;
		}

		String[] param = input.trim().split(" ");
		int length = param.length + 1;

		input = toHex(length) + CommandCodes.LENGTH_PREFIXED + input;

		mDevice.sendCommand(input);

		return true;
	}

	public boolean sendAck() {
		if (!isConnected()) {
			return false;
		}

		mDevice.sendCommand(CommandCodes.ACK);
		return true;
	}

	/**
	 * Null or odd-length data returns false without sending. Success means a reply that starts
	 * with 00.
	 */
	public boolean verifyMac(String data) {
		if (!isConnected() || data == null) {
			return false;
		}

		if (data.length() % 2 != 0) {
			return false;
		}

		String command = "2a " + CommandCodes.VERIFY_MAC + data.replaceAll("..", "$0 ").trim();
		String response = mDevice.transceive(command);

		if (response != null && response.startsWith("00")) {
			return true;
		} else {
			return false;
		}
	}

	public String encryptWithZeroKey(String data) {
		return encryptBlock("0000000000000000", data);
	}

	public boolean sendDefaultCode() {
		if (!isConnected()) {
			return false;
		}

		boolean result = sendWithCode(DEFAULT_INDEX);

		return result;
	}

	/**
	 * The read methods reuse a send code, such as CLEAR here, but return the reply instead of
	 * discarding it.
	 */
	public String readStatus() {
		if (!isConnected()) {
			return null;
		}

		return mDevice.transceive(CommandCodes.CLEAR);
	}

	/**
	 * Uses the same framing and success rule as verifyMac. A failing reply is logged, and any
	 * exception gives false.
	 */
	public boolean writeMasterKey(String data) {
		if (!isConnected() || data == null) {
			return false;
		}

		if (data.length() % 2 != 0) {
			return false;
		}

		try {
			String command = "12 " + CommandCodes.WRITE_MASTER_KEY
					+ data.replaceAll("..", "$0 ").trim();
			String response = mDevice.transceive(command);
			if (response != null && response.startsWith("00")) {
				return true;
			} else {
				Log.d("writeTMK", response + "");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public String readKeyInfo() {
		if (!isConnected()) {
			return null;
		}

		return mDevice.transceive(CommandCodes.COMMIT);
	}

	/**
	 * Makes no connection check and returns null for a PAN under 13 characters. It sends length 16
	 * ("10"), then 03 00 01, then count "0c", then the hex of the 12 PAN characters before the
	 * last one.
	 */
	public String buildMacPacket(String pan) {
		if (pan.length() < 13) {
			return null;
		}

		StringBuffer sb = new StringBuffer();

		String panPart = pan.substring(pan.length() - 13, pan.length() - 1);

		sb.append(toHex((panPart.length() + 4))).append(" ");

		sb.append("03 00 01 ");

		sb.append(toHex(panPart.length())).append(" ");
		sb.append(HexUtils.stringToHex(panPart).replaceAll("..", "$0 ").trim());

		return transmit(sb.toString());
	}

	public String readVersion() {
		if (!isConnected()) {
			return null;
		}

		return mDevice.transceive(CommandCodes.INIT);
	}

	public String readDefaultIndex() {
		if (!isConnected()) {
			return null;
		}

		return queryWithIndex(DEFAULT_INDEX);
	}

	public String readModel() {
		if (!isConnected()) {
			return null;
		}

		return transmit(CommandCodes.UPDATE);
	}

	public String readDeviceInfo() {
		if (!isConnected()) {
			return null;
		}

		return transmit(CommandCodes.ACK);
	}

	public String readDefaultSlot() {
		if (!isConnected()) {
			return null;
		}

		return queryWithCode(DEFAULT_INDEX);
	}

	/**
	 * Calls transmit directly, with no connection check.
	 */
	public String readDeviceState() {
		return transmit(CommandCodes.DEVICE_STATE);
	}

	public String readSerialNumber() {
		String response = transmit(CommandCodes.SERIAL_NUMBER);

		if (response == null) {
			return null;
		}

		return response;
	}

	/**
	 * Expects "23 ff", then a length byte N, then N bytes read as characters, so "23 ff 02 41 42"
	 * gives "AB". A different prefix or a length that is unreadable or not positive gives null;
	 * fewer than N + 3 tokens throws.
	 */
	public String readTextResponse() {
		String response = transmit(CommandCodes.TEXT_RESPONSE);

		if (response == null) {
			return null;
		}

		if (!response.startsWith("23 ff")) {
			return null;
		}

		String[] res = response.split(" ");

		int length = 0;
		try {
			length = Integer.parseInt(res[2], 16);
		} catch (Exception e) {
			return null;
		}

		if (length <= 0) {
			return null;
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			char c = (char) Integer.parseInt(res[i + 3], 16);
			sb.append(c);
		}

		return sb.toString();
	}

	/**
	 * Reads the second byte of a reply that starts with "01 ", so "01 0a" gives 10. Every failure
	 * also returns 0.
	 */
	public int readIntResponse() {
		String response = transmit(CommandCodes.INT_RESPONSE);

		if (response == null) {
			return 0;
		}

		if (!response.startsWith("01 ")) {
			return 0;
		}

		String[] res = response.split(" ");

		try {
			int i = Integer.parseInt(res[1], 16);
			return i;
		} catch (Exception e) {
			return 0;
		}
	}

	public String readFirmwareVersion() {
		if (!isConnected()) {
			return null;
		}

		return mDevice.transceive(CommandCodes.FIRMWARE_VERSION);
	}

	public String readStatusFrame() {
		return transmit("02 03 01");
	}
}
