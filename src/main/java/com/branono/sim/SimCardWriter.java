/*
 * Drives a SIM card through a CardChannel with hex APDU strings to read it, check that it is
 * blank, write and verify its IMSI, phone-number record and SMS-parameter record, and run several
 * SIM toolkit exchanges. Every card command goes through sendApdu, which turns a hex string into
 * bytes, sends it and returns the reply as hex, or null; in that hex the last four chars are the
 * status bytes. Each routine selects files from the root 3F00 downward before it reads or updates,
 * so correctness depends on that select order within a call rather than on state kept between
 * calls. The only shared state is the reader. Digits are stored with the two digits of each byte
 * swapped, so writers swap pairs before sending and readers swap them back.
 */
package com.branono.sim;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.branono.reader.Logger3;
import com.dorroro.card6.CardChannel;
import com.dorroro.card6.HexUtil;

import java.util.ArrayList;

@SuppressLint({"DefaultLocale"})
public class SimCardWriter {
    private static final String TAG = "d";

    // Card connection that every command goes through; readPhoneNumberFromCard also powers it off.
    CardChannel reader;

    @SuppressLint({"HandlerLeak"})
    public SimCardWriter(CardChannel reader) {
        this.reader = reader;
    }

    // Builds the failure string that writeCardScript returns, e.g. ("123", "-5", msg) gives
    // "123||-5||msg"; success is returned as plain "0" instead.
    private String formatResult(String oiccid, String error, String message) {
        return oiccid + "||" + error + "||" + message;
    }

    // Runs the personalisation in order and stops at the first failure: it confirms the card's
    // ICCID equals iccid, runs each script command, writes the IMSI and the phone number, then
    // reads back the IMSI from both 7F20 and 7FF0, the SMS-parameter record and the phone-number
    // record. Codes: -5 ICCID unreadable, -2 different card, -6 bad script entry, -7 command reply
    // mismatch, -8 IMSI write, -9 number write, -10 to -12 read-back checks.
    private String writeCardScript(String script, String iccid, String imsi, String phoneNumber) {
        sendApdu("A0A40000023F00");
        sendApdu("A0A40000022FE2");
        String result = sendApdu("A0B000000A");
        // The ICCID read returns 10 data bytes plus 2 status bytes, so a good reply is exactly 24
        // hex chars.
        if (result.length() != 24) {
            return formatResult(iccid, "-5", "读卡失败");
        }
        if (!result.endsWith("9000")) {
            return formatResult(iccid, "-5", "读卡失败");
        }
        // Drops the status and swaps each digit pair, so "98680012" becomes "89860021", the form
        // the caller passes as iccid.
        String cardIccid = swapDigits(result.substring(0, result.length() - 4));
        System.out.println(cardIccid);
        if (!cardIccid.equalsIgnoreCase(iccid)) {
            return formatResult(iccid, "-2", "白卡已更换,请重新读卡");
        }
        // Entries are separated by '!'; index 0 is the text before the first '!' and is skipped.
        // Each entry reads command,flag,,expected, e.g. "A0A40000023F00,S,,9FXX".
        String[] arrScrips = script.split("!");
        String lastScript = null;
        int i = 1;
        while (true) {
            if (i >= arrScrips.length) {
                break;
            }
            String curScript = arrScrips[i];
            int nIndex = curScript.indexOf(",,");
            if (-1 == nIndex) {
                return formatResult(iccid, "-6", "写卡脚本格式解析返回字符错误！");
            }
            // Spaces are stripped from the expected reply so "90 00" still matches "9000".
            String strScriptRet = curScript.substring(nIndex + 2).replace(" ", "");
            String strScript = curScript.substring(0, nIndex);
            int commaIndex = strScript.indexOf(",");
            if (-1 == commaIndex) {
                return formatResult(iccid, "-6", "写卡脚本格式解析脚本命令错误！");
            }
            String command = strScript.substring(0, commaIndex);
            // The last command run is kept because the SMS-parameter check below compares its data
            // part with the record read back, so the script must end with that 90-char update
            // command.
            lastScript = command;
            String strScriptResult = sendApdu(command);
            // 9FXX accepts any reply whose status starts 9F, a select answered with response data
            // of any length; any other expected value must equal the whole reply, ignoring case.
            if (strScriptRet.equalsIgnoreCase("9FXX")) {
                if (!strScriptResult.toUpperCase().startsWith("9F")) {
                    return formatResult(iccid, "-7", "执行脚本指令[" + command + "]错误出错");
                }
            } else if (!strScriptResult.equalsIgnoreCase(strScriptRet)) {
                return formatResult(iccid, "-7", "执行脚本指令[" + command + "]错误出错");
            }
            i++;
        }
        // Swap the two digits of each byte (BCD nibble order on the card)
        String imsiDigits = "809" + imsi;
        String swap = "";
        // With imsi "460001234567890" the 18 chars "809460001234567890" form 9 pairs that swap to
        // "084906002143658709"; an odd-length input leaves its last digit out.
        int pairCount = imsiDigits.length() / 2;
        for (int pair = 0; pair < pairCount; pair++) {
            swap = (swap + imsiDigits.substring(1, 2)) + imsiDigits.substring(0, 1);
            imsiDigits = imsiDigits.substring(2);
        }
        // The length byte 0x12 is 18 bytes: the 9-byte swapped IMSI sent twice.
        if (!sendApdu("A0F4000012" + swap + swap).equalsIgnoreCase("9000")) {
            return formatResult(iccid, "-8", "加入IMIS失败");
        }
        // An empty phone number returns success here, skipping the number write and every
        // read-back check below.
        if ("".equals(phoneNumber)) {
            return "0";
        }
        if (!sendApdu("A0A40000023F00").toUpperCase().startsWith("9F")) {
            return formatResult(iccid, "-9", "写入手机号码错误");
        }
        if (!sendApdu("A0A40000027F10").toUpperCase().startsWith("9F")) {
            return formatResult(iccid, "-9", "写入手机号码错误");
        }
        if (!sendApdu("A0A40000026F40").toUpperCase().startsWith("9F")) {
            return formatResult(iccid, "-9", "写入手机号码错误");
        }
        // Only an 11-digit number fits the 56-char record built below.
        if (phoneNumber == null || phoneNumber.length() != 11) {
            return formatResult(iccid, "-9", "写入手机号码错误");
        }
        // The F pad makes 12 digits, swapped in 6 pairs: "12345678901" becomes "2143658709F1". It
        // follows a fixed 34-char lead and is followed by 10 F, giving the 56 chars (0x1C = 28
        // bytes) the update sends.
        String numberDigits = phoneNumber + "F";
        String numberRecord = "FFFFFFFFFFFFFFFFFFFFFFFFFFFF089168";
        for (int digit = 0; digit < numberDigits.length() - 1; digit += 2) {
            numberRecord = (numberRecord + numberDigits.substring(digit + 1, digit + 2)) + numberDigits.substring(digit, digit + 1);
        }
        String msisdnRecord = numberRecord + "FFFFFFFFFF";
        if (!sendApdu("A0DC01041C" + msisdnRecord).equalsIgnoreCase("9000")) {
            return formatResult(iccid, "-9", "写入手机号码错误");
        }
        if (!sendApdu("A0A40000023F00").toUpperCase().startsWith("9F")) {
            return formatResult(iccid, "-10", "验证IMSI失败");
        }
        if (!sendApdu("A0A40000027F20").toUpperCase().startsWith("9F")) {
            return formatResult(iccid, "-10", "验证IMSI失败");
        }
        if (!sendApdu("A0A40000026F07").toUpperCase().startsWith("9F")) {
            return formatResult(iccid, "-10", "验证IMSI失败");
        }
        // Reads 9 bytes: 18 data chars plus 4 status chars make the 22 checked next, and the data
        // must equal the swapped IMSI just written.
        String gsmImsiReply = sendApdu("A0B0000009");
        if (gsmImsiReply.length() != 22) {
            return formatResult(iccid, "-10", "验证IMSI失败");
        }
        String gsmImsi = gsmImsiReply.substring(0, 18);
        String gsmImsiStatus = gsmImsiReply.substring(18, 22);
        if (!"9000".equalsIgnoreCase(gsmImsiStatus)) {
            return formatResult(iccid, "-10", "验证IMSI失败");
        }
        if (!swap.equalsIgnoreCase(gsmImsi)) {
            return formatResult(iccid, "-10", "验证IMSI失败");
        }
        if (!sendApdu("A0A40000023F00").toUpperCase().startsWith("9F")) {
            return formatResult(iccid, "-10", "验证IMSI失败");
        }
        if (!sendApdu("A0A40000027FF0").toUpperCase().startsWith("9F")) {
            return formatResult(iccid, "-10", "验证IMSI失败");
        }
        if (!sendApdu("A0A40000026F07").toUpperCase().startsWith("9F")) {
            return formatResult(iccid, "-10", "验证IMSI失败");
        }
        // Repeats the check under 7FF0, so the IMSI written by the A0F4 command must appear in
        // both directories.
        String usimImsiReply = sendApdu("A0B0000009");
        if (usimImsiReply.length() != 22) {
            return formatResult(iccid, "-10", "验证IMSI失败");
        }
        String usimImsi = usimImsiReply.substring(0, 18);
        String usimImsiStatus = usimImsiReply.substring(18, 22);
        if (!"9000".equalsIgnoreCase(usimImsiStatus)) {
            return formatResult(iccid, "-10", "验证IMSI失败");
        }
        if (!swap.equalsIgnoreCase(usimImsi)) {
            return formatResult(iccid, "-10", "验证IMSI失败");
        }
        if (!sendApdu("A0A40000023F00").toUpperCase().startsWith("9F")) {
            return formatResult(iccid, "-11", "验证短信中心号码失败");
        }
        if (!sendApdu("A0A40000027F10").toUpperCase().startsWith("9F")) {
            return formatResult(iccid, "-11", "验证短信中心号码失败");
        }
        if (!sendApdu("A0A40000026F42").toUpperCase().startsWith("9F")) {
            return formatResult(iccid, "-11", "验证短信中心号码失败");
        }
        // Reads record 1 of 0x28 = 40 bytes; 80 data chars plus 4 status chars give the 84
        // required. Chars 10 to 90 of the last script command are its 80 data chars after the
        // 10-char header.
        String smspReply = sendApdu("A0B2010428");
        if (lastScript == null) {
            return formatResult(iccid, "-11", "验证短信中心号码失败");
        }
        if (lastScript.length() != 90) {
            return formatResult(iccid, "-11", "验证短信中心号码失败");
        }
        String sentSmsp = lastScript.substring(10, 90).toUpperCase();
        if (smspReply.length() != 84) {
            return formatResult(iccid, "-11", "验证短信中心号码失败");
        }
        String readSmsp = smspReply.substring(0, 80).toUpperCase();
        String smspStatus = smspReply.substring(80, 84);
        if (!"9000".equalsIgnoreCase(smspStatus)) {
            return formatResult(iccid, "-11", "验证短信中心号码失败");
        }
        if (!sentSmsp.equalsIgnoreCase(readSmsp)) {
            return formatResult(iccid, "-11", "验证短信中心号码失败");
        }
        if (!sendApdu("A0A40000023F00").toUpperCase().startsWith("9F")) {
            return formatResult(iccid, "-12", "电话号码校验失败");
        }
        if (!sendApdu("A0A40000027F10").toUpperCase().startsWith("9F")) {
            return formatResult(iccid, "-12", "电话号码校验失败");
        }
        if (!sendApdu("A0A40000026F40").toUpperCase().startsWith("9F")) {
            return formatResult(iccid, "-12", "电话号码校验失败");
        }
        // Reads back the number record written above; all 56 data chars must equal msisdnRecord.
        String msisdnReply = sendApdu("A0B201041C");
        String readMsisdnRecord = msisdnReply.substring(0, 56).toUpperCase();
        String msisdnStatus = msisdnReply.substring(56, 60);
        if (!"9000".equalsIgnoreCase(msisdnStatus)) {
            return formatResult(iccid, "-12", "电话号码校验失败");
        }
        if (!msisdnRecord.equalsIgnoreCase(readMsisdnRecord)) {
            return formatResult(iccid, "-12", "电话号码校验失败");
        }
        return "0";
    }

    // Swaps each adjacent pair of chars, e.g. "1234" gives "2143". The input must have even
    // length, since an odd last char makes charAt(i + 1) run past the end.
    private static String swapDigits(String result) {
        String data = "";
        for (int i = 0; i < result.length(); i++) {
            if (i % 2 == 0) {
                data = data + result.charAt(i + 1);
            } else {
                data = data + result.charAt(i - 1);
            }
        }
        return data;
    }

    // Uppercases and hex-decodes the command, transmits it and returns the reply as hex text via
    // HexUtil. Returns null when transmitCard throws or returns null, and logs each reply to both
    // Log and Logger3.
    private String sendApdu(String strSend_apdu) {
        byte[] bRet_data;
        byte[] bSend_data = HexUtil.hexToBytes(strSend_apdu.toUpperCase());
        try {
            bRet_data = reader.transmitCard(bSend_data);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
        if (bRet_data == null) {
            return null;
        }
        String strRet_data = HexUtil.bytesToHex(bRet_data, bRet_data.length);
        Log.i(TAG, "result:" + strRet_data);
        Logger3.log("result:" + strRet_data);

        return strRet_data;
    }

    // Returns "0" only when the 9-byte IMSI read under both 7F20 and 7FF0 is all F, meaning
    // unwritten, with status 9000; anything else gives "-1". Select replies are not checked, so a
    // failed select shows up only as a wrong read.
    private String checkBlankCard() {
        sendApdu("A0A40000023F00");
        sendApdu("A0A40000027F20");
        sendApdu("A0A40000026F07");
        String gsmImsiReply = sendApdu("A0B0000009");
        if (gsmImsiReply.length() != 22) {
            return "-1";
        }
        String gsmImsi = gsmImsiReply.substring(0, 18);
        String gsmImsiStatus = gsmImsiReply.substring(18, 22);
        if (!"FFFFFFFFFFFFFFFFFF".equalsIgnoreCase(gsmImsi)) {
            return "-1";
        }
        if (!"9000".equalsIgnoreCase(gsmImsiStatus)) {
            return "-1";
        }
        sendApdu("A0A40000023F00");
        sendApdu("A0A40000027FF0");
        // Fetches 0x16 = 22 bytes of response data after the 7FF0 select, before the next select
        // is sent.
        sendApdu("A0C0000016");
        sendApdu("A0A40000026F07");
        String usimImsiReply = sendApdu("A0B0000009");
        if (usimImsiReply.length() != 22) {
            return "-1";
        }
        String usimImsi = usimImsiReply.substring(0, 18);
        String usimImsiStatus = usimImsiReply.substring(18, 22);
        if (!"FFFFFFFFFFFFFFFFFF".equalsIgnoreCase(usimImsi)) {
            return "-1";
        }
        if (!"9000".equalsIgnoreCase(usimImsiStatus)) {
            return "-1";
        }
        return "0";
    }

    // Returns the 20-digit ICCID with its pair digits swapped back, or "-1" when the reply is not
    // 24 chars or its status is not 9000.
    private String readIccidFromCard() {
        String iccid = "";
        sendApdu("A0A40000023F00");
        sendApdu("A0A40000022FE2");
        String reply = sendApdu("A0B000000A");
        if (reply.length() != 24) {
            Log.e(TAG, "24 " + reply.length());
            return "-1";
        }
        String status = reply.substring(20, 24);
        if (!status.equalsIgnoreCase("9000")) {
            Log.e(TAG, reply.substring(20, 24));
            return "-1";
        }
        // i advances by 2 on each pass (loop step plus body), so 10 pairs cover the 20 data chars.
        for (int i = 0; i < 20; i++) {
            iccid = (iccid + reply.substring(i + 1, i + 2)) + reply.substring(i, i + 1);
            i++;
        }
        return iccid;
    }

    // Selects the phone-number file, requiring each select reply to start 9F, and reads record 1
    // of 28 bytes. The number sits at chars 34 to 56, where writeCardScript puts it after its
    // 34-char lead. Only after a number is found does it power the card off.
    private String readPhoneNumberFromCard() {
        if (!sendApdu("A0A40000023F00").substring(0, 2).toUpperCase().equals("9F")) {
            return "-1";
        }
        if (!sendApdu("A0A40000027F10").substring(0, 2).toUpperCase().equals("9F")) {
            return "-1";
        }
        if (!sendApdu("A0A40000026F40").substring(0, 2).toUpperCase().equals("9F")) {
            return "-1";
        }
        String msisdnReply = sendApdu("A0B201041C").trim();
        String status = msisdnReply.substring(56, 60);
        if (!status.equals("9000")) {
            return "-1";
        }
        String number = "";
        // Swaps back 11 pairs from char 34, e.g. "2143658709F1..." gives "12345678901F...". The
        // first 11 chars are the number, and all F means none is stored.
        for (int i = 34; i < 56; i++) {
            number = (number + msisdnReply.charAt(i + 1)) + msisdnReply.charAt(i);
            i++;
        }
        String phonenumber = number.substring(0, 11);
        if (phonenumber.equals("FFFFFFFFFFF")) {
            return "-1";
        }
        reader.cardPowerOff();
        return phonenumber;
    }

    public int writeSmsCenter(String mobile, byte type) {
        return writeSmsCenter(mobile, null);
    }

    // Writes mobile as the SMS centre into record 1 of the SMS-parameter file and verifies it.
    // Returns 1 on success, 0 on a script or verify failure, -1 when fewer than 11 chars remain
    // after a leading +86 is removed, and 3 when the ICCID reply is not 24 chars.
    public int writeSmsCenter(String mobile,String centerNum) {
        Logger3.log("writeMSGNumber");
        if (mobile.startsWith("+86")) {
            mobile = mobile.substring(3, mobile.length());
        }
        if (mobile.length() < 11) {
            Log.e(TAG, "短信中心号长度错误");
            Logger3.log("短信中心号长度错误");
            return -1;
        }
        String lastScript = null;
        // Only the length of the ICCID reply is checked; its digits are not compared with
        // anything.
        String[] script = {"A0A40000023F00", "A0A40000022FE2", "A0B000000A"};
        int i = 0;
        String result = "";
        while (true) {
            if (i >= script.length) {
                break;
            }
            String curScript = script[i];
            result = sendApdu(curScript);
            i++;
        }
        if (result.length() != 24) {
            Log.e(TAG, "卡号长度不对");
            return 3;
        }
        // Swap the two digits of each byte (BCD nibble order on the card)
        String digits = "801986" + mobile + "F";
        String smscDigits = "";
        // For "12345678901" the 18 chars "80198612345678901F" swap to "0891682143658709F1".
        int pairCount = digits.length() / 2;
        for (int pair = 0; pair < pairCount; pair++) {
            smscDigits = (smscDigits + digits.substring(1, 2)) + digits.substring(0, 1);
            digits = digits.substring(2);
        }
        // Selects down to the SMS-parameter file, each select expecting 9FXX, then updates record
        // 1 with 0x28 = 40 bytes. With an 11-digit number, the fixed 50-char lead, 18 swapped
        // chars and 12 F make the 80 data chars that verifySmsCenter expects.
        String cardScript = "!A0A40000023F00,S,,9FXX!A0A40000027F10,S,,9FXX!A0A40000026F42,S,,9FXX!A0DC010428FFFFFFFFFFFFFFFFFFFFFFFFFDFFFFFFFFFFFFFFFFFFFFFFFF" + smscDigits + "FFFFFFFFFFFF,S,,9000";
        String[] arrCardScript = cardScript.split("!");
        int entryIndex = 1;
        while (true) {
            if (entryIndex < arrCardScript.length) {
                String entry = arrCardScript[entryIndex] ;
                int nIndex = entry.indexOf(",,");
                if (-1 == nIndex) {
                    Log.e(TAG, "写卡脚本格式解析返回字符错误！");
                    return 0;
                }
                // Only trimmed here, whereas writeCardScript strips every space from the expected
                // reply.
                String expectedReply = entry.substring(nIndex + 2).trim();
                String commandPart = entry.substring(0, nIndex);
                int commaIndex = commandPart.indexOf(",");
                if (-1 == commaIndex) {
                    Log.e(TAG, "写卡脚本格式解析脚本命令错误！");
                    return 0;
                }
                String command = commandPart.substring(0, commaIndex);
                String reply = sendApdu(command);
                lastScript = command;
                if ("9FXX".equals(expectedReply)) {
                    if (!"9F".equals(reply.substring(0, 2).toUpperCase())) {
                        Log.e(TAG, "写入脚本里的前置指令出错");
                        return 0;
                    }
                } else {
                    // Spaces inside the reply are removed before the exact comparison with the
                    // expected value.
                    String[] replyParts = reply.split(" ");
                    String joinedReply = "";
                    for (int j = 0; j < replyParts.length; j++) {
                        joinedReply = (joinedReply + replyParts[j]).trim();
                    }
                    if (!joinedReply.equals(expectedReply)) {
                        Log.e(TAG, "写入脚本里的最终指令出错");
                        return 0;
                    }
                }
                entryIndex++;
            } else {
                // After all entries have run, lastScript holds the update command whose data
                // verifySmsCenter reads back.
                if (verifySmsCenter(lastScript)) {
                    return 1;
                }
                Log.e(TAG, "校验短信中心号失败");
                return 0;
            }
        }
    }

    // Returns checkBlankCard's result: "0" for a blank card, "-1" otherwise.
    public String checkCard() {
        return checkBlankCard();
    }

    // Removes newlines first, so script entries may span lines. The result is writeCardScript's
    // "0" or its failure string.
    public String writeCard(String strScript, String iccid, String imsi, String phoneNumber) {
        String oneLineScript = strScript.replace("\n", "");
        String strRet = writeCardScript(oneLineScript, iccid, imsi, phoneNumber);
        return strRet;
    }

    // updateCommand is the full SMS-parameter update command (90 chars). Its 80 data chars after the
    // 10-char header must equal the record read back.
    public boolean verifySmsCenter(String updateCommand) {
        // Each select must answer with a 9F status. The read asks for 40 bytes, so a good reply is
        // 84 chars: 80 data chars plus 4 status chars. Success needs status 9000 and matching
        // data, ignoring case.
        Logger3.log("doMSGNumber");
        if (!sendApdu("A0A40000023F00").toUpperCase().startsWith("9F")) {
            Log.e(TAG, "校验1失败");
            return false;
        }
        if (!sendApdu("A0A40000027F10").toUpperCase().startsWith("9F")) {
            Log.e(TAG, "校验2失败");
            return false;
        }
        if (!sendApdu("A0A40000026F42").toUpperCase().startsWith("9F")) {
            Log.e(TAG, "校验3失败");
            return false;
        }
        String smspReply = sendApdu("A0B2010428");
        if (updateCommand == null) {
            Log.e(TAG, "写卡指令格式错误");
            return false;
        }
        if (updateCommand.length() != 90) {
            Log.e(TAG, "写卡指令格式错误");
            return false;
        }
        String sentSmsp = updateCommand.substring(10, 90).toUpperCase();
        if (smspReply.length() != 84) {
            Log.e(TAG, "写卡结果长度不对");
            return false;
        }
        String readSmsp = smspReply.substring(0, 80).toUpperCase();
        String smspStatus = smspReply.substring(80, 84);
        if (!"9000".equalsIgnoreCase(smspStatus)) {
            Log.e(TAG, "写卡结果为失败");
            return false;
        } else if (sentSmsp.equalsIgnoreCase(readSmsp)) {
            return true;
        } else {
            Log.e(TAG, "写卡结果校验不一致");
            return false;
        }
    }

    public String readIccid() {
        Logger3.log("queryUsimNo");
        return readIccidFromCard();
    }

    // imsiWriteWant is in card order: the 18 swapped chars built by writeImsi, not plain digits.
    // It must match the 9-byte read under both 7F20 and 7FF0, with each select answering 9F and
    // each read status 9000.
    public boolean verifyImsi(String imsiWriteWant) {
        Logger3.log("doIMSI");
        Log.d(TAG, "开始校验imsi");
        if (!sendApdu("A0A40000023F00").toUpperCase().startsWith("9F")) {
            Log.e(TAG, "校验imsi第一步失败");
            return false;
        } else if (!sendApdu("A0A40000027F20").toUpperCase().startsWith("9F")) {
            Log.e(TAG, "校验imsi第二步失败");
            return false;
        } else if (!sendApdu("A0A40000026F07").toUpperCase().startsWith("9F")) {
            Log.e(TAG, "校验imsi第三步失败");
            return false;
        } else {
            String gsmImsiReply = sendApdu("A0B0000009");
            if (gsmImsiReply.length() != 22) {
                Log.e(TAG, "校验imsi第四步失败");
                return false;
            }
            String gsmImsi = gsmImsiReply.substring(0, 18);
            if (!"9000".equalsIgnoreCase(gsmImsiReply.substring(18, 22))) {
                Log.e(TAG, "校验imsi第五步失败");
                return false;
            } else if (!imsiWriteWant.equalsIgnoreCase(gsmImsi)) {
                Log.e(TAG, "校验imsi第六步失败");
                return false;
            } else if (!sendApdu("A0A40000023F00").toUpperCase().startsWith("9F")) {
                Log.e(TAG, "校验imsi第七步失败");
                return false;
            } else if (!sendApdu("A0A40000027FF0").toUpperCase().startsWith("9F")) {
                Log.e(TAG, "校验imsi第八步失败");
                return false;
            } else if (!sendApdu("A0A40000026F07").toUpperCase().startsWith("9F")) {
                Log.e(TAG, "校验imsi第九步失败");
                return false;
            } else {
                String usimImsiReply = sendApdu("A0B0000009");
                if (usimImsiReply.length() != 22) {
                    Log.e(TAG, "校验imsi第十步失败");
                    return false;
                } else if (!"9000".equalsIgnoreCase(usimImsiReply.substring(18, 22))) {
                    Log.e(TAG, "校验imsi第十一步失败");
                    return false;
                } else if (imsiWriteWant.equalsIgnoreCase(usimImsiReply.substring(0, 18))) {
                    return true;
                } else {
                    Log.e(TAG, "校验imsi第十二步失败");
                    return false;
                }
            }
        }
    }

    // Returns 1 only when the A0F4 write answers 9000 and verifyImsi confirms both copies, 3 when
    // the ICCID reply is not 24 chars, and 0 otherwise.
    public int writeImsi(String imsi) {
        int nRet = 0;
        Logger3.log("writeIMSI");
        String[] script = {"A0A40000023F00", "A0A40000022FE2", "A0B000000A"};
        String result = "";
        for (String str : script) {
            result = sendApdu(str);
        }
        if (result.length() != 24) {
            Log.e(TAG, "卡号长度不对");
            return 3;
        }
        // Swap the two digits of each byte (BCD nibble order on the card)
        String imsiDigits = "809" + imsi;
        String strIMIS = "";
        int pairCount = imsiDigits.length() / 2;
        for (int i = 0; i < pairCount; i++) {
            strIMIS = (strIMIS + imsiDigits.substring(1, 2)) + imsiDigits.substring(0, 1);
            imsiDigits = imsiDigits.substring(2);
        }
        // Spaces are removed from the reply before it must equal 9000. The length byte 0x12 covers
        // the 9-byte swapped IMSI sent twice.
        if ("9000".equals(sendApdu("A0F4000012" + strIMIS + strIMIS).replace(" ", ""))) {
            if (verifyImsi(strIMIS)) {
                nRet = 1;
                Log.e(TAG, "写入IMSI成功");
            }
        } else {
            Log.e(TAG, "写入IMSI失败");
        }
        return nRet;
    }

    public String readPhoneNumber() {
        Logger3.log("queryPhoneNumber");
        return readPhoneNumberFromCard();
    }


    // Selects 2F02 under the root, fetches 0x0F bytes of response data, then reads 10 bytes.
    // Returns the first 20 chars (data without status), "-4" when there is no reply and "-1" when
    // the reply is under 20 chars. Select and fetch replies are ignored.
    public String readMobileCardSms() {
        Logger3.log("readMobileCardSM");
        sendApdu("A0A40000023F00");
        sendApdu("A0A40000022F02");
        sendApdu("A0C000000F");

        String reply = sendApdu("A0B000000A");
        if(reply==null)
            return "-4";
        if (reply.length() < 20) {
            return "-1";
        }
        else {
            return reply.substring(0,20);
        }
    }

    // Runs a SIM toolkit exchange: a terminal profile, then terminal responses until a reply is
    // exactly 9000, then msg sent in an envelope. Returns the envelope result without its first 28
    // chars and status; "-4" when a command gets no reply, "-5" when the final status is not 9000,
    // "-1" when the reply is under 28 chars.
    public String writeMobileCard(String msg) {
        Logger3.log("writeMobileCard");
        // Both prefixes bring msg to 302 hex chars, the 0x97 = 151 bytes the envelope header
        // declares: 72 + 230 or 74 + 228. A msg of any other length is sent as given.
        if (msg.length() == 230) {
            msg = "D1819402028381060891683108100005F00B81836008A1018016937FF621218190912123" + msg;
        }else if(msg.length() == 228){
            msg = "D1819402028381060891683108100005F00B81836008A1018016937FF62121819091212372" + msg;
    }

        String nRet = "";
        String nRet2 = "";

        ArrayList<String> sList = new ArrayList();
        sList.add("a010000015ffffffffffffffffffffffffffffffffffffffffff");
        sList.add("a01400000c810301250082028281030110");
        sList.add("a01400000c810301050082028281030110");
        sList.add("a01400000c810301030082028281030110");

        // Stops early once a reply is exactly 9000. If no command gets there, the envelope is
        // skipped and the last reply is what gets parsed below.
        for (int i = 0; (!nRet.equals("9000")) && i < sList.size() ; i++) {
            nRet = sendApdu(sList.get(i));
            if(nRet==null)
                return "-4";
            int len = nRet.length();
            if(len<4){
                Log.e(TAG,"写卡失败");
                break;
            }
            else if(len>=4 &&nRet.substring(len-4,len-2).equals("91")){
                do{
                    nRet = sendApdu("a0120000" + nRet.substring(len - 2, len));
                    if(nRet==null)
                        return "-4";
                    if(len<4)
                        break;
                }while(nRet.substring(len-4,len-2).equals("90"));

            }


        }
        if(nRet.equals("9000")){
            nRet = sendApdu("a0c2000097" + msg);
            if(nRet==null)
                return "-4";
            // A reply other than plain 9000 is followed by a fetch using its last byte as the
            // length, and that fetch's reply must end in 9000.
            if(!nRet.equals("9000")){
                nRet = sendApdu("a0120000" + nRet.substring(nRet.length() - 2,nRet.length()));

            }
            if(!nRet.substring(nRet.length()-4,nRet.length()).equals("9000"))
                return "-5";
        }

        Log.e(TAG, nRet);
        Logger3.log("写卡结果:" + nRet);
        // Keeps chars from 28 up to the status, e.g. a 40-char reply yields chars 28 to 36.
        if (nRet.length() < 28) {
            return "-1";
        } else {
            nRet2 = nRet.substring(28, nRet.length() - 4);
        }
        return nRet2;
    }

    // Uses class 00 commands rather than A0: selects 2F02 and reads 8 bytes. Returns the 16 data
    // chars when the reply has at least 20 chars, "-4" with no reply, and "-1" otherwise.
    public String readSmsCenterNumber() {
        Logger3.log("readMobileCardSM_hb");
        sendApdu("00A4000C022F02");
        String reply = sendApdu("00B0000008");
        if(reply==null)
            return "-4";
        if (reply.length() < 20) {
            return "-1";
        }
        else {
            return reply.substring(0,16);
        }
    }
    // Runs the same toolkit exchange as writeMobileCard, with three differences: only a 230-char
    // msg gets the prefix, and the envelope header declares 0x8C = 140 bytes. The result is the
    // reply with a fixed lead string and each 9000 removed, then "30" put in front.
    public String writeMobileCardWithPrefix(String msg) {
        Logger3.log("writeMobileCard");
        if (msg.length() == 230) {
            msg = "D1819402028381060891683108100005F00B81836008A1018016937FF621218190912123" + msg;
        }

        String nRet = "";
        String nRet2 = "";

        ArrayList<String> sList = new ArrayList();
        sList.add("a010000015ffffffffffffffffffffffffffffffffffffffffff");//初始化
        sList.add("a01400000c810301250082028281030110");
        sList.add("a01400000c810301050082028281030110");
        sList.add("a01400000c810301030082028281030110");

        for (int i = 0; (!nRet.equals("9000")) && i < sList.size() ; i++) {
            nRet = sendApdu(sList.get(i));
            if(nRet==null)
                return "-4";
            int len = nRet.length();
            if(len<4){
                Log.e(TAG,"写卡失败");
                break;
            }
            else if(len>=4 &&nRet.substring(len-4,len-2).equals("91")){
                do{
                    nRet = sendApdu("a0120000" + nRet.substring(len - 2, len));
                    if(nRet==null)
                        return "-4";
                    if(len<4)
                        break;
                }while(nRet.substring(len-4,len-2).equals("90"));

            }


        }
        if(nRet.equals("9000")){
            nRet = sendApdu("A0C200008C" + msg);
            if(nRet==null)
                return "-4";
            if(!nRet.equals("9000")){
                nRet = sendApdu("a0120000" + nRet.substring(nRet.length() - 2,nRet.length()));

            }
            if(!nRet.substring(nRet.length()-4,nRet.length()).equals("9000"))
                return "-5";
        }

        Log.e(TAG, nRet);
        Logger3.log("写卡结果:" + nRet);
        if (nRet.length() < 28) {
            return "-1";
        } else {
            nRet2 = nRet.replace("D0118103012181820281028D060430","").replace("9000","");
            nRet2 = "30" + nRet2;
        }
        return nRet2;
    }

    // Reads the same 10-byte ICCID file as readIccidFromCard but returns the data as read, with
    // digits not swapped and the status dropped. Returns "-4" with no reply and "-1" when the
    // reply is under 24 chars.
    public String readMobileCardInfo() {
        Logger3.log("readMobileCardInfo");
        String nRet = null;
        sendApdu("A0A40000023F00");
        sendApdu("A0A40000022FE2");
        String reply = sendApdu("A0B000000A");
        if(reply==null)
            return "-4";
        if (reply.length() < 24) {
            return "-1";
        } else {
            nRet = reply.substring(0,  reply.length()- 4);
        }
        return nRet;
    }

    // Runs the same toolkit exchange with a 25-byte (0x19) terminal profile, then sends msg after
    // a fixed lead in an envelope declaring 0x8C bytes. When the reply has at least 64 chars,
    // returns chars from 50 up to the status. One more terminal response is then sent; its reply
    // does not change the returned value.
    public String writeMobileCardInfo(String msg) {
        Logger3.log("writeMobileCard");


        String nRet= "";
        String nRet2 = "";

        ArrayList<String> sList = new ArrayList();
        sList.add("a010000019ffffffffff0f1fff7f03ff1fe39fffe7030000000000000000");//初始化
        sList.add("a01400000c810301250082028281030110");
        sList.add("a01400000c810301050082028281030110");
        sList.add("a01400000c810301030082028281030110");

        for (int i = 0; (!nRet.equals("9000")) && i < sList.size() ; i++) {
            nRet = sendApdu(sList.get(i));
            if(nRet==null)
                return "-4";
            int len = nRet.length();
            if(len<4){
                Log.e(TAG,"写卡失败");
                break;
            }
            else if(len>=4 &&nRet.substring(len-4,len-2).equals("91")){
                do{
                    nRet = sendApdu("a0120000" + nRet.substring(len - 2, len));
                    if(nRet==null)
                        return "-4";
                    if(len<4)
                        break;
                }while(nRet.substring(len-4,len-2).equals("90"));

            }


        }

        if(nRet.equals("9000")){
            nRet = sendApdu("A0C200008C" + "D18189020283810B81826005A11028F17FF66080121152142372" + msg);
            if(nRet==null)
                return "-4";
            if(!nRet.equals("9000")){
                nRet = sendApdu("a0120000" + nRet.substring(nRet.length() - 2,nRet.length()));

            }
            if(!nRet.substring(nRet.length()-4,nRet.length()).equals("9000"))
                return "-5";
        }


        Log.e(TAG, nRet);
        Logger3.log("写卡结果:" + nRet);
        if (nRet.length() < 64) {
            return "-1";
        } else {
            nRet2 = nRet.substring(50, nRet.length() - 4);
        }

        nRet = sendApdu("A01400000C810301130002028281030100");
        return nRet2;
    }

    // Reverses writeImsi's encoding: reads the 9-byte IMSI, swaps pairs back and drops the 3-char
    // 809 lead, e.g. "084906002143658709" becomes "809460001234567890" and then "460001234567890".
    // No select or status check is made.
    public String readImsi() {
        Logger3.log("readCardIMSI");
        sendApdu("A0A40000023F00");
        sendApdu("A0A40000027F20");
        sendApdu("A0A40000026F07");
        String reply = sendApdu("A0B0000009");
        String cardIMSI = swapDigits(reply.substring(0, 18)).substring(3, 18);
        return cardIMSI;
    }

    // Reads SMS-parameter record 1 and swaps back chars 56 to 78, where writeSmsCenter places the
    // number after its 50-char lead and the swapped 801986. For example, "2143658709F1FF..." gives
    // "12345678901FF...", and the first 11 digits are returned.
    public String readMsisdn() {
        Logger3.log("readCardMSGNumber");
        sendApdu("A0A40000023F00");
        sendApdu("A0A40000027F10");
        sendApdu("A0A40000026F42");
        String reply = sendApdu("A0B2010428");
        String coureNumber = swapDigits(reply.substring(56, 78)).substring(0, 11);
        return coureNumber;
    }
}
