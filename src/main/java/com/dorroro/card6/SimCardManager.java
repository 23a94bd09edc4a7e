/*
 * Drives a SIM card through a CardChannel by sending hex command strings and checking the hex
 * replies, whose last four characters are the status word ("9000" for success; replies starting
 * "9F" or with first status byte "91" are handled per method). Public methods read the card
 * number, IMSI, phone and message-center records, test whether a card is blank, and write an IMSI,
 * a message-center number or a full provisioning script followed by read-back checks. Every
 * exchange goes through transmitApdu, and most reads depend on select commands sent just before
 * them in the same method, so the order of commands inside a method matters. Two static parsers
 * turn hex TLV text into a map or a list, and the card-number-and-expiry read uses both.
 */
package com.dorroro.card6;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.dorroro.bluetooth2.DebugLog;
import com.dorroro.util5.ByteReader;
import com.dorroro.codec.ByteUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The only working state is the reader; methods that read a file first send their own select
 * commands, so what a read returns depends on the commands sent just before it.
 */
@SuppressLint("DefaultLocale")
public class SimCardManager {
	private static final String TAG = "f";

	/**
	 * Returned by writeImsi on success; writeMsgNumber returns the same value 1 as a literal.
	 */
	public static final int SUCCESS_CODE = 1;

	/**
	 * Channel that transmitApdu sends every command through; set once by the constructor.
	 */
	CardChannel reader;

	Activity activity;

	@SuppressLint("HandlerLeak")
	public SimCardManager(CardChannel reader) {
		this.reader = reader;
	}

	/**
	 * 返回结果
	 * 
	 * @param usimNo
	 * @param resultCode
	 * @param reason
	 * @return
	 */
	private String formatResult(String usimNo, String resultCode, String reason) {
		// Builds the error text for writeCardInternal, e.g. (salerCardNo, "-5", reason) gives
		// "salerCardNo||-5||reason"; success is reported as a bare "0" instead, so callers tell
		// the two apart by that value.
		return usimNo + "||" + resultCode + "||" + reason;
	}

	/**
	 * 执行写卡过程， 该方法同步 ，完成或失败后才返回 0表示成功 其它表示错误代码，错误信息回显给用户
	 * 
	 * @param rechargeCode
	 * @return
	 */
	private String writeCardInternal(String rechargeCode, String salerCardNo,
			String cardImsi, String msgCenterNumber) {
		// 先查能不能取得老的Usimno,
		transmitApdu("A0A40000023F00");
		transmitApdu("A0A40000022FE2");
		// A valid reply to this 10-byte read is 20 hex data chars plus the 4-char status word, 24
		// chars in all.
		String Usimno = transmitApdu("A0B000000A");
		// A null reply (transmit failure) or any other length is reported as read failure -5
		// before anything is written.
		if (Usimno == null || Usimno.length() != 24) {
			return formatResult(salerCardNo, "-5", "读卡失败");
		}
		if (!Usimno.endsWith("9000")) {
			return formatResult(salerCardNo, "-5", "读卡失败");
		}
		// Drops the status word and swaps each digit pair back, e.g. "214365..." becomes
		// "123456...", so it can be compared with salerCardNo in plain order.
		Usimno = Usimno.substring(0, 20);
		Usimno = swapNibbles(Usimno);
		System.out.println(Usimno);
		// A mismatch (case-insensitive) ends the write with -2 before any script command runs.
		if (!Usimno.equalsIgnoreCase(salerCardNo)) {
			return formatResult(salerCardNo, "-2", "白卡已更换,请重新读卡");
		}
		// 开始执行赋值脚本
		String[] cmds = rechargeCode.split("!");
		String lastCommand = null;
		for (int i = 1; i < cmds.length; i++) {
			String expectedReply = cmds[i];
			int pos = expectedReply.indexOf(",,");
			if (-1 == pos) {
				return formatResult(salerCardNo, "-6", "写卡脚本格式解析返回字符错误！");
			} else {
				// The expected part is everything after the first ",,", with spaces removed; the
				// command is the text before the first single comma in the part before ",,".
				expectedReply = expectedReply.substring(pos + 2);
				expectedReply = expectedReply.replace(" ", "");
				String command = cmds[i].substring(0, pos);
				pos = command.indexOf(",");
				if (-1 == pos) {
					return formatResult(salerCardNo, "-6", "写卡脚本格式解析脚本命令错误！");
				}
				command = command.substring(0, pos);
				// The last script command is kept because the message-center check further down
				// compares the card record with it, and that check fails unless it is exactly 90
				// chars.
				lastCommand = command;
				String result = transmitApdu(command);
				if (expectedReply.equalsIgnoreCase("9FXX")) {
					if (!result.toUpperCase().startsWith("9F")) {
						return formatResult(salerCardNo, "-7", "执行脚本指令["
								+ command + "]错误出错");
					}
				} else {
					if (!result.equalsIgnoreCase(expectedReply)) {
						return formatResult(salerCardNo, "-7", "执行脚本指令["
								+ command + "]错误出错");
					}
				}
			}
		}
		// Prefixes "809" and swaps each digit pair: a 15-digit IMSI "123456789012345" becomes
		// "809123456789012345" and then "081932547698103254", 18 chars. Because times rounds down,
		// an odd-length string loses its last digit.
		String cardImsiTemp = "809" + cardImsi;
		String cardImsiSwap = "";
		int times = cardImsiTemp.length() / 2;
		for (int j = 0; j < times; j++) {
			cardImsiSwap += cardImsiTemp.substring(1, 2)
					+ cardImsiTemp.substring(0, 1);
			cardImsiTemp = cardImsiTemp.substring(2);
		}
		/***
		 * 写入IMSI程序开始
		 */
		String cmd = "A0F4000012" + cardImsiSwap + cardImsiSwap;
		// The swapped IMSI is sent twice after the fixed header; only a reply exactly equal to
		// "9000" (ignoring case) counts as written.
		String ret = transmitApdu(cmd);
		if (!ret.equalsIgnoreCase("9000")) {
			return formatResult(salerCardNo, "-8", "加入IMIS失败");
		}
		/**
		 * 写入IMSI程序结束
		 */

		if ("".equals(msgCenterNumber)) {// 号码为空则不写入
			return "0";
		}
		String cmdDF = "A0A40000023F00";
		ret = transmitApdu(cmdDF).toUpperCase();
		if (!ret.startsWith("9F")) {
			return formatResult(salerCardNo, "-9", "写入手机号码错误");
		}

		String cmdDF10 = "A0A40000027F10";
		ret = transmitApdu(cmdDF10).toUpperCase();
		if (!ret.startsWith("9F")) {
			return formatResult(salerCardNo, "-9", "写入手机号码错误");
		}
		String cmdMSG = "A0A40000026F40";
		ret = transmitApdu(cmdMSG).toUpperCase();
		if (!ret.startsWith("9F")) {
			return formatResult(salerCardNo, "-9", "写入手机号码错误");
		}
		
		// Only exactly 11 digits are accepted. The "F" pads to 12 chars so every digit has a pair,
		// e.g. "13812345678" becomes pairs 13,81,23,45,67,8F and then "3118325476F8". The final
		// read-back compares the first 56 reply chars with this whole record, so it must stay 56
		// chars (0x1C bytes).
		if (msgCenterNumber!=null&&msgCenterNumber.length() == 11) {
			int pos = 0;
			msgCenterNumber = msgCenterNumber + "F";
			ret = "FFFFFFFFFFFFFFFFFFFFFFFFFFFF089168";
			while (pos < msgCenterNumber.length() - 1) {
				ret += msgCenterNumber.substring(pos + 1, pos + 2)
						+ msgCenterNumber.substring(pos, pos + 1);
				pos += 2;
			}
			ret = ret + "FFFFFFFFFF";
		} else {
			return formatResult(salerCardNo, "-9", "写入手机号码错误");
		}
		// 保存写入的号码记录，用于最后的回读校验
		String phoneRecord = ret;
		cmdMSG = "A0DC01041C" + ret;
		ret = transmitApdu(cmdMSG);
		if (!ret.equalsIgnoreCase("9000")) {
			return formatResult(salerCardNo, "-9", "写入手机号码错误");
		}

		// Reads the IMSI back under both the 7F20 and the 7FF0 paths; on each, the 18 data chars
		// must equal cardImsiSwap or the write fails with -10.
		cmdDF = "A0A40000023F00";
		ret = transmitApdu(cmdDF).toUpperCase();
		if (!ret.startsWith("9F")) {
			return formatResult(salerCardNo, "-10", "验证IMSI失败");
		}

		cmdDF = "A0A40000027F20";
		ret = transmitApdu(cmdDF).toUpperCase();
		if (!ret.startsWith("9F")) {
			return formatResult(salerCardNo, "-10", "验证IMSI失败");
		}

		cmdDF = "A0A40000026F07";
		ret = transmitApdu(cmdDF).toUpperCase();
		if (!ret.startsWith("9F")) {
			return formatResult(salerCardNo, "-10", "验证IMSI失败");
		}

		cmdDF = "A0B0000009";
		ret = transmitApdu(cmdDF);
		// A 9-byte read gives 18 data chars plus the 4-char status, 22 in total.
		if (ret.length() != 22) {
			return formatResult(salerCardNo, "-10", "验证IMSI失败");
		}
		String data = ret.substring(0, 18);// 取前18位
		String sw = ret.substring(18, 22);// 取后4位
		if (!"9000".equalsIgnoreCase(sw)) {
			return formatResult(salerCardNo, "-10", "验证IMSI失败");
		}
		if (!cardImsiSwap.equalsIgnoreCase(data)) {
			return formatResult(salerCardNo, "-10", "验证IMSI失败");
		}

		cmdDF = "A0A40000023F00";
		ret = transmitApdu(cmdDF).toUpperCase();
		if (!ret.startsWith("9F")) {
			return formatResult(salerCardNo, "-10", "验证IMSI失败");
		}

		cmdDF = "A0A40000027FF0";
		ret = transmitApdu(cmdDF).toUpperCase();
		if (!ret.startsWith("9F")) {
			return formatResult(salerCardNo, "-10", "验证IMSI失败");
		}

		cmdDF = "A0A40000026F07";
		ret = transmitApdu(cmdDF).toUpperCase();
		if (!ret.startsWith("9F")) {
			return formatResult(salerCardNo, "-10", "验证IMSI失败");
		}

		cmdDF = "A0B0000009";
		ret = transmitApdu(cmdDF);
		if (ret.length() != 22) {
			return formatResult(salerCardNo, "-10", "验证IMSI失败");
		}
		data = ret.substring(0, 18);// 取前18位
		sw = ret.substring(18, 22);// 取后4位
		if (!"9000".equalsIgnoreCase(sw)) {
			return formatResult(salerCardNo, "-10", "验证IMSI失败");
		}
		if (!cardImsiSwap.equalsIgnoreCase(data)) {
			return formatResult(salerCardNo, "-10", "验证IMSI失败");
		}
		/**
		 * 写入IMSI校验结束
		 */
		/***
		 * 写入短信中心号码校验开始
		 */

		cmdDF = "A0A40000023F00";
		// Repeats verifyMsgNumber's check inline with code -11: the 40-byte record read must be 84
		// chars with status 9000, and its 80 data chars must equal chars 10 to 90 of lastCommand,
		// that is the script's final command without its 10-char header.
		ret = transmitApdu(cmdDF).toUpperCase();
		if (!ret.startsWith("9F")) {
			return formatResult(salerCardNo, "-11", "验证短信中心号码失败");
		}

		cmdDF = "A0A40000027F10";
		ret = transmitApdu(cmdDF).toUpperCase();
		if (!ret.startsWith("9F")) {
			return formatResult(salerCardNo, "-11", "验证短信中心号码失败");
		}

		cmdDF = "A0A40000026F42";
		ret = transmitApdu(cmdDF).toUpperCase();
		if (!ret.startsWith("9F")) {
			return formatResult(salerCardNo, "-11", "验证短信中心号码失败");
		}

		cmdDF = "A0B2010428";
		ret = transmitApdu(cmdDF);
		if (lastCommand != null && lastCommand.length() == 90) {
			String expected = lastCommand.substring(10, 90).toUpperCase();
			if (ret.length() != 84) {
				return formatResult(salerCardNo, "-11", "验证短信中心号码失败");
			}
			String actual = ret.substring(0, 80).toUpperCase();
			sw = ret.substring(80, 84);// 取后4位
			if (!"9000".equalsIgnoreCase(sw)) {
				return formatResult(salerCardNo, "-11", "验证短信中心号码失败");
			}
			if (!expected.equalsIgnoreCase(actual)) {
				return formatResult(salerCardNo, "-11", "验证短信中心号码失败");
			}
		} else {
			return formatResult(salerCardNo, "-11", "验证短信中心号码失败");
		}
		/***
		 * 写入短信中心检验结束
		 */

		/***
		 * 电话号码回读校验
		 */


		cmdDF = "A0A40000023F00";
		// Reads the 28-byte record written above and compares its 56 data chars with phoneRecord;
		// the status must be "9000".
		ret = transmitApdu(cmdDF).toUpperCase();
		if (!ret.startsWith("9F")) {
			return formatResult(salerCardNo, "-12", "电话号码校验失败");
		}

		cmdDF = "A0A40000027F10";
		ret = transmitApdu(cmdDF).toUpperCase();
		if (!ret.startsWith("9F")) {
			return formatResult(salerCardNo, "-12", "电话号码校验失败");
		}

		cmdDF = "A0A40000026F40";
		ret = transmitApdu(cmdDF).toUpperCase();
		if (!ret.startsWith("9F")) {
			return formatResult(salerCardNo, "-12", "电话号码校验失败");
		}
		cmdDF = "A0B201041C";
		ret = transmitApdu(cmdDF);
		if (ret == null || ret.length() < 60) {
			return formatResult(salerCardNo, "-12", "电话号码校验失败");
		}
		String record = ret.substring(0, 56).toUpperCase();

		String status = ret.substring(56, 60);
		if (!"9000".equalsIgnoreCase(status)) {
			return formatResult(salerCardNo, "-12", "电话号码校验失败");
		}
		if (!phoneRecord.equalsIgnoreCase(record)) {
			return formatResult(salerCardNo, "-12", "电话号码校验失败");
		}

		return "0";
	}

	/**
	 * 解析tlv
	 * 
	 * @param tlv
	 * @return
	 */
	public static Map parseTlvToMap(String tlv) {
		// Walks the hex text one element at a time. The tag is one byte, or two when the first
		// byte's low five bits are all set (e.g. "9F01..." or "5F24..."). The length is one byte
		// unless it exceeds 0x80, in which case (len − 0x80) following bytes hold it, e.g. "8190"
		// means 0x90 = 144 bytes. Values are stored under their tag, so a repeated tag keeps only
		// its last value.
		Log.i(TAG, tlv);
		// Null or odd length is rejected up front. A truncated element is instead wrapped from
		// IndexOutOfBoundsException, and non-hex text from NumberFormatException.
		if (tlv == null || (tlv.length() % 2 != 0)) {
			throw new RuntimeException("Invalid tlv, null or odd length");
		}
		Map datas = new HashMap();
		int pos = 0;
		while (pos < tlv.length()) {
			try {
				String tag = tlv.substring(pos, pos + 2);
				pos += 2;

				// 二字节的tag：如果tag低5位全为1，继续截取下一个字节作为tag
				Integer tagInt = Integer.parseInt(tag, 16);
				if ((tagInt & 0x1F) == 0x1F) {
					tag = tag + tlv.substring(pos, pos + 2);
					pos += 2;
				}

				// 此段获取的是长度信息， 解析规则，长度不够时会用到多字节的长度
				String lenStr = tlv.substring(pos, pos + 2);
				// Exactly 0x80 is not treated as the long form; it is taken as a length of 128
				// bytes.
				int len = Integer.parseInt(lenStr, 16); // 为16进制转成10进制

				// 如果长度大于0x80，
				if (len > 0x80) {
					int moreLen = len - 0x80; // 0x81代表后面跟的有1个长度字节，0x82代表后面有2字节长度字节，等等
					pos += 2;
					// After this, lenStr holds only the following length bytes, not the 0x8N byte.
					lenStr = tlv.substring(pos, pos + moreLen * 2);
					len = Integer.parseInt(lenStr, 16); // 为16进制转成10进制
					pos += moreLen * 2;
				} else {
					pos += 2;
				}

				// 解析value
				String value = tlv.substring(pos, pos + len * 2);
				pos += (len * 2);
				System.out.println("tag:" + tag + " len:" + lenStr + " value:"
						+ value);
				datas.put(tag, value);
			} catch (NumberFormatException e) {
				throw new RuntimeException("Error parsing number", e);
			} catch (IndexOutOfBoundsException e) {
				throw new RuntimeException("Error processing field", e);
			}
		}
		return datas;
	}

	/**
	 * 解析tlv
	 * 
	 * @param tlv
	 * @return
	 */
	public static List parseTlvToList(String tlv) {
		// Same walk as parseTlvToMap, but every element is kept in order as {tag, lenStr, value},
		// so duplicates survive and callers can take the first element.
		Log.i(TAG, tlv);
		if (tlv == null || (tlv.length() % 2 != 0)) {
			throw new RuntimeException("Invalid tlv, null or odd length");
		}
		List datas = new ArrayList();
		int pos = 0;
		while (pos < tlv.length()) {
			try {
				String tag = tlv.substring(pos, pos + 2);
				pos += 2;

				// 二字节的tag：如果tag低5位全为1，继续截取下一个字节作为tag
				Integer tagInt = Integer.parseInt(tag, 16);
				if ((tagInt & 0x1F) == 0x1F) {
					tag = tag + tlv.substring(pos, pos + 2);
					pos += 2;
				}

				// 此段获取的是长度信息， 解析规则，长度不够时会用到多字节的长度
				String lenStr = tlv.substring(pos, pos + 2);
				int len = Integer.parseInt(lenStr, 16); // 为16进制转成10进制

				// 如果长度大于0x80，
				if (len > 0x80) {
					int moreLen = len - 0x80; // 0x81代表后面跟的有1个长度字节，0x82代表后面有2字节长度字节，等等
					pos += 2;
					lenStr = tlv.substring(pos, pos + moreLen * 2);
					len = Integer.parseInt(lenStr, 16); // 为16进制转成10进制
					pos += moreLen * 2;
				} else {
					pos += 2;
				}

				// 解析value
				String value = tlv.substring(pos, pos + len * 2);
				pos += (len * 2);
				System.out.println("tag:" + tag + " len:" + lenStr + " value:"
						+ value);
				// lenStr is the raw hex length text; for the long form it holds only the bytes
				// after 0x8N.
				String[] set = new String[] { tag, lenStr, value };
				datas.add(set);
			} catch (NumberFormatException e) {
				throw new RuntimeException("Error parsing number", e);
			} catch (IndexOutOfBoundsException e) {
				throw new RuntimeException("Error processing field", e);
			}
		}
		return datas;
	}

	/**
	 * Swaps each adjacent pair of characters, e.g. "1234" becomes "2143"; an odd-length input
	 * throws StringIndexOutOfBoundsException at its last index.
	 */
	private static String swapNibbles(String str) {
		String s = "";
		for (int i = 0; i < str.length(); i++) {
			if (i % 2 == 0) {
				s += str.charAt(i + 1);
			} else {
				s += str.charAt(i - 1);
			}
		}
		return s;
	}

	/**
	 * 验证完整校验和
	 * 
	 * @param value
	 * @return
	 */
	private boolean verifyChecksum(String value) {
		// Parses decimal fields: chars 0–8 and 8–16 are summed modulo 1208, and the sum must equal
		// chars 16–20. For example "00000100"+"00000200"+"0300" gives 300 % 1208 = 300, so true.
		// Any parse or substring failure is caught and yields false.
		try {
			int sum1 = Integer.parseInt(value.substring(0, 8));
			int sum2 = Integer.parseInt(value.substring(8, 16));
			int sum3 = Integer.parseInt(value.substring(16, 20));
			int sum = (sum1 + sum2) % 1208;
			return sum == sum3;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 发送指令及返回指令的处理
	 * 
	 * @param apdu
	 */
	private String transmitApdu(String apdu) {
		// 所有的指令都是16进制，将所有指令转为大写
		apdu = apdu.toUpperCase();

		DebugLog.log("apdu:" + apdu);
		// Hex text becomes bytes through HexUtil, and the reply is turned back into hex text so
		// callers compare status words as strings.
		byte[] command = HexUtil.hexToBytes(apdu);
		byte[] response = null;
		try {
			// Both a thrown exception and a null response come back as null, which some callers
			// check before using the reply.
			response = reader.transmitCard(command);// 向卡发送指令数组
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (response == null) {
			return null;
		}
		apdu = HexUtil.bytesToHex(response, response.length);
		Log.i(TAG, "result:" + apdu);
		DebugLog.log("result:" + apdu);
		return apdu;
	}

	/**
	 * Builds a message-center update command the same way writeMsgNumber does: "801986" + number +
	 * "F", pair-swapped, placed between a fixed filler prefix and "FFFFFFFFFFFF". times rounds
	 * down, so an odd total length drops the last char.
	 */
	private String w_msg(String num) {
		int pos = 0;

		String left = "", right = "", ret = "";
		num = "801986" + num + "F";
		ret = "";
		int times = num.length() / 2;
		while (pos < times) {
			left = num.substring(1, 2);
			right = num.substring(0, 1);
			ret += left + right;
			num = num.substring(2);
			pos++;
		}

		String cmd = "A0DC010428FFFFFFFFFFFFFFFFFFFFFFFFFDFFFFFFFFFFFFFFFFFFFFFFFF" + ret
				+ "FFFFFFFFFFFF";
		return cmd;
	}

	/**
	 * 查询卡状态
	 * 非白卡返回-2，读卡失败返回-1，否则返回卡号
	 * 
	 * @return
	 */
	private String queryCardState() {
		// 验证白卡
		String blankStatus = checkBlankCard();
		// Both the blank check and the card-number read run before either result is looked at. A
		// non-blank card takes precedence, so "-2" is returned even when the number read also
		// failed.
		String msg = queryUsimNo();
		if("-1".equalsIgnoreCase(blankStatus)){//不是白卡
			return "-2";//需要重领
		}
		else if("-1".equalsIgnoreCase(msg)){//读卡失败
			return "-1";//读卡失败
		}else{
			return msg;//成功抄读卡号
		}
	}
	
	
	/**
	 * 检查是否是白卡
	 * @return
	 */
	private String verifyBlankCard() {
		// The replies to the select commands are not checked; only the final 9-byte read decides,
		// and its data must be all "F" with status 9000.
		String result = transmitApdu("A0A40000023F00");
		result = transmitApdu("A0A40000027F20");
		result = transmitApdu("A0A40000026F07");
		// 读取数据
		result = transmitApdu("A0B0000009");
		// 判断有效性
		if (result == null || result.length() != 22) {
			return "-1";
		}
		// 取关键字段比较
		String data = result.substring(0, 18);// 取前18位
		String sw = result.substring(18, 22);// 取后4位
		// 判断该folder的安全状态
		if (!"FFFFFFFFFFFFFFFFFF".equalsIgnoreCase(data) || !"9000".equalsIgnoreCase(sw)) {
			return "-1";// 非白卡
		}
		// 开始校验
		String command = "A0A40000023F00";
		// Repeats the test on the 7FF0 path; "A0C0000016" is sent between the selects and its
		// reply is ignored.
		result = transmitApdu(command);
		command = "A0A40000027FF0";
		result = transmitApdu(command);
		command = "A0C0000016";
		result = transmitApdu(command);
		command = "A0A40000026F07";
		result = transmitApdu(command);
		command = "A0B0000009";
		result = transmitApdu(command);
		// 判断有效性
		if (result == null || result.length() != 22) {
			return "-1";
		}
		// 取关键字段比较
		data = result.substring(0, 18);// 取前18位
		sw = result.substring(18, 22);// 取后4位
		// 判断该folder的安全状态
		if (!"FFFFFFFFFFFFFFFFFF".equalsIgnoreCase(data) || !"9000".equalsIgnoreCase(sw)) {
			return "-1";// 非白卡
		}
		// Returns "0" only when both reads are all-F with status 9000; any other reply, including
		// null, gives "-1".
		return "0";//是白卡
	}
	
	/**
	 * 读取卡号
	 * 
	 * @return 返回读卡结果字串<br>
	 *         <ul>
	 *         <li>用户卡号</li>
	 *         <li>状态非9000 卡号返回-1</li>
	 *         </ul>
	 */
	private String readUsimNo() {
		transmitApdu("A0A40000023F00");

		transmitApdu("A0A40000022FE2");
		// 获取用户卡号

		String str = transmitApdu("A0B000000A");
		if (str.length() != 24) {
			Log.e(TAG, "24 " + str.length());
			return "-1";
		}
		// Swaps each pair in the first 20 chars, e.g. "214365" becomes "123456", which is the same
		// plain order writeCardInternal compares with salerCardNo.
		String sw = str.substring(20, 24);// 取后4位
		if (sw.equalsIgnoreCase("9000")) {// 卡状态返回正常才取卡号
			int pos = 0;
			String left = "", right = "", ret = "";
			while (pos < 20) {// 取前20位
				left = str.substring(pos + 1, pos + 2);
				right = str.substring(pos, pos + 1);
				ret += left + right;
				pos += 2;
			}
			return ret;
		}
		Log.e(TAG, str.substring(20, 24));
		return "-1";
	}

	/**
     * 读取指定的电话号码
     * 
     * @return
     */
	private String readPhoneNumberFromCard() {
		// Each select must answer with a reply starting "9F"; any other start returns "-1".
		if(!transmitApdu("A0A40000023F00").substring(0, 2).toUpperCase().equals("9F")){
			return "-1";
		}
		if(!transmitApdu("A0A40000027F10").substring(0, 2).toUpperCase().equals("9F")){
			return "-1";
		}
		if(!transmitApdu("A0A40000026F40").substring(0, 2).toUpperCase().equals("9F")){
			return "-1";
		}
		// The 28-byte record arrives as 56 data chars plus 4 status chars, so at least 60 chars
		// are needed and chars 56 to 60 must be "9000".
		String ret = transmitApdu("A0B201041C").trim();
		if (ret.length() < 60 || !ret.substring(56, 60).equals("9000")) {
			return "-1";
		}
		String digits = "";
		// Un-swaps the 22 chars from 34 to 56 and keeps the first 11, e.g. "3118325476F8..."
		// becomes "13812345678...".
		for (int i = 34; i < 56; i += 2) {
			digits += ret.charAt(i + 1);
			digits += ret.charAt(i);// 奇数位开始
		}
		String phoneNumber = digits.substring(0, 11);
		// An all-F number counts as blank and returns "-1"; the reader is powered off only when a
		// number is found.
		if (phoneNumber.equals("FFFFFFFFFFF")) {
			return "-1";// 白卡
		} else {
			reader.cardPowerOff();
			return phoneNumber;
		}
	}
	
	/**
	 * 验证卡片各指令的响应状态
	 * @return
	 */
	private boolean verifyCardAccess() {
		// Each reply must be exactly "9000" or start with "9F"; the first other reply returns
		// false.
		String cms[] = { 
				"A0A40000023F00",
				"A0A40000027FF0", 
				"A0C0000016", 
				"A0A40000026F07",
				"A0B0000009"
				};
		for (int i = 0; i < cms.length; i++) {
			String cm = cms[i];
			String result = transmitApdu(cm);
			System.out.println(result);
			if (result.equalsIgnoreCase("9000")) {
			} else if (result.toUpperCase().startsWith("9F")) {
			} else {
				return false;
			}
		}
		return true;
	}
	/**
	 * 写入短信中心号码
	 * 
	 * @return 同 writeMsgNumber(String, String)
	 */
	public int writeMsgNumber(String number, byte simCard) {
		// A null argument can bind only to the String overload, so this call goes to
		// writeMsgNumber(String, String) and returns its codes.
		return writeMsgNumber(number, null);
	}

	/**
	 * 写入并验证短信中心号码
	 * 
	 * @param msgnumber
	 *            号码
	 * @return 1 成功, 0 写入或校验失败, -1 号码长度错误, 3 卡号长度不对
	 */
	public int writeMsgNumber(String msgnumber, String usimNo) {
        DebugLog.log("writeMSGNumber");

		// A leading "+86" is stripped before the length check, so "+8613812345678" becomes an
		// 11-digit number.
		if (msgnumber.startsWith("+86")) {
			msgnumber = msgnumber.substring(3, msgnumber.length());
		}

		// Only numbers shorter than 11 digits are rejected here. Longer ones go on, but the final
		// check passes only when the built update command is exactly 90 chars.
		if (msgnumber.length() < 11) {
			Log.e(TAG, "短信中心号长度错误");
            DebugLog.log("短信中心号长度错误");
			return -1;
		}

		// The card number is read only to require a 24-char reply (3 otherwise); its value is
		// never compared.
		String cm[] = { "A0A40000023F00", "A0A40000022FE2", "A0B000000A" };
		String result = "";
		for (int i = 0; i < cm.length; i++) {
			result = transmitApdu(cm[i]);
		}
		if (result == null || result.length() != 24) {
			Log.e(TAG, "卡号长度不对");
			return 3;
		}

		int pos = 0;
		String left = "", right = "", ret = "";

		// Example: "13812345678" becomes "80198613812345678F" (18 chars), then the pairs
		// 80,19,86,13,81,23,45,67,8F are swapped to "0891683118325476F8".
		msgnumber = "801986" + msgnumber + "F";

		int times = msgnumber.length() / 2;
		while (pos < times) {
			left = msgnumber.substring(1, 2);
			right = msgnumber.substring(0, 1);
			ret += left + right;
			msgnumber = msgnumber.substring(2);
			pos++;
		}

		msgnumber = "A0DC010428FFFFFFFFFFFFFFFFFFFFFFFFFDFFFFFFFFFFFFFFFFFFFFFFFF"
				+ ret + "FFFFFFFFFFFF";

		// Wraps three selects and the update in the same "!command,flag,,expected" script format
		// that writeCardInternal parses; the update entry expects exactly "9000".
		String tmp = "!A0A40000023F00,S,,9FXX!A0A40000027F10,S,,9FXX!A0A40000026F42,S,,9FXX!"
				+ msgnumber + ",S,,9000";

		String[] cmds = tmp.split("!");
		String lastCommand = null;
		for (int i = 1; i < cmds.length; i++) {
			String expectedReply = cmds[i];
			int pos1 = expectedReply.indexOf(",,");
			if (-1 == pos1) {
				Log.e(TAG, "写卡脚本格式解析返回字符错误！");
				return 0;
			} else {
				expectedReply = expectedReply.substring(pos1 + 2);
				// Unlike writeCardInternal, the expected text is only trimmed here. Spaces inside
				// the reply are removed below, and only for entries other than "9FXX".
				expectedReply = expectedReply.trim();
				String command = cmds[i].substring(0, pos1);
				pos1 = command.indexOf(",");
				if (-1 == pos1) {
					Log.e(TAG, "写卡脚本格式解析脚本命令错误！");
					return 0;
				}
				command = command.substring(0, pos1);
				lastCommand = command;
				String reply = transmitApdu(command);
				if ("9FXX".equals(expectedReply)) {
					if (!"9F".equals(reply.substring(0, 2).toUpperCase())) {
						Log.e(TAG, "写入脚本里的前置指令出错");
						return 0;
					}
				} else {
					// Splitting on spaces and rejoining removes every space from the reply before
					// the exact, case-sensitive comparison with expectedReply.
					String[] replyParts = reply.split(" ");
					String replyText = "";
					for (int j = 0; j < replyParts.length; j++) {
						replyText += replyParts[j];
						replyText = replyText.trim();
					}
					if (!replyText.equals(expectedReply)) {
						Log.e(TAG, "写入脚本里的最终指令出错");
						return 0;
					}
				}
			}
		}
		// lastCommand is the full update command; verifyMsgNumber reads the record back and
		// compares it with that command's data part.
		if (verifyMsgNumber(lastCommand)) {
			return 1;
		}
		Log.e(TAG, "校验短信中心号失败");
		return 0;
	}

	/**
	 * 描述次张IC卡的当前状态
	 * 
	 * @return 状态代码
	 */
	public String queryStatus() {
		return queryCardState();
	}

	/**
	 * 执行写卡脚本，写入IMSI和号码并校验
	 * 
	 * @param rechargeCode
	 *            写卡脚本
	 * @param salerCardNo
	 *            原卡号
	 * @param cardImsi
	 *            IMSI
	 * @param msgCenterNumber
	 *            号码
	 * @return 0 写入正确 其它为错误信息
	 */
	public String writeCard(String rechargeCode, String salerCardNo,
			String cardImsi, String msgCenterNumber) {
		// Newlines are removed so that script entries split across lines join back into one string
		// before parsing.
		rechargeCode=rechargeCode.replace("\n", "");
		return writeCardInternal(rechargeCode, salerCardNo, cardImsi,
				msgCenterNumber);

	}
	
	/**
	 * 短信中心校验
	 * @param script
	 * @return
	 */
	public boolean verifyMsgNumber(String script) {
		// Selects three levels, each requiring a "9F" reply, then reads a 40-byte record. The
		// reply must be 84 chars with status 9000, and its 80 data chars must equal chars 10 to 90
		// of script, the update command without its 10-char header. A script that is null or not
		// exactly 90 chars fails without any comparison.
		DebugLog.log("doMSGNumber");
		
		String ret = null;
		String cmdDF = "A0A40000023F00";
		ret = transmitApdu(cmdDF).toUpperCase();
		if (!ret.startsWith("9F")) {
			Log.e(TAG, "校验1失败");
			return false;
		}
		String cmdDF10 = "A0A40000027F10";
		ret = transmitApdu(cmdDF10).toUpperCase();
		if (!ret.startsWith("9F")) {
			Log.e(TAG, "校验2失败");
			return false;
		}
		String cmdMSG = "A0A40000026F42";
		ret = transmitApdu(cmdMSG).toUpperCase();
		if (!ret.startsWith("9F")) {
			Log.e(TAG, "校验3失败");
			return false;
		}
		cmdMSG = "A0B2010428";
		ret = transmitApdu(cmdMSG);
		if (script != null && script.length() == 90) {
			String expected = script.substring(10, 90).toUpperCase();
			if (ret.length() != 84) {
				Log.e(TAG, "写卡结果长度不对");
				return false;
			}
			String actual = ret.substring(0, 80).toUpperCase();
			String sw = ret.substring(80, 84);// 取后4位
			if (!"9000".equalsIgnoreCase(sw)) {
				Log.e(TAG, "写卡结果为失败");
				return false;
			}
			if (!expected.equalsIgnoreCase(actual)) {
				Log.e(TAG, "写卡结果校验不一致");
				return false;
			} else {
				return true;
			}
		} else {
			Log.e(TAG, "写卡指令格式错误");
			return false;
		}
	}
	
	/**
	 * 是否白卡
	 * @return
	 */
	public String checkBlankCard() {
		// Returns "0" for a blank card and "-1" otherwise, exactly as verifyBlankCard decides.
		return verifyBlankCard();
	}
	
	/**
	 * 校验IMSI
	 * @param cardImsi
	 * @return
	 */
	public boolean verifyImsi(String cardImsi) {
		// cardImsi must be in the card's stored form (pair-swapped, 18 chars, as writeImsi passes
		// it), not the plain digits. It must match the 9-byte read under both the 7F20 and the
		// 7FF0 paths.
		DebugLog.log("doIMSI");
		String ret = null;
		Log.d(TAG, "开始校验imsi");
		String cmdDF = "A0A40000023F00";
		ret = transmitApdu(cmdDF).toUpperCase();
		if (!ret.startsWith("9F")) {
			Log.e(TAG, "校验imsi第一步失败");
			return false;
		}
		cmdDF = "A0A40000027F20";
		ret = transmitApdu(cmdDF).toUpperCase();
		if (!ret.startsWith("9F")) {
			Log.e(TAG, "校验imsi第二步失败");
			return false;
		}
		cmdDF = "A0A40000026F07";
		ret = transmitApdu(cmdDF).toUpperCase();
		if (!ret.startsWith("9F")) {
			Log.e(TAG, "校验imsi第三步失败");
			return false;
		}
		cmdDF = "A0B0000009";
		ret = transmitApdu(cmdDF);
		if (ret.length() != 22) {
			Log.e(TAG, "校验imsi第四步失败");
			return false;
		}
		String data = ret.substring(0, 18);// 取前18位
		String sw = ret.substring(18, 22);// 取后4位
		if (!"9000".equalsIgnoreCase(sw)) {
			Log.e(TAG, "校验imsi第五步失败");
			return false;
		}
		if (!cardImsi.equalsIgnoreCase(data)) {
			Log.e(TAG, "校验imsi第六步失败");
			return false;
		}

		cmdDF = "A0A40000023F00";
		ret = transmitApdu(cmdDF).toUpperCase();
		if (!ret.startsWith("9F")) {
			Log.e(TAG, "校验imsi第七步失败");
			return false;
		}
		cmdDF = "A0A40000027FF0";
		ret = transmitApdu(cmdDF).toUpperCase();
		if (!ret.startsWith("9F")) {
			Log.e(TAG, "校验imsi第八步失败");
			return false;
		}
		cmdDF = "A0A40000026F07";
		ret = transmitApdu(cmdDF).toUpperCase();
		if (!ret.startsWith("9F")) {
			Log.e(TAG, "校验imsi第九步失败");
			return false;
		}
		cmdDF = "A0B0000009";
		ret = transmitApdu(cmdDF);
		if (ret.length() != 22) {
			Log.e(TAG, "校验imsi第十步失败");
			return false;
		}
		data = ret.substring(0, 18);// 取前18位
		sw = ret.substring(18, 22);// 取后4位
		if (!"9000".equalsIgnoreCase(sw)) {
			Log.e(TAG, "校验imsi第十一步失败");
			return false;
		}
		if (!cardImsi.equalsIgnoreCase(data)) {
			Log.e(TAG, "校验imsi第十二步失败");
			return false;
		}
		return true;
	}
	
	/**
	 * 写IMSI(先写,再验证)
	 * @param cardImsi
	 *            写入的IMSI字符串
	 * @return SUCCESS_CODE(1) 表示执行成功, 0 表示写入或校验失败, 3 表示卡号长度不对
	 */
	public int writeImsi(String cardImsi) {
		DebugLog.log("writeIMSI");
		String oldnumber = null;
		// As in writeMsgNumber, the card-number read only requires a 24-char reply and otherwise
		// returns 3.
		String[] cm = { "A0A40000023F00", "A0A40000022FE2", "A0B000000A" };
		String result = "";
		for (int i = 0; i < cm.length; i++) {
			result = transmitApdu(cm[i]);
		}
		if (result == null || result.length() != 24) {
			Log.e(TAG, "卡号长度不对");
			return 3;
		}

		int pos = 0;
		String left = "", right = "", ret = "";

		// Same encoding as writeCardInternal: "809" + IMSI, pair-swapped, so "123456789012345"
		// gives "081932547698103254".
		oldnumber = "809" + cardImsi;

		int times = oldnumber.length() / 2;
		while (pos < times) {
			left = oldnumber.substring(1, 2);
			right = oldnumber.substring(0, 1);
			ret += left + right;
			oldnumber = oldnumber.substring(2);
			pos++;
		}
		
		String w = "A0F4000012" + // A0F4是写IMSI的头部指令
				ret + ret;

		// Spaces are stripped from the reply before the exact "9000" comparison.
		String resultCheckSum = transmitApdu(w).replace(" ", "");
		if (!"9000".equals(resultCheckSum)) {
			Log.e(TAG, "写入IMSI失败");
			return 0;
		}
		// Passes the swapped form, because verifyImsi compares it directly with the raw card data.
		if(verifyImsi(ret)){
			Log.e(TAG, "写入IMSI成功");
			return SUCCESS_CODE;
		}
		return 0;

	}

	public String queryUsimNo() {
		DebugLog.log("queryUsimNo");
		return readUsimNo();
	}

	/**
     * 查询卡的手机号码
     * @return
     */
	public String queryPhoneNumber() {
		DebugLog.log("queryPhoneNumber");
		return readPhoneNumberFromCard();
	}

	/**
     * 写入轻存卡
     * @param bussinessLogic
     * @return
     */
	public String writeMobileCard(String bussinessLogic) {
		DebugLog.log("writeMobileCard");
		
		// A payload of exactly 230 chars gets a fixed header prepended; any other length is sent
		// as given after "a0c2000097".
		if(bussinessLogic.length()==230){
			bussinessLogic="D1819402028381060891683108100005F00B81836008A1018016937FF621218190912123"+bussinessLogic;
		}
		
		String result = "";
		ArrayList<String> cmds = new ArrayList<String>();

		cmds.add("a010000015ffffffffffffffffffffffffffffffffffffffffff");
		cmds.add("a01400000c810301250082028281030110");
		cmds.add("a01400000c810301050082028281030110");
		cmds.add("a01400000c810301030082028281030110");

		// Sends the setup commands in order until a reply is exactly "9000". When a reply's first
		// status byte is "91", its second byte becomes the length of an "a0120000" command,
		// repeated while the replies keep status 91; e.g. a reply ending "9128" triggers
		// "a012000028". A reply shorter than 4 chars stops the loop.
		for (int i = 0; !result.equals("9000") && i < cmds.size(); i++) {
			result = transmitApdu(cmds.get(i));
			if (result == null) {
				return "-4";
			}
			int len = result.length();
			String sw1 = "";
			if (len < 4) {
				Log.e(TAG, "写卡失败");
				break;
			}
			if (len >= 4) {
				sw1 = result.substring(len - 4, len - 2);// 获取sw1
			}
			if (sw1.equals("91")) {
				do {
					result = transmitApdu("a0120000"
							+ result.substring(len - 2, len));
					if (result == null) {
						return "-4";
					}
					len = result.length();
					if (len >= 4) {
						sw1 = result.substring(len - 4, len - 2);
					}
				} while (len >= 4 && sw1.equals("91"));
			}
		}

		// The payload is sent only after a "9000" setup reply; otherwise the method goes straight
		// to the length check with the last setup reply.
		if (result.equals("9000")) {
			result = transmitApdu("a0c2000097" + bussinessLogic);
			if (result == null) {
				return "-4";
			}
			// A reply other than 9000 is followed once by an "a0120000" command whose length is
			// the reply's last two chars. The final reply must end in "9000", else "-5".
			if (!result.equals("9000")) {
				result = transmitApdu(
						"a0120000"
								+ result.substring(result.length() - 2,
										result.length()));
			}
			if (!result.substring(result.length() - 4, result.length()).equals(
					"9000")) {
				return "-5";
			}
		}

		Log.e(TAG, result);
		DebugLog.log("写卡结果:" + result);
		// A reply shorter than 28 chars gives "-1". Otherwise a fixed marker and every "9000"
		// anywhere in the text are removed, and "30" is prefixed.
		if (result.length() < 28) {
			return "-1";
		}

		result = result
				.replace("D0118103012181820281028D060430", "");
		result = result.replace("9000", "");
		return "30" + result;
	}

	/**
     * 读短信
     * @return
     */
	public String readMobileCardSms() {
		DebugLog.log("readMobileCardSM");
		String result = "";
		transmitApdu("A0A40000023F00");
		// The select and get-response replies are not checked; only the final read decides. Null
		// gives "-4", fewer than 20 chars gives "-1", and otherwise the first 20 chars are
		// returned.
		transmitApdu("A0A40000022F02");
		transmitApdu("A0C000000F");
		result = transmitApdu("A0B000000A");
		if (result == null) {
			return "-4";
		}
		if (result.length() < 20) {
			return "-1";
		}
		return result.substring(0, 20);
	}

	/**
     * 读短信 不选择3F00
     * @return
     */
	public String readMobileCardSmsHb() {
		DebugLog.log("readMobileCardSM_hb");
		String result = "";
		// Uses class "00" commands without selecting 3F00 first. The 8-byte read is 16 data chars
		// plus status, so at least 20 chars are required and 16 are returned.
		transmitApdu("00A4000C022F02");
		result = transmitApdu("00B0000008");
		if (result == null) {
			return "-4";
		}
		if (result.length() < 20) {
			return "-1";
		}
		return result.substring(0, 16);
	}

	/***
	 * 读取卡信息
	 * @return
	 */
	public String readMobileCardInfo() {
		DebugLog.log("readMobileCardInfo");
		String result = "";
		result = transmitApdu("A0A40000023F00");
		// Same select-and-read as readUsimNo, but the select replies are unchecked and the data
		// before the 4-char status is returned unswapped.
		result = transmitApdu("A0A40000022FE2");
		result = transmitApdu("A0B000000A");
		if (result == null) {
			return "-4";
		}
		if (result.length() < 24) {
			return "-1";
		}
		return result.substring(0, result.length() - 4);
	}

	/**
     * 写入轻存卡
     * @param bussinessLogic
     * @return
     */
	public String writeMobileCardRaw(String bussinessLogic) {
		// Differs from writeMobileCard in its first setup command and in sending bussinessLogic as
		// a complete command, with no header and no 230-char prefix; the marker removed at the end
		// also differs.
		DebugLog.log("writeMobileCard");
		String result = "";
		ArrayList<String> cmds = new ArrayList<String>();

		cmds.add("a010000019ffffffffff0f1fff7f03ff1fe39fffe7030000000000000000");
		cmds.add("a01400000c810301250082028281030110");
		cmds.add("a01400000c810301050082028281030110");
		cmds.add("a01400000c810301030082028281030110");

		for (int i = 0; !result.equals("9000") && i < cmds.size(); i++) {
			result = transmitApdu(cmds.get(i));
			if (result == null) {
				return "-4";
			}
			int len = result.length();
			String sw1 = "";
			if (len < 4) {
				Log.e(TAG, "写卡失败");
				break;
			}
			if (len >= 4) {
				sw1 = result.substring(len - 4, len - 2);// 获取sw1
			}
			if (sw1.equals("91")) {
				do {
					result = transmitApdu("a0120000"
							+ result.substring(len - 2, len));
					if (result == null) {
						return "-4";
					}
					len = result.length();
					if (len >= 4) {
						sw1 = result.substring(len - 4, len - 2);
					}
				} while (len >= 4 && sw1.equals("91"));
			}
		}

		if (result.equals("9000")) {
			result = transmitApdu(bussinessLogic);
			if (result == null) {
				return "-4";
			}
			if (!result.equals("9000")) {
				result = transmitApdu("a0120000"
						+ result.substring(result.length() - 2,
								result.length()));
			}
			if (!result.substring(result.length() - 4, result.length()).equals(
					"9000")) {
				return "-5";
			}
		}

		Log.e(TAG, result);
		DebugLog.log("写卡结果:" + result);
		if (result.length() < 28) {
			return "-1";
		}

		result = result
				.replace("D0118103012100820281028D060430", "");
		result = result.replace("9000", "");
		return "30" + result;
	}

	/**
	 * 读取IMSI
	 * @return
	 */
	public String readCardImsi() {
		DebugLog.log("readCardIMSI");
		String command = "A0A40000023F00";
		String result = transmitApdu(command);
		command = "A0A40000027F20";
		result = transmitApdu(command);
		command = "A0A40000026F07";
		result = transmitApdu(command);
		command = "A0B0000009";
		result = transmitApdu(command);
		if (result == null) {
			return "-4";
		}
		if (result.length() < 22) {
			return "-1";
		}
		// 取关键字段
		String imsi = result.substring(0, 18);
		imsi = swapNibbles(imsi);
		imsi = imsi.substring(3, 18);
		return imsi;
	}

	
    /**
     * 写入轻存卡
     * @param bussinessLogic
     * @return
     */
	public String writeMobileCardAlt(String bussinessLogic){
        // Same steps and return codes as writeMobileCardRaw, without the debug log on entry.
        String result = "";
        ArrayList<String> cmds = new ArrayList<String>();

        cmds.add("a010000019ffffffffff0f1fff7f03ff1fe39fffe7030000000000000000");
        cmds.add("a01400000c810301250082028281030110");
        cmds.add("a01400000c810301050082028281030110");
        cmds.add("a01400000c810301030082028281030110");

        for (int i = 0; !result.equals("9000") && i < cmds.size(); i++) {
            result = transmitApdu(cmds.get(i));
            if (result == null) {
                return "-4";
            }
            int len = result.length();
            String sw1 = "";
            if (len < 4) {
                Log.e(TAG, "写卡失败");
                break;
            }
            if (len >= 4) {
                sw1 = result.substring(len - 4, len - 2);//获取sw1
            }
            if (sw1.equals("91")) {
                do {
                    result = transmitApdu("a0120000" + result.substring(len - 2, len));
                    if (result == null) {
                        return "-4";
                    }
                    len = result.length();
                    if (len >= 4) {
                        sw1 = result.substring(len - 4, len - 2);
                    }
                } while (len >= 4 &&sw1.equals("91"));
            }
        }

        if (result.equals("9000")) {
            result = transmitApdu(bussinessLogic);
            if (result == null) {
                return "-4";
            }
            if(!result.equals("9000")) {
                result = transmitApdu("a0120000" + result.substring(result.length() - 2, result.length()));
            }
            if(!result.substring(result.length()-4, result.length()).equals("9000")) {
                return "-5";
            }
        }

        Log.e(TAG, result);
        DebugLog.log("写卡结果:"+result);
        if (result.length() < 28) {
            return "-1";
        }
        
        result = result.replace("D0118103012100820281028D060430", "");
        result = result.replace("9000", "");
        return "30" + result;
    }
    
	/**
	 * 读取短信中心号码
	 * @return
	 */
	public String readCardMsgNumber(){
		DebugLog.log("readCardMSGNumber");
		 String command = "A0A40000023F00";
         String result = transmitApdu(command);
         command = "A0A40000027F10";
         result = transmitApdu(command);
         command = "A0A40000026F42";
         result = transmitApdu(command);
         command = "A0B2010428";
         result = transmitApdu(command);
         if (result == null) {
             return "-4";
         }
         if (result.length() < 84) {
             return "-1";
         }
         // 取关键字段
         String number = result.substring(56, 78);
         number = swapNibbles(number);
         number = number.substring(0, 11);
         return number;
	}

    public String readCardNumberAndExpiry(){
        // The four commands run in order, and each reply must be non-empty and end with "9000", or
        // the result is "". The third command is only a header here; its data comes from the
        // second reply.
        String[] dfs={"00A404000E315041592E5359532E4444463031",//SELECT PSE
        		"00B2010C00",
        		"00A40400",
        		"00B2011400"};
        String ret="";
        for(int i=0;i<dfs.length;i++){
            String cmd=dfs[i];
            String content=transmitApdu(cmd);
            if(content==null || content.equals("")){
                ret="";
                break;
            }else{
                if(!content.substring(content.length()-4,content.length()).equals("9000")){                                    
                    ret="";
                    break;
                }
                
                if(i==1){                   
                    // 第6个字节为后续数据长度，取出后拼接到下一条指令
                    int len = ByteReader.readInt(true, 0, 1, new byte[] { ByteUtils2.hexToBytes(content)[5] });
                    String lcAndAid=content.substring(10,len*2+12);
                    dfs[i+1]+=lcAndAid;
                }
                ret=content;
            }
        }
        // From the last reply, with status removed, the first TLV element's value is parsed again.
        // Tags "5A" and "5F24" are joined as "5A=5F24" and every "F" is removed. A missing tag
        // appears as the text "null".
        if(ret.length()>20){            
            List list = parseTlvToList(ret.substring(0,ret.length()-4));
            String[] card= (String[])list.get(0);
            Map data= parseTlvToMap(card[2]);
            ret=(String) data.get("5A")+"="+(String)data.get("5F24");
            ret=ret.replace("F","");
        }
        return ret;
    }
    
	/**
     * 详细信息
     * @return
     */
	public String readMobileCardDetail() {
		DebugLog.log("readMobileCardAllInfo");
		String result;
		// Sends a fixed command sequence and ignores the replies; only the final "A012000026"
		// reply is checked. Null or empty gives "-4", 28 chars or fewer gives "-1", and otherwise
		// chars 28 up to the 4-char status are returned.
		String cards_xiangxi = "A010000013FFFFFFFF7F1F00DFFF00001FE2851000030900";
		transmitApdu(cards_xiangxi);
		String card_jichu = "A012000028";
		transmitApdu(card_jichu);
		String cards_jichu = "A01400000C810301250002028281030100";
		transmitApdu(cards_jichu);
		// 短信
		result = transmitApdu("A0C2000038D13602028381060891683108100005F00B266008A1018016937FF6212181909121231502700000100D00000000B000F10000000000000A00");

		String cardm_duanxin = "A012000026";
		result = transmitApdu(cardm_duanxin);
		if (result == null || result.equals("")) {
			return "-4";
		}
		if (result.length() <= 28) {
			return "-1";
		}
		return result.substring(28, result.length() - 4);
	}	 
    	 
    
	 
	/**
     * 查询所有信息
     * @return
     */
	 public String readMobileCardAllInfo(){
		 DebugLog.log("readMobileCardAllInfo");
		  String result;    	  
		  
		  // Same as readMobileCardDetail with extra fetch and setup commands in between. Only the
		  // final reply is checked, with the same return codes and slice.
		  String cards_xiangxi = "A010000013FFFFFFFF7F1F00DFFF00001FE2851000030900";
		  transmitApdu(cards_xiangxi);
		  String card_jichu = "A01200005E";
		  transmitApdu(card_jichu);
		  String cards_jichu = "A01400000C810301250002028281030100";
		  transmitApdu(cards_jichu);
		  //短信
          String cardm_duanxin = "A01200000F";
          transmitApdu(cardm_duanxin);
          String cardm_duanxinzhongxin = "A01400000C810301050002028281030100";
          transmitApdu(cardm_duanxinzhongxin);
          result = transmitApdu("A0C2000038D13602028381060891683108100005F00B266008A1018016937FF6212181909121231502700000100D00000000B000F10000000000000A00");

          cardm_duanxin = "A012000026";
          result = transmitApdu(cardm_duanxin);
          if(result == null || result.equals("")) {
              return "-4";
          }
          if(result.length() <= 28) {
             return "-1";
          }
          return result.substring(28, result.length()-4);
	    }
    
}
