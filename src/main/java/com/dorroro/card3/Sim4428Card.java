/*
 * Handle for a SIM4428 memory card that forwards every operation to MasterController as a binder
 * transaction in the 801 to 810 range, plus 771 for presence and 772 for deactivation. Each
 * request parcel starts with the card number encoded as GBK, followed by the operation's
 * arguments. Most replies start with a status int, where 0 means success, and only then is a
 * payload read into the caller's ByteArray, FlagHolder or ValueHolder. The range methods check the
 * caller's buffer bounds locally, then delegate to readBinary or writeBinary.
 */
package com.dorroro.card3;

import android.os.Parcel;

import com.dorroro.binder.MasterController;
import com.dorroro.exception2.TokenException;
import com.dorroro.bridge.ByteArray;
import com.dorroro.bridge.ByteUtils2;
import com.dorroro.bridge.CharsetDetector;
import com.dorroro.bridge.FlagHolder;
import com.dorroro.bridge.ValueHolder;

/**
 * SIM4428卡实现类
 */
public class Sim4428Card implements CardOperations {

    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;

    public static final int CODE_251 = 251;
    public static final int CODE_194 = 194;
    public static final int ERROR_139 = 139; //提供的缓冲区太小
    public static final int ERROR_143 = 143;
    public static final int CODE_138 = 138;
    public static final int CODE_227 = 227;
    public static final int CODE_68 = 68;
    public static final int CODE_231 = 231;
    public static final int CODE_ONE_2 = 1;

    public static final int CODE_ZERO_2 = 0;
    public static final int CODE_ZERO_3 = 0;
    public static final int CODE_ZERO_4 = 0;

    public static final int CODE_ONE_3 = 1;

    /**
     * Written GBK-encoded as the first field of every request parcel, including the presence and
     * deactivation calls.
     */
    private String cardId; //卡号

    /**
     * 构造函数
     */
    public Sim4428Card() {
        // Without a card number, the handle uses USERCARD as its identifier.
        this("USERCARD");
    }

    /**
     * 构造函数
     * @param cardId 卡号
     */
    public Sim4428Card(String cardId) {
        this.cardId = cardId;
    }

    /**
     * 写入单字节
     * @param offset 要写入的位置
     * @param data 要写入的数据
     * @return 状态码
     * @throws TokenException 异常
     */
    public int writeByteAt(int offset, byte data) throws TokenException {
        Parcel p = null;
        Parcel reply = null;
        int res = -1;
        try {
            p = Parcel.obtain();
            p.writeByteArray(CharsetDetector.encodeGbk(cardId));
            p.writeInt(offset);
            // Masking sends the byte as an unsigned value from 0 to 255, so (byte)0xF0, which is
            // -16, goes out as 240 rather than as a negative int.
            p.writeInt(data & 0xff);
            reply = Parcel.obtain();
            MasterController.getInstance().transact(
                    810, p, reply);
            // The reply carries only the status int, which is returned as is; no payload follows
            // for writes.
            res = reply.readInt();
        } finally {
            p.recycle();
            reply.recycle();
        }

        return res;
    }

    /**
     * 读取指定长度的信息
     * @param startAddr 要读取的起始地址
     * @param readLen 要读取的长度
     * @param readData 读取的数据
     * @return 0 成功;非0 失败
     * @throws TokenException 异常
     */
    public int readBinary(int startAddr, int readLen, ByteArray readData) throws TokenException {
        int res = -1;
        Parcel p = null;
        Parcel reply = null;
        try {
            p = Parcel.obtain();
            p.writeByteArray(CharsetDetector.encodeGbk(cardId));
            p.writeInt(startAddr);
            p.writeInt(readLen);
            reply = Parcel.obtain();
            MasterController.getInstance().transact(
                    807, p, reply);
            res = reply.readInt();
            // The data array is read only after a 0 status, so on failure readData keeps whatever
            // it held before.
            if (res == CODE_ZERO) {
                readData.setData(reply.createByteArray());
            }
        } finally {
            p.recycle();
            reply.recycle();
        }

        return res;
    }

    /**
     * 写入指定长度的信息
     * @param startAddr 要写入的起始地址
     * @param writeLen 要写入的长度
     * @param writeData 要写入的数据
     * @return 0 成功;非0 失败
     * @throws TokenException 异常
     */
    public int writeBinary(int startAddr, int writeLen, byte[] writeData) throws TokenException {
        int res = -1;
        Parcel p = null;
        Parcel reply = null;
        try {
            p = Parcel.obtain();
            p.writeByteArray(CharsetDetector.encodeGbk(cardId));
            p.writeInt(startAddr);
            p.writeInt(writeLen);
            // writeLen is sent as its own field, separate from the array, which carries its own
            // length.
            p.writeByteArray(writeData);
            reply = Parcel.obtain();
            MasterController.getInstance().transact(
                    808, p, reply);
            res = reply.readInt();
        } finally {
            p.recycle();
            reply.recycle();
        }

        return res;
    }

    /**
     * 写入指定范围指定长度的信息
     * @param startAddr 要写入的起始地址
     * @param writeLen 要写入的数据长度
     * @param writeData 要写入的数据
     * @param offset 指定范围的起始地址
     * @param length 指定范围的长度
     * @return 0 成功;非0 失败
     * @throws TokenException 异常
     */
    public int writeBinaryRange(int startAddr, int writeLen, byte[] writeData,
            int offset, int length) throws TokenException {
        // Bounds check before any transaction: with a 10-byte writeData, offset 4 and length 8
        // need 12 bytes, so ERROR_139 is returned and nothing is sent.
        if (writeData.length < offset + length) {
            return ERROR_139;
        }

        // Only the slice from offset to offset+length is sent, while writeLen passes through
        // unchanged as the request's length field.
        byte[] valueData = ByteUtils2.subBytes(writeData, offset, length);
        return writeBinary(startAddr, writeLen, valueData);
    }

    /**
     * 读取指定地址的字节的标记
     * @param addr 要读取的地址
     * @param result 字节的标记
     * @return 0 成功;非0 失败
     * @throws TokenException 异常
     */
    public int readFlag(int addr, FlagHolder result) throws TokenException {
        int res = -1;
        Parcel p = null;
        Parcel reply = null;
        try {
            p = Parcel.obtain();
            p.writeByteArray(CharsetDetector.encodeGbk(cardId));
            p.writeInt(addr);
            reply = Parcel.obtain();
            MasterController.getInstance().transact(
                    809, p, reply);
            res = reply.readInt();
            if (res == CODE_ZERO) {
                // Any non-zero flag int is treated as enabled.
                result.setEnabled((reply.readInt() != 0));
            }
        } finally {
            p.recycle();
            reply.recycle();
        }

        return res;
    }

    /**
     * 读取指定记录
     * @param recordNum 要读取的记录号
     * @param data 读取的数据
     * @return 0 成功;非0 失败
     * @throws TokenException 异常
     */
    public int readRecord(int recordNum, ByteArray data) throws TokenException {
        int res = -1;
        Parcel p = null;
        Parcel reply = null;
        try {
            p = Parcel.obtain();
            p.writeByteArray(CharsetDetector.encodeGbk(cardId));
            p.writeInt(recordNum);
            reply = Parcel.obtain();
            MasterController.getInstance().transact(
                    801, p, reply);
            res = reply.readInt();
            if (res == CODE_ZERO) {
                data.setData(reply.createByteArray());
            }
        } finally {
            p.recycle();
            reply.recycle();
        }

        return res;
    }

    /**
     * 发送数据并读取结果
     * @param data 发送的数据
     * @param result 读取结果
     * @return 0 成功;非0 失败
     * @throws TokenException 异常
     */
    public int readData(byte[] data, ValueHolder result) throws TokenException {
        int res = -1;
        Parcel p = null;
        Parcel reply = null;
        try {
            p = Parcel.obtain();
            p.writeByteArray(CharsetDetector.encodeGbk(cardId));
            p.writeByteArray(data);
            reply = Parcel.obtain();
            MasterController.getInstance().transact(
                    803, p, reply);
            res = reply.readInt();
            // The value int follows the status only on success; otherwise result is left
            // untouched.
            if (res == CODE_ZERO) {
                result.setValue(reply.readInt());
            }
        } finally {
            p.recycle();
            reply.recycle();
        }

        return res;
    }

    /**
     * 写数据
     * @param data 写入的数据
     * @return 0 成功;非0 失败
     * @throws TokenException 异常
     */
    public int writeData(byte[] data) throws TokenException {
        int res = -1;
        Parcel p = null;
        Parcel reply = null;
        try {
            p = Parcel.obtain();
            p.writeByteArray(CharsetDetector.encodeGbk(cardId));
            p.writeByteArray(data);
            reply = Parcel.obtain();
            MasterController.getInstance().transact(
                    804, p, reply);
            res = reply.readInt();
        } finally {
            p.recycle();
            reply.recycle();
        }

        return res;
    }

    /**
     * 对插卡座中的卡片进行状态读取
     * @param result 读取结果
     * @return 0 成功;非0 失败
     * @throws TokenException 异常
     */
    public int readStatus(ValueHolder result) throws TokenException {
        int res = -1;
        Parcel p = null;
        Parcel reply = null;
        try {
            p = Parcel.obtain();
            p.writeByteArray(CharsetDetector.encodeGbk(cardId));
            reply = Parcel.obtain();
            MasterController.getInstance().transact(
                    805, p, reply);
            res = reply.readInt();
            // Unlike the other reads, the second int is stored into result whatever the status, so
            // result changes even when res is non-zero.
            result.setValue(reply.readInt());
        } finally {
            p.recycle();
            reply.recycle();
        }

        return res;
    }

    /**
     * 读取指定范围指定长度的信息
     * @param startAddr 要读取的起始地址
     * @param data 读取的待填充的缓冲区
     * @param offset 指定范围的起始地址
     * @param length 指定范围的长度
     * @return 0 成功;非0 失败
     * @throws TokenException 异常
     */
    public int readBinaryRange(int startAddr, byte[] data, int offset, int length)
            throws TokenException {
        // A fresh holder starts with no data, so the copy below happens only if readBinary stored
        // a payload, which it does only on status 0.
        ByteArray valueData = new ByteArray();
        if (data.length < offset + length) {
            return ERROR_139;
        }

        // length is both the number of bytes requested from the card and the number copied into
        // data starting at offset, so the returned array must hold at least length bytes.
        int res = readBinary(startAddr, length, valueData);
        if (valueData.getData() != null) {
            System.arraycopy(valueData.getData(), 0, data, offset, length);
        }

        return res;
    }
    
    public int getStatusCode() throws TokenException {
        Parcel p = null;
        Parcel reply = null;
        try {
            p = Parcel.obtain();
            p.writeByteArray(CharsetDetector.encodeGbk(cardId));
            reply = Parcel.obtain();
            MasterController.getInstance().transact(
                    802, p, reply);
            // The first reply int is returned directly, with no separate status field.
            return reply.readInt();
        } finally {
            p.recycle();
            reply.recycle();
        }
    }

    public int getVersion() throws TokenException {
        Parcel p = null;
        Parcel reply = null;
        try {
            p = Parcel.obtain();
            p.writeByteArray(CharsetDetector.encodeGbk(cardId));
            reply = Parcel.obtain();
            MasterController.getInstance().transact(
                    806, p, reply);
            // Like getStatusCode, this returns the first reply int directly.
            return reply.readInt();
        } finally {
            p.recycle();
            reply.recycle();
        }
    }

    /**
     * 监测SIM4428卡是否存在
     * @return true 存在，插卡成功;false 不存在
     * @throws TokenException 异常
     */
    @Override
    public boolean isCardPresent() throws TokenException {
        boolean result;
        Parcel p = null;
        Parcel reply = null;
        try {
            p = Parcel.obtain();
            p.writeByteArray(CharsetDetector.encodeGbk(cardId));
            reply = Parcel.obtain();
            // Uses presence code 771, which Sim4442Card sends too; only a reply of 1 counts as
            // present.
            MasterController.getInstance().transact(771, p, reply);
            result = (reply.readInt() == CODE_ONE);
        } finally {
            p.recycle();
            reply.recycle();
        }

        return result;
    }

    /**
     * 停用这张卡
     * @throws TokenException 异常
     */
    @Override
    public void deactivate() throws TokenException {
        Parcel p = null;
        try {
            p = Parcel.obtain();
            p.writeByteArray(CharsetDetector.encodeGbk(cardId));
            // One-way call: no reply parcel is obtained, so only the request needs recycling.
            MasterController.getInstance().transactNoReply(772, p);
        } finally {
            p.recycle();
        }
    }

    /**
     * 获取SIM4428卡名称
     * @return 名称
     */
    @Override
    public String getName() {
        return "INSERT_SIM4428";
    }

    /**
     * 获取SIM4428卡卡号
     * @return 卡号
     */
    @Override
    public String getCardId() {
        return cardId;
    }

}
