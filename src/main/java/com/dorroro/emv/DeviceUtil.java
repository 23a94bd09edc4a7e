/*
 * Static helpers for the package, in three groups: byte and tag-length-value encoding, string
 * formatting, and device control. readShort and shortToBytes route through decodeLong and
 * encodeLong, so parseTlvHeader and packShortTagged share the same two-byte big-endian order for
 * tags and lengths. The string helpers pad and trim text, render minor-unit amounts with a decimal
 * point, and step six-digit serial numbers. The device helpers reach Android system properties and
 * commands through reflection or a root shell. startTransaction and endTransaction flip a working
 * flag, gated on the shared ConfigManager transactionCount, which only moves between 0 and 1.
 */
package com.dorroro.emv;

import android.content.Context;
import android.os.Environment;

import com.pos.sdk.security.PosSecurityManager;
import com.dorroro.log.Logger2;
import com.dorroro.util5.StringUtils2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class DeviceUtil {
    public static String text = "";

    public DeviceUtil() {
    }

    /**
     * Writes the low length bytes of value into buffer starting at offset: lowest byte first when
     * littleEndian, lowest byte last otherwise. Higher bytes of value are dropped, so 0x1234 with
     * length 2 big-endian gives {0x12, 0x34}. On success it returns offset itself, not the end
     * position, so callers advance by length themselves. A null buffer, negative offset, length
     * below 1 or too short a buffer returns -1 and writes nothing.
     */
    public static int encodeLong(long value, byte[] buffer, int offset, int length, boolean littleEndian) {
        if (buffer != null && offset >= 0 && length >= 1) {
            if (buffer.length >= length + offset) {
                int index;
                if (littleEndian) {
                    for(index = offset; index < length + offset; ++index) {
                        buffer[index] = (byte)((int)(value & 255L));
                        value >>= 8;
                    }
                } else {
                    for(index = length + offset - 1; index >= offset; --index) {
                        buffer[index] = (byte)((int)(value & 255L));
                        value >>= 8;
                    }
                }

                return offset;
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Writes the first two tag bytes, then a two-byte big-endian length, then length bytes of
     * data, and returns the index just past the data. For example, length 300 at outOffset 0
     * writes 0x01 (300/256) and 0x2C (300%256) at indexes 2 and 3, copies the data from index 4,
     * and returns 304. out must hold outOffset + 4 + length bytes or the writes throw
     * ArrayIndexOutOfBoundsException.
     */
    public static int packTagged(String tag, byte[] data, int dataOffset, byte[] out, int outOffset, int length) {
        byte[] tagBytes = HexUtil.hexToBytes(tag, tag.length());
        int position = outOffset + 1;
        out[outOffset] = tagBytes[0];
        outOffset = position + 1;
        out[position] = tagBytes[1];
        position = outOffset + 1;
        out[outOffset] = (byte)(length / 256);
        out[position] = (byte)(length % 256);
        System.arraycopy(data, dataOffset, out, position + 1, length);
        return position + 1 + length;
    }

    /**
     * Writes tag, variable-size length, then data, and returns the index past the data. Tag 0x9F02
     * with length 6 at offset 0 writes 9F 02 06 and returns 9. Tag 0x005A with length 200 writes
     * 5A 81 C8 and returns 203.
     */
    public static int packShortTagged(short tag, byte[] data, int dataOffset, byte[] out, int outOffset, int length) {
        byte[] tagBytes = shortToBytes(tag);
        // A low nibble of 0xF in the tag's high byte selects a two-byte tag; otherwise only the
        // low byte is written, so a tag with a zero high byte takes one byte.
        if ((tagBytes[0] & 15) == 15) {
            System.arraycopy(tagBytes, 0, out, outOffset, 2);
            ++outOffset;
        } else {
            out[outOffset] = tagBytes[1];
        }

        ++outOffset;
        // A length up to 127 fits in one byte. Up to 255 it is prefixed by -127 (0x81, one length
        // byte follows). Beyond that it is prefixed by -126 (0x82, two big-endian length bytes
        // follow).
        if (length <= 127) {
            out[outOffset] = (byte)(length & 255);
        } else if (length <= 255) {
            out[outOffset++] = -127;
            out[outOffset] = (byte)(length & 255);
        } else {
            out[outOffset++] = -126;
            out[outOffset++] = (byte)(length / 256);
            out[outOffset] = (byte)(length % 256);
        }

        System.arraycopy(data, dataOffset, out, outOffset + 1, length);
        return outOffset + 1 + length;
    }

    /**
     * Reads length bytes as an unsigned number in the chosen byte order; {0x01, 0x2C} gives 300
     * big-endian and 11265 (0x2C01) little-endian. More than 8 bytes shift the earliest bytes out.
     * A null buffer, negative offset or length below 1 throws NullPointerException, and a range
     * past the end throws IndexOutOfBoundsException.
     */
    public static long decodeLong(byte[] buffer, int offset, int length, boolean littleEndian) {
        long value = 0L;
        int index;
        if (buffer != null && offset >= 0 && length >= 1) {
            if (buffer.length < length + offset) {
                throw new IndexOutOfBoundsException("invalid len: " + buffer.length);
            } else {
                if (littleEndian) {
                    for(index = offset + length - 1; index >= offset; --index) {
                        value = value << 8 | buffer[index] & 255;
                    }
                } else {
                    for(index = offset; index < offset + length; ++index) {
                        value = value << 8 | buffer[index] & 255;
                    }
                }

                return value;
            }
        } else {
            throw new NullPointerException("invalid byte array ");
        }
    }

    /**
     * Walks each interface in turn and returns the first address that is not loopback and whose
     * text is IPv4. It returns "" when none qualifies or enumeration fails. The labelled continue
     * moves on to the next interface once the current one's addresses run out.
     */
    public static String localIPAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            nextInterface:
            while(interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();

                InetAddress address;
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();

                do {
                    if (!addresses.hasMoreElements()) {
                        continue nextInterface;
                    }

                    address = addresses.nextElement();
                } while(address.isLoopbackAddress() || !InetAddressUtils.isIPv4Address(address.getHostAddress()));

                return address.getHostAddress();
            }

            return "";
        } catch (SocketException e) {
            Logger2.error(DeviceUtil.class, "获取本地ip地址失败");
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Treats amount as minor units and formats it with two decimals and no grouping; for example
     * 12345 gives "123.45".
     */
    public static String toAmountString(long amount) {
        String amountText = "" + amount;
        return formatAmount(amountText, false);
    }

    public static String trimTrailingF(String value) {
        // Null gives "". The loop strips trailing uppercase 'F' (char 70) only, and the same
        // instance comes back when none is found. So "1234FF" becomes "1234", and "FFF" becomes
        // "".
        if (value != null && value.length() >= 0) {
            int end;
            for(end = value.length(); end > 0 && value.charAt(end - 1) == 70; --end) {
            }

            if (end == value.length()) {
                return value;
            } else {
                return value.substring(0, end);
            }
        } else {
            return "";
        }
    }

    /**
     * Left-pads with '0' or keeps the rightmost length characters. ("42", 6) gives "000042", and
     * ("1234567", 6) gives "234567".
     */
    public static String padWithZeros(String value, int length) {
        return padOrTruncate(value, length, '0', true);
    }

    /**
     * Null counts as empty. Longer input is cut to length, keeping the right end when padLeft and
     * the left end otherwise.
     */
    public static String padOrTruncate(String value, int length, char padChar, boolean padLeft) {
        if (value == null) {
            value = "";
        }

        int valueLength = value.length();
        if (valueLength >= length) {
            return padLeft ? value.substring(valueLength - length, valueLength) : value.substring(0, length);
        } else {
            StringBuffer buffer = new StringBuffer();

            // The loop body is empty: the update clause appends one pad character for each missing
            // position, then the value goes after or before that run.
            for(length -= value.length(); length-- > 0; buffer.append(padChar)) {
            }

            if (padLeft) {
                buffer.append(value);
            } else {
                buffer.insert(0, value);
            }

            return buffer.toString();
        }
    }

    /**
     * Input shorter than 3 characters is first widened by StringUtils2.padLeft. Characters are
     * then inserted right to left, with '.' placed before the last two. With grouping, a ',' is
     * inserted after the digit added at each step 6, 9 and so on; "1234567" gives "12,345.67".
     */
    public static String formatAmount(String amount, boolean groupThousands) {
        if (amount == null) {
            amount = "";
        }

        if (amount.length() < 3) {
            amount = StringUtils2.padLeft(amount, 3);
        }

        StringBuffer buffer = new StringBuffer();

        for(int length = amount.length(), i = 1; i <= length; ++i) {
            buffer.insert(0, amount.charAt(length - i));
            if (i == 2) {
                buffer.insert(0, '.');
            }

            if (i > 3 && i % 3 == 0 && groupThousands) {
                buffer.insert(1, ',');
            }
        }

        return buffer.toString();
    }

    /**
     * The int is autoboxed to Integer, so only Integer elements equal to it match; a Long of the
     * same value does not.
     */
    public static boolean listContains(int value, ArrayList list) {
        return list.contains(value);
    }

    public static boolean isAvailable(Context context, String name) {
        return true;
    }

    /**
     * Matches an entry named exactly fileName directly inside basePath + "/sign/OrignalFile/". A
     * missing or unlistable directory makes listFiles return null, which yields false.
     */
    public static boolean hasSignFile(String basePath, String fileName) {
        File[] files = new File(
                new StringBuilder(String.valueOf(basePath)).append("/sign/OrignalFile/").toString()
        )
                .listFiles();
        if (files != null) {
            for(int i = 0; i < files.length; ++i) {
                if (fileName.equals(files[i].getName())) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Big-endian two bytes, so 0x9F02 gives {0x9F, 0x02}. Negative shorts keep their
     * two's-complement bits, since encodeLong keeps only the low 16.
     */
    public static byte[] shortToBytes(short value) {
        byte[] bytes = new byte[2];
        encodeLong((long)value, bytes, 0, bytes.length, false);
        return bytes;
    }

    /**
     * Byte form of trimTrailingF: it drops trailing bytes equal to 70, the ASCII 'F', and returns
     * the same array when there are none.
     */
    public static byte[] trimTrailingFBytes(byte[] data) {
        int end;
        for(end = data.length; end > 0 && data[end - 1] == 70; --end) {
        }

        if (end == data.length) {
            return data;
        } else {
            byte[] trimmed;
            System.arraycopy(data, 0, trimmed = new byte[end], 0, end);
            return trimmed;
        }
    }

    /**
     * 解析TLV头
     *
     * @return {标签, 值的起始位置, 长度}
     */
    public static short[] parseTlvHeader(byte[] buffer, int offset) {
        // Requires at least three bytes from offset. A first byte with low nibble 0xF starts a
        // two-byte tag; 9F 02 06 yields {-24830 (0x9F02 as short), 3, 6}. The returned middle
        // value is the index where the value bytes start.
        if (buffer != null && offset >= 0 && buffer.length > offset + 2) {
            short tag;
            if ((buffer[offset] & 15) == 15) {
                tag = readShort(buffer, offset++);
            } else {
                tag = (short)(buffer[offset] & 255);
            }

            ++offset;
            int lengthBytes;
            // A set high bit makes the low seven bits a count of length bytes. A count of 2 reads
            // a big-endian short, and any other count reads only the next byte. So 5A 81 C8 yields
            // {0x5A, 3, 200}, and 5A 82 01 2C yields {0x5A, 4, 300}.
            if ((buffer[offset] & 128) == 128) {
                lengthBytes = buffer[offset++] & 127;
            } else {
                lengthBytes = 1;
            }

            short length;
            if (lengthBytes == 2) {
                length = readShort(buffer, offset++);
            } else {
                length = (short)(buffer[offset] & 255);
            }

            short[] header = new short[]{tag, (short)(offset + 1), length};
            return header;
        } else {
            return null;
        }
    }

    /**
     * Converts the bytes to text through StringUtils2.bytesToString and parses it as a decimal
     * int. Text that is not a valid int returns -1, the same value a parsed "-1" gives.
     */
    public static int bytesToInt(byte[] data) {
        try {
            int value = Integer.parseInt(StringUtils2.bytesToString(data, false));
            return value;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Null or empty gives "0". The first '.' is removed unless it leads. Leading zeros are
     * stripped only when 4 or more characters remain. "0012.50" becomes "001250" and then "1250",
     * "0.5" stays "05", and "0000" becomes "".
     */
    public static String normalizeDecimal(String value) {
        if (value != null && value.length() != 0) {
            int dotIndex = value.indexOf(".");
            if (dotIndex > 0) {
                value = new StringBuilder(String.valueOf(value.substring(0, dotIndex))).append(value.substring(dotIndex + 1)).toString();
            }

            if (value.length() < 4) {
                return value;
            } else {
                int start;
                for(start = 0; start < value.length() && value.charAt(start) == '0'; ++start) {
                }

                return value.substring(start);
            }
        } else {
            return "0";
        }
    }

    /**
     * Two bytes read big-endian and narrowed to short, so values from 0x8000 up come back
     * negative.
     */
    public static short readShort(byte[] buffer, int offset) {
        return (short)((int)decodeLong(buffer, offset, 2, false));
    }

    public static void createSignImagesDir() {
        // The directory is created only when external storage reports the state "mounted";
        // otherwise the call does nothing.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File storageDir = Environment.getExternalStorageDirectory();
            String path = new StringBuilder(String.valueOf(storageDir.getPath())).append("/signImages").toString();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

    }

    public static void setSystemProp(String key, String value) {
        // The key and value are joined with single spaces, unquoted, and handed to a static
        // system(String) method found by reflection on android.os.Tools.
        String command = "setprop " + key + " " + value;
        try {
            Class<?> toolsClass = Class.forName("android.os.Tools");
            toolsClass.getMethod("system", String.class).invoke(toolsClass, command);
        } catch (Exception e) {
            // 平台不支持时忽略
        }
    }

    /**
     * 分格式化为元
     *
     * @param cents 分字符串
     * @return 元字符串
     */
    public static String formatCentsToYuan(String cents) {
        // Text with a '.' past index 0 is returned as it is. Otherwise leading '0's are dropped,
        // the digits are left-padded to at least three, and '.' goes before the last two. "000123"
        // gives "1.23", "5" gives "0.05", and "0" gives "0.00".
        if (cents.indexOf(".") > 0) {
            return cents;
        } else {
            String digits = "";

            int index;
            for(index = 0; index < cents.length() && cents.charAt(index) == '0'; ++index) {
            }

            while(index < cents.length()) {
                digits = new StringBuilder(String.valueOf(digits)).append(cents.charAt(index)).toString();
                ++index;
            }

            if (digits.length() < 3) {
                digits = "000" + digits;
                digits = digits.substring(digits.length() - 3);
            }

            return new StringBuilder(String.valueOf(digits.substring(0, digits.length() - 2)))
                    .append(".").append(digits.substring(digits.length() - 2)).toString();
        }
    }

    public static String getSystemProp(String key, String defaultValue) {
        try {
            // SystemProperties is not in the public SDK, so its get(key, default) is reached by
            // reflection; any reflection failure returns defaultValue.
            Class<?> propertiesClass = Class.forName("android.os.SystemProperties");
            return (String) propertiesClass.getMethod("get", String.class, String.class)
                    .invoke(propertiesClass, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 开始交易
     */
    public static void startTransaction() {
        Logger2.error(DeviceUtil.class, "TransStart");
        // Only the 0-to-1 transition sets cuppos.isworking, enables the service state and bumps
        // transactionCount. A second start while the count is 1 changes nothing, so nested starts
        // are not counted.
        if (ConfigManager.getInstance().transactionCount == 0) {
            setSystemProp("cuppos.isworking", "true");
            PosSecurityManager.getDefault().SysSetAppServiceState(true);
            ++ConfigManager.getInstance().transactionCount;

            String key = DeviceUtil.getSystemProp("persist.sys.pos_service_state", null);
            Logger2.error(DeviceUtil.class, "power键标志:" + key);
        }
    }

    /**
     * 将yyyyMMdd开头的字符串格式化为yyyy-MM-dd，后续内容原样追加
     *
     * @param value 时间字符串
     * @return 格式化后的时间
     */
    public static String formatDateString(String value) {
        // Null or fewer than 8 characters gives "". No digits are checked, so "12345678abc"
        // becomes "1234-56-78abc".
        return value != null && value.length() >= 8
                ? value.substring(0, 4) + "-" + value.substring(4, 6) + "-" + value.substring(6, 8) + value.substring(8) : "";
    }

    /**
     * 结束交易
     */
    public static void endTransaction() {
        Logger2.error(DeviceUtil.class, "TransEnd");
        // Acts only when transactionCount is exactly 1. An end without a matching start, or a
        // repeated end, leaves the flag, the service state and the count untouched.
        if (ConfigManager.getInstance().transactionCount == 1) {
            setSystemProp("cuppos.isworking", "false");
            PosSecurityManager.getDefault().SysSetAppServiceState(false);
            --ConfigManager.getInstance().transactionCount;

            String key = DeviceUtil.getSystemProp("persist.sys.pos_service_state", null);
            Logger2.error(DeviceUtil.class, "power键标志:" + key);
        }
    }

    /**
     * 设置系统时间
     *
     * @param time          时间
     */
    public static void setSystemTime(String time) {
        try {
            // Opens a root shell through su and feeds it commands over stdin: set the timezone
            // property to GMT, set the clock with date -s, run clock -w, then exit.
            Process process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("setprop persist.sys.timezone GMT\n");

            // 用单引号包裹，避免参数被shell解释
            String datetime = "'" + String.valueOf(time).replace("'", "'\\''") + "'";
            String command = "/system/bin/date -s " + datetime + "\n";
            os.writeBytes(command);
            os.writeBytes("clock -w\n");
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            // waitFor blocks until the shell has run "exit". An interrupt restores the thread's
            // interrupted flag, and destroy is then skipped.
            process.waitFor();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 将流水加1
     *
     * @param s          流水码
     */
    public static String incrementSerial(String s) {
        // Parses a decimal serial, wraps 999999 back to 1, and left-pads to six digits: "000041"
        // gives "000042", and "999999" gives "000001". Non-numeric text throws
        // NumberFormatException, and values above 999999 grow past six digits.
        int number = Integer.parseInt(s);
        StringBuilder serial = new StringBuilder();
        if (number == 999999) {
            number = 0;
        }
        number += 1;
        String p = String.valueOf(number);
        int i;
        if (p.length() < 6) {
            for (i = 0; i < 6 - p.length(); i++) {
                serial.append("0");
            }
        }
        return serial.append(p).toString();
    }

    /**
     * 将流水减1
     *
     * @param s         流水码
     * @return 减1后的流水码
     */
    public static String decrementSerial(String s) {
        // Values below 2, including zero and negatives, are raised to 2 first, so the result never
        // goes under "000001". "000042" gives "000041", and "000001" stays "000001".
        int number = Integer.parseInt(s);
        StringBuilder serial = new StringBuilder();
        if (number < 2) {
            number = 2;
        }
        number -= 1;
        String p = String.valueOf(number);
        int i;
        if (p.length() < 6) {
            for (i = 0; i < 6 - p.length(); i++) {
                serial.append("0");
            }
        }
        return serial.append(p).toString();
    }

    /**
     * 遮挡卡号掩码
     * 将 603908xxxx2345 变成603*****345
     * @param str   卡号
     * @return  掩码后的卡号
     */
    public static String maskMiddle(String str){
        // The middle is always exactly five asterisks, whatever the length, so any input gives 11
        // characters. Input shorter than 3 characters throws StringIndexOutOfBoundsException.
        return str.substring(0,3)+"*****"+str.substring(str.length()-3);
    }

    /**
     * Makes one read call into a 1024-byte buffer and hex-encodes the bytes it returned through
     * HexUtil.bytesToHex. An IOException counts as zero bytes read, and a missing file returns
     * null.
     */
    public static String fileToByte(String path) {
        File file = new File(path);
        byte[] buffer = new byte[1024];

        if (file.exists()) {
            int length;
            try {
                FileInputStream fis = new FileInputStream(file);
                DataInputStream dis = new DataInputStream(fis);
                try {
                    length = dis.read(buffer);
                } finally {
                    dis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                length = 0;
            }
            return HexUtil.bytesToHex(buffer, 0, length);
        }
        return null;
    }

    /**
     * Deletes each direct child only. File.delete fails on non-empty subdirectories, so nested
     * contents stay. A path that cannot be listed returns with no action.
     */
    public static void clearDirectory(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
    }

    public static String getFirstFileName(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files.length > 0) {
            // An entry named with the prefix "scale" in first position is skipped once in favour
            // of the second. File.listFiles gives no ordering, so which name counts as first
            // depends on the file system.
            return files[0].getName().startsWith("scale") ? (files.length > 1 ? files[1].getName() : null) : files[0].getName();
        } else {
            return null;
        }
    }

    /**
     * 判断版本号是否为旧版
     * @param version   版本号
     * @return  当版本号低于359时，返回true，认为是旧版的版本
     */
    public static boolean isLegacyVersion(String version){
        // Takes the text before the first space, removes every '.', keeps what follows the last
        // 'V' and parses it as an int. "V3.5.8 build" becomes "V358", then "358", which is below
        // 359, so the result is true. A non-numeric remainder throws NumberFormatException.
        if(version == null){
            return false;
        }
        Logger2.error(DeviceUtil.class, "spversion = " + version);
        String spversion1 = version.split(" ")[0];
        Logger2.error(DeviceUtil.class, "code1 = " + spversion1);
        String spversion2 = spversion1.replace(".", "");
        Logger2.error(DeviceUtil.class, "code2 = " + spversion2);
        int lastIndex = -1;
        for (int i = 0; i < spversion2.length(); i++) {
            if (spversion2.charAt(i) == 'V') {
                lastIndex = i;
            }
        }

        String spversion3 = spversion2.substring(lastIndex + 1);
        Logger2.error(DeviceUtil.class, "code3 = " + spversion3);
        if (Integer.parseInt(spversion3) < 359) {
            Logger2.error(DeviceUtil.class, "spversion小于359");
            return true;
        } else {
            Logger2.error(DeviceUtil.class, "spversion大于等于359");
            return false;
        }
    }

    /** A PIN pad of 12 keys takes key layouts of 96 bytes (8 a key) only. */
    public static boolean usesShortKeyLayout(int deviceType) {
        // Only the exact value 12 returns true; every other device type returns false.
        return deviceType == 12;
    }
}
