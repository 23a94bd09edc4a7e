/*
 * Holds the settings for a card operation: mode, option flags, retry count, timeout, key, IV and
 * data. It turns them into a Parcel for passing between processes, or into a flat byte record via
 * serialize. The setters normalise input by clamping the level and by padding or trimming the key,
 * IV and data to fixed sizes. packFlags and parseFlags convert the boolean options and the level
 * to and from one flag byte.
 */
package com.dorroro.pinpad2;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorroro.util.ParcelUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CardConfig implements Parcelable{
    /**是否采用加密*/
    private boolean encrypted = false;
    /**mode*/
    private byte mode = 0;
    /**是否串联*/
    private boolean chained = false;
    /**是否校验*/
    private boolean verify = false;
    /**
     * Kept in 0..3 by setLevel and parseFlags because packFlags shifts it into bits 1 and 2.
     */
    private byte level = 0;
    /**是否带标签*/
    private boolean tagged = false;
    /**最大可以输入的次数*/
    private byte retryCount = 6;
    /**输入的最长等待时间*/
    private byte timeout = 12;
    /** 密钥*/
    private byte[] key = new byte[16];
    private byte[] iv = new byte[8];
    /**
     * Default 32 bytes; setData resizes it and may set it to null.
     */
    private byte[] data = new byte[32];

    public CardConfig() {}

    /**
     * Reads fields in writeToParcel's order, which differs from declaration order; a change to
     * either must be made to both.
     */
    protected CardConfig(Parcel in) {
        mode = in.readByte();
        encrypted = in.readByte() != 0;
        chained = in.readByte() != 0;
        verify = in.readByte() != 0;
        level = in.readByte();
        tagged = in.readByte() != 0;
        retryCount = in.readByte();
        timeout = in.readByte();
        key = ParcelUtils.readBytes(in);
        iv = ParcelUtils.readBytes(in);
        data = ParcelUtils.readBytes(in);
    }

    public static final Creator CREATOR = new Creator() {
        public CardConfig createFromParcel(Parcel in) {
            return new CardConfig(in);
        }

        public CardConfig[] newArray(int size) {
            return new CardConfig[size];
        }
    };

    public byte getMode() {
        return mode;
    }

    public void setEncrypted(boolean enable) {
        encrypted = enable;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * Accepts only 12 or 16 bytes; anything else leaves the key unchanged. The stored key gets
     * four zero bytes followed by 12 key bytes: a 12-byte key is copied whole into positions
     * 4..15, while a 16-byte key loses its first four bytes and has bytes 4..15 copied.
     */
    public void setKey(byte[] key) {
        if ((key == null) || ((key.length != 0xC) && (key.length != 0x10)))
            return;
        this.key[0] = 0;
        this.key[1] = 0;
        this.key[2] = 0;
        this.key[3] = 0;
        try {
            int start = 0;
            if (key.length != 0xC)
                start = 4;
            System.arraycopy(key, start, this.key, 4, 12);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLevel(byte level) {
        if (level > 3)
            level = 3;
        if (level < 0)
            level = 0;
        this.level = level;
    }

    public void setChained(boolean chained) {
        this.chained = chained;
    }

    /**
     * Copies up to 8 bytes and fills the rest with zeros; null gives an all-zero IV and bytes past
     * the eighth are ignored.
     */
    public void setIv(byte[] iv) {
        for (int i = 0; i < this.iv.length; i++) {
            if ((iv != null) && (i < iv.length))
                this.iv[i] = iv[i];
            else
                this.iv[i] = 0;
        }
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setRetryCount(byte count) {
        retryCount = count;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public void setData(byte[] data) {
        if (data == null) {
            this.data = null;
            return;
        }
        // Rounds up to the next multiple of 8, adding a whole block when the length already is
        // one: 5 bytes give 8, 8 give 16, 0 give 8, 30 give 32. Results above 32 are capped, so
        // longer input is cut to 32 bytes and the rest is zero padding.
        int maxD = data.length + 8 - data.length % 8;
        if (maxD > 32) {
            maxD = 32;
        }
        System.out.println("size:" + maxD);
        this.data = new byte[maxD];
        for (int i = 0; i < this.data.length; i++) {
            if (i >= 32)
                break;

            if ((data != null) && (i < data.length))
                this.data[i] = data[i];
            else
                this.data[i] = 0;
        }
    }

    public boolean isChained() {
        return chained;
    }

    public void setTimeout(byte value) {
        timeout = value;
    }

    public void setTagged(boolean tagged) {
        this.tagged = tagged;
    }

    public boolean isVerify() {
        return verify;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte getLevel() {
        return level;
    }

    /**
     * Bit 6 is encrypted, bit 5 chained, bit 4 verify, bits 1-2 the level and bit 0 tagged; bits 7
     * and 3 are ignored.
     */
    public void parseFlags(byte flag) {
        encrypted = ((flag & 0x40) != 0);
        chained = ((flag & 0x20) != 0);
        verify = ((flag & 0x10) != 0);
        level = (byte) ((flag & 0x6) >> 1);
        tagged = ((flag & 0x1) != 0);
    }

    public boolean isTagged() {
        return tagged;
    }

    public byte getRetryCount() {
        return retryCount;
    }

    public byte getTimeout() {
        return timeout;
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getData() {
        return data;
    }

    public byte packFlags() {
        // Bit 7 is always set, and parseFlags(packFlags()) restores every option for a level in
        // 0..3. Example: encrypted, level 2 and tagged give 0x80|0x40|0x04|0x01 = 0xC5.
        byte flag = (byte) 0x80;

        // & binds tighter than |, so each line ORs in the single mask bit only when the option is
        // true.
        flag = (byte) (flag | (encrypted ? (byte) -1 : (byte) 0) & (byte) 0x40);
        flag = (byte) (flag | (chained ? (byte) -1 : (byte) 0) & (byte) 0x20);
        flag = (byte) (flag | (verify ? (byte) -1 : (byte) 0) & (byte) 0x10);
        flag = (byte) (flag | (level << 1));
        flag = (byte) (flag | (tagged ? (byte) -1 : (byte) 0) & (byte) 0x1);

        return flag;
    }

    /**
     * Layout is mode, flag byte, retry count, timeout, then key, IV and data; with the defaults
     * this is 4+16+8+32 = 60 bytes, and a null data array is simply left out.
     */
    public byte[] serialize() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        baos.write(mode);
        baos.write(packFlags());
        baos.write(retryCount);
        baos.write(timeout);
        // write(byte[]) is inherited from OutputStream and declares IOException, hence the catch.
        try {
            baos.write(key);
            baos.write(iv);
            if (data != null)
                baos.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] result = baos.toByteArray();

        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte(mode);
        parcel.writeByte((byte) (encrypted ? 1 : 0));
        parcel.writeByte((byte) (chained ? 1 : 0));
        parcel.writeByte((byte) (verify ? 1 : 0));
        parcel.writeByte(level);
        parcel.writeByte((byte) (tagged ? 1 : 0));
        parcel.writeByte(retryCount);
        parcel.writeByte(timeout);
        ParcelUtils.writeBytes(parcel,key);
        ParcelUtils.writeBytes(parcel,iv);
        ParcelUtils.writeBytes(parcel,data);
    }
}
