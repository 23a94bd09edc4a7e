/*
 * Represents one tag-length-value record, backed by its complete raw encoding. parseAt and
 * parseWithValue measure the tag field (one or two bytes), the length field (one byte for short
 * lengths, or a 0x80|count marker followed by big-endian bytes) and the value, slice raw, then
 * fill the cached tag, length and value. create builds raw from a hex tag and a value instead.
 * Accessors read from the caches or derive them from raw, where the value is always the last
 * getValueLength bytes. The text and number getters reinterpret those value bytes.
 */
package com.dorroro.bridge;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * TLV信息表示类，创建一个TLV对象
 * TLV数据封装方式：
 * T：Tag标签，主要用于参数标记；
 * L：一般由一个字节表示，用于描述TLV值域的长度；
 * V：TLV的值域。
 * 长度域规则：
 * 如果L首字节最高位为0，L首字节的值就是值域的长度；
 * 反之，L首字节最高位置1，其低7位为后续长度字节的数量，后续字节共同描述值域的长度
 * 多字节长度存储顺序按照BIG-ENDIAN（大端序）
 */

public class TlvObject {
    /**
     * The full tag+length+value encoding. equals, hashCode and toString use it, and TlvList.add
     * requires it to be non-null.
     */
    private byte[] raw;
    private String tagName;
    /**
     * -1 means the length has not yet been decoded from raw.
     */
    private int length = -1;
    private byte[] value;

    private TlvObject() {
    }


    // Length Field
    private static int readLength(byte[] data, int offset, int lengthFieldSize) {
        // Written as a subtraction so that offset + lengthFieldSize cannot overflow int.
        if (offset < 0 || lengthFieldSize > data.length - offset) {
            throw new IllegalArgumentException("TLV length field out of range");
        }
        // Only reached for short form, where the high bit is clear, so the signed byte is always
        // in 0..127.
        if (lengthFieldSize == 1) {
            return data[offset];
        } else {
            // 长度值最多由4个字节表示
            if (lengthFieldSize > 5) {
                throw new IllegalArgumentException("TLV length field too long");
            }
            // The loop skips the 0x80|count marker byte and builds the big-endian length. Example:
            // 82 01 2C gives (0x01 << 8) | 0x2C = 300.
            int result = 0;
            for (int i = 1; i < lengthFieldSize; i++) {
                result = (result << 8) | (0xFF & data[offset + i]);
            }
            // With four length bytes, a top bit of 1 makes the int negative, so the value is
            // rejected.
            if (result < 0) {
                throw new IllegalArgumentException("TLV value length out of range");
            }
            return result;
        }
    }

    /**
     * Values up to 127 use a single byte. Larger values use long form with leading zero bytes
     * dropped. Example: 300 is 00 00 01 2C, so fsIndex is 2 and the marker is 0x80 | the remaining
     * byte count.
     */
    private static byte[] encodeLength(int len) {
        if (len > 0x7F) {
            byte[] size = new byte[4];
            int fsIndex = -1;
            for (int i = 0; i < size.length; i++) {
                size[i] = (byte) ((len >> (8 * (size.length - i - 1)) & 0xFF));
                // Because len > 0x7F here, at least one byte is non-zero, so fsIndex is always
                // set.
                if (size[i] != 0 && fsIndex < 0) {
                    fsIndex = i;
                }
            }

            size = ByteUtils2.subBytes(size, fsIndex, -1);
            return ByteUtils2.concat(new byte[]{(byte) (0x80 | size.length)}, size);
        } else {
            return new byte[]{(byte) len};
        }
    }


    // Tag
    private static int tagLength(byte[] data, int offset) {
        // Low five bits all set means the tag is two bytes (for example 9F gives 2), otherwise one
        // (for example 5A gives 1). Longer tags are not recognized.
        if ((data[offset] & 0x1F) == 0x1F) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Example: a first byte of 0x82 gives 1 + 2 = 3 bytes in the length field.
     */
    private static int lengthFieldSize(byte[] data, int offset) {
        if ((data[offset] & 0x80) == 0) {
            return 1;
        } else {
            // 最高位为1时，低7位表示后续长度字节数，再加上首字节
            return 1 + (data[offset] & 0x7F);
        }
    }

    /**
     * 获取TLV所占用的字节总数
     *
     * @param data   TLV源数据，可能拥有多个TLV对象数据
     * @param offset 当前解析TLV在源数据中的偏移位置
     * @return 所占用的字节总数
     */
    private static int totalSize(byte[] data, int offset) {
        // Example: 9F 02 82 01 2C … gives 2 tag bytes, 3 length bytes and 300 value bytes, for 305
        // in total.
        int tagFieldSize = tagLength(data, offset);
        int offsetOfLengthField = offset + tagFieldSize;
        int lengthFieldSize = lengthFieldSize(data, offsetOfLengthField);
        int valueSize = readLength(data, offsetOfLengthField, lengthFieldSize);
        return tagFieldSize + lengthFieldSize + valueSize;
    }

    /**
     * 解析源数据得到一个TLV对象
     *
     * @param data        源数据
     * @param startOffset 解析TLV在源数据中的偏移位置
     * @return TLV对象
     */
    public static TlvObject parseAt(byte[] data, int startOffset) {
        int size = totalSize(data, startOffset);
        // Makes sure the whole record fits in what is left of data before slicing it.
        if (size < 0 || size > data.length - startOffset) {
            throw new IllegalArgumentException("TLV data out of range");
        }

        TlvObject tlvInfo = new TlvObject();
        tlvInfo.raw = ByteUtils2.subBytes(data, startOffset, size);
        // These calls fill the caches at once; their return values are not needed.
        tlvInfo.getTag();
        tlvInfo.getValueLength();
        tlvInfo.getValue();
        return tlvInfo;
    }

    /**
     * 由源数据1中的标签域和长度域与源数据2中的值域组成TLV对象
     *
     * @param data        解析的源数据1
     * @param startOffset 解析TLV对象在源数据中的偏移位置
     * @param value       附加的源数据2
     * @param valueOffset 附加源数据2的偏移位置，对应startOffset
     * @return TLV对象
     */
    public static TlvObject parseWithValue(byte[] data, int startOffset, byte[] value, int valueOffset) {
        int tagFieldSize = tagLength(data, startOffset);
        int offsetOfLengthField = startOffset + tagFieldSize;
        int lengthFieldSize = lengthFieldSize(data, offsetOfLengthField);
        int valueSize = readLength(data, offsetOfLengthField, lengthFieldSize);
        // Also checks that the value slice fits inside the second buffer from valueOffset.
        if (valueOffset < 0 || valueOffset > value.length || valueSize > value.length - valueOffset) {
            throw new IllegalArgumentException("TLV value out of range");
        }

        TlvObject tlvInfo = new TlvObject();
        // The header comes from data and the value from the second buffer, so raw still ends with
        // the value, which getValue relies on.
        tlvInfo.raw = ByteUtils2.concat(ByteUtils2.subBytes(data, startOffset, tagFieldSize + lengthFieldSize),
                ByteUtils2.subBytes(value, valueOffset, valueSize));
        tlvInfo.getTag();
        tlvInfo.getValueLength();
        tlvInfo.getValue();
        return tlvInfo;
    }

    /**
     * 创建新的TLV对象
     *
     * @param tag   TLV中的标签（16进制字符串）
     * @param value TLV中的值域
     * @return TLV对象
     */
    public static TlvObject create(String tag, byte[] value) {
        byte[] tagBytes = ByteUtils2.hexToBytes(tag);
        TlvObject tlvInfo = new TlvObject();
        tlvInfo.raw = ByteUtils2.concat(new byte[][]{tagBytes, encodeLength(value.length), value});
        // The tag text is stored exactly as the caller gave it, so getTag returns it unchanged,
        // and the value field holds the caller's array itself.
        tlvInfo.tagName = tag;
        tlvInfo.length = value.length;
        tlvInfo.value = value;
        return tlvInfo;
    }

    /**
     * 获取当前TLV的标签
     *
     * @return 标签数值
     */
    public String getTag() {
        if (tagName != null) {
            return tagName;
        } else {
            int tagFieldSize = tagLength(raw, 0);
            byte[] tagBytes = ByteUtils2.subBytes(raw, 0, tagFieldSize);
            tagName = ByteUtils2.bytesToHex(tagBytes);
            return this.tagName;
        }
    }

    /**
     * 获取Value长度
     *
     * @return 长度
     */
    public int getValueLength() {
        if (length > -1) {
            return length;
        }

        // Short lengths are read directly from the byte on each call and are not stored. The long
        // form is decoded big-endian and cached in length.
        int tagFieldSize = tagLength(raw, 0);
        int lengthFieldSize = lengthFieldSize(raw, tagFieldSize);

        if (lengthFieldSize == 1) {
            return raw[tagFieldSize];
        } else {
            int result = 0;
            for (int i = 1; i < lengthFieldSize; i++) {
                result = (result << 8) | (0xFF & raw[tagFieldSize + i]);
            }
            length = result;
            return length;

        }
    }

    /**
     * 获取TLV的头长度（即TAG域和LEN域长度总和）
     *
     * @return 头长度
     */
    public int getHeaderLength() {
        if (raw == null) {
            return -1;
        }
        // Example: raw 9F 02 01 FF with a value length of 1 gives a header length of 4 − 1 = 3.
        return raw.length - getValue().length;
    }

    /**
     * 获取TLV的value值域的16进制字符串格式
     *
     * @return 16进制字符串
     */
    public String getValueAsString() {
        byte[] value = getValue();
        if (value == null) {
            return null;
        }
        return ByteUtils2.bytesToHex(value);
    }

    /**
     * TLV值域的第一个数据
     *
     * @return 第一个字节
     */
    public byte getFirstValueByte() {
        // An empty value makes this index access throw.
        return getValue()[0];
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof TlvObject) {
            // Compares the raw encodings byte by byte. An object with null raw is equal only to
            // itself. This matches hashCode, which hashes the same raw array.
            if (raw != null) {
                byte[] otherRaw = ((TlvObject) obj).raw;
                if(otherRaw != null) {
                    return Arrays.equals(raw, otherRaw);
                }
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(raw);
    }

    /**
     * 将TLV的value值域以GBK编码转换为文本字符串
     *
     * @return 字符串
     */
    public String getValueText() {
        try {
            byte[] value = getValue();
            if (value == null) {
                return null;
            }
            // The value bytes are decoded as GBK text. If GBK is unsupported, the stack trace is
            // printed and null is returned.
            return new String(value, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取值域中的数字字符串（去掉前面的‘0’）
     *
     * @return 数字字符串
     */
    public String getValueNumber() {
        String val = getValueAsString();
        if (val == null) {
            return null;
        }
        // The hex text of the value is parsed as a decimal number. Example: value 00 00 12 34
        // gives "00001234", then 1234, then "1234". A hex letter in the text throws
        // NumberFormatException.
        long number = Long.parseLong(val);
        return String.valueOf(number);
    }

    /**
     * 获取去掉前导0后的数字字符串的GBK编码字节
     *
     * @return 字节数组
     */
    public byte[] getValueNumberBytes() {
        try {
            String val = getValueNumber();
            if (val == null) {
                return null;
            }
            return val.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * 将值域文本作为16进制字符串解码为字节数据
     *
     * @return 解码后的数据
     */
    public byte[] getValueDecodedBytes() {
        String val = getValueText();
        if (val == null) {
            return null;
        }
        // The value bytes are read as GBK text made of hex digits. Example: the text "1A2B"
        // becomes the bytes 1A 2B.
        return ByteUtils2.hexToBytes(val);
    }

    /**
     * 获取TLV的原始数据
     *
     * @return 原始数据
     */
    public byte[] getRaw() {
        // Returns the internal array, not a copy, so changing it changes this object.
        return raw;
    }


    /**
     * 获取值域数据
     *
     * @return 值域数据
     */
    public byte[] getValue() {
        if (value != null) {
            return value;
        }
        int size = getValueLength();
        // The value is taken as the last size bytes of raw, and the slice is cached for later
        // calls.
        this.value = ByteUtils2.subBytes(raw, raw.length - size, size);
        return value;
    }

    /**
     * 是否数据有效
     *
     * @return true : 有效
     * false : 无效
     */
    public boolean isValid() {
        return raw != null;
    }

    @Override
    public String toString() {
        if (raw == null) {
            return super.toString();
        }
        return ByteUtils2.bytesToHex(raw);
    }

}
