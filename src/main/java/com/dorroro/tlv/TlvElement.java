/*
 * Holds one tag-value pair as a store Record and encodes it as tag bytes, then a length field,
 * then the value. The tag is normalized on every set, and getType returns that normalized form.
 */
package com.dorroro.tlv;

import com.dorroro.store.Record;
import com.dorroro.util4.ByteConverter;

public class TlvElement implements Record {

    private int tag;
    protected byte[] value;

    public TlvElement() {

    }

    public TlvElement(int tag, byte[] value) {
        this.setTag(tag);
        this.value = value;
    }

    @Override
    public int getType() {
        return this.tag;
    }

    public void setTag(int tag) {
        this.tag = ByteConverter.normalizeTag(tag);
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    @Override
    public byte[] getData() {
        return this.value;
    }

    @Override
    public byte[] getKey() {
        // The tag's hex digits are turned back into bytes, so the key starts with the tag,
        // followed by getIv's length field and then the value; a null value leaves only the tag
        // and the length.
        byte[] vTag = ByteConverter.hexToBytes(Integer.toHexString(tag));
        byte[] vLen = getIv();
        if (value != null) {
            byte[] key = new byte[vTag.length + vLen.length + value.length];
            System.arraycopy(vTag, 0, key, 0, vTag.length);
            System.arraycopy(vLen, 0, key, vTag.length, vLen.length);
            System.arraycopy(value, 0, key, vTag.length + vLen.length, value.length);
            return key;
        } else {
            byte[] key = new byte[vTag.length + vLen.length];

            System.arraycopy(vTag, 0, key, 0, vTag.length);
            System.arraycopy(vLen, 0, key, vTag.length, vLen.length);

            return key;
        }
    }

    // Length field: one byte below 128, else 0x80 | byte count followed by the length bytes
    @Override
    public byte[] getIv() {
        byte[] iv;
        if (null == value) {
            return new byte[1];
        }
        int nl = value.length;
        int len = 0;
        // Counts the bytes needed to hold the length: 200 gives 1, 300 gives 2, and 0 gives 0,
        // which takes the single-byte branch and yields {0x00}.
        while ((nl != 0)) {
            nl >>= 8;
            len++;
        }
        // Example: 300 bytes gives {0x82, 0x01, 0x2C} and 200 gives {0x81, 0xC8}, filled from the
        // end with the lowest byte last; 5 gives {0x05}.
        if ((len > 1) || (value.length > 127)) {
            iv = new byte[len + 1];
            iv[0] = (byte) (len | 0x80);
            nl = value.length;
            int i = len;
            while (i > 0) {
                iv[i + (1 * 0)] = (byte) (nl & 0xFF);
                nl >>= 8;
                i--;
            }
        } else {
            iv = new byte[1];
            iv[0] = (byte) value.length;
        }
        return iv;
    }

    @Override
    public String getName() {
        return ByteConverter.bytesToString(this.value);
    }

}
