/*
 * Handle for a SIM4442 memory card that sends every operation to MasterController as a binder
 * transaction in the 785 to 794 range, plus 771 for presence and 772 for deactivation, which are
 * the same codes Sim4428Card uses. Each request begins with the GBK-encoded card number. Most
 * replies begin with a status int, where 0 means success, and only then is a payload copied into
 * the caller's holder. Unlike the 4428 handle, writeBinary takes no separate length, so the
 * written array carries the only length. The range helpers check buffer bounds locally before
 * delegating.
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
 * SIM4442卡实现类
 */
public class Sim4442Card implements CardOperations {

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

    /**
     * Written GBK-encoded as the first field of every request, including the presence and
     * deactivation calls.
     */
    private String cardId; //卡号

    /**
     * 构造函数
     */
    public Sim4442Card() {
        // Without a card number, the handle uses USERCARD as its identifier.
        this("USERCARD");
    }

    /**
     * 构造函数
     * @param cardId 卡号
     */
    public Sim4442Card(String cardId) {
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
            // Masking keeps the byte unsigned, so (byte)0x80, which is -128, is sent as 128.
            p.writeInt(data & 0xff);
            reply = Parcel.obtain();
            MasterController.getInstance().transact(
                    794, p, reply);
            res = reply.readInt();
        } finally {
            // The null checks matter: if encoding the card number throws, reply has not been
            // obtained yet and is still null.
            if (p != null) {
                p.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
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
                    791, p, reply);
            res = reply.readInt();
            // The data array is read only after a 0 status, so on failure readData keeps its
            // previous contents.
            if (res == CODE_ZERO) {
                readData.setData(reply.createByteArray());
            }
        } finally {
            if (p != null) {
                p.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
        }

        return res;
    }

    /**
     * 写入指定长度的信息
     * @param startAddr 要写入的起始地址
     * @param writeData 要写入的数据
     * @return 0 成功;非0 失败
     * @throws TokenException 异常
     */
    public int writeBinary(int startAddr, byte[] writeData) throws TokenException {
        int res = -1;
        Parcel p = null;
        Parcel reply = null;
        try {
            p = Parcel.obtain();
            p.writeByteArray(CharsetDetector.encodeGbk(cardId));
            p.writeInt(startAddr);
            // No separate length field is written; the request length is whatever writeData holds.
            p.writeByteArray(writeData);
            reply = Parcel.obtain();
            MasterController.getInstance().transact(
                    792, p, reply);
            res = reply.readInt();
        } finally {
            if (p != null) {
                p.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
        }

        return res;
    }

    /**
     * 获取SIM4442卡当前状态
     * @param result 当前状态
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
                    789, p, reply);
            res = reply.readInt();
            // The second int is stored into result whatever the status, so result changes even
            // when res is non-zero.
            result.setValue(reply.readInt());
        } finally {
            if (p != null) {
                p.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
        }

        return res;
    }

    /**
     * 写入指定范围指定长度的信息
     * @param startAddr 要写入的起始地址
     * @param writeData 要写入的数据
     * @param offset 指定的起始地址
     * @param length 指定的长度
     * @return 0 成功;非0 失败
     * @throws TokenException 异常
     */
    public int writeBinaryRange(int startAddr, byte[] writeData, int offset, int length)
            throws TokenException {
        // With a 6-byte writeData and offset 2, length 4 needs 6 bytes and passes, while length 5
        // needs 7 and returns ERROR_139 without any transaction.
        if (writeData.length < offset + length) {
            return ERROR_139;
        }

        // The slice goes through writeBinary, which adds the card number and start address.
        byte[] valueData = ByteUtils2.subBytes(writeData, offset, length);
        return writeBinary(startAddr, valueData);
    }

    /**
     * 写入数据
     * @param data 要写入的数据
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
                    788, p, reply);
            // Only a status int comes back for this write.
            res = reply.readInt();
        } finally {
            if (p != null) {
                p.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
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
                    787, p, reply);
            res = reply.readInt();
            // The value int is read only on success; otherwise result is left untouched.
            if (res == CODE_ZERO) {
                result.setValue(reply.readInt());
            }
        } finally {
            if (p != null) {
                p.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
        }

        return res;
    }

    /**
     * 获取指定地址字节的标记
     * @param startAddr 地址
     * @param result 标记
     * @return 0 成功;非0 失败
     * @throws TokenException 异常
     */
    public int readFlag(int startAddr, FlagHolder result) throws TokenException {
        int res = -1;
        Parcel p = null;
        Parcel reply = null;
        try {
            p = Parcel.obtain();
            p.writeByteArray(CharsetDetector.encodeGbk(cardId));
            p.writeInt(startAddr);
            reply = Parcel.obtain();
            MasterController.getInstance().transact(
                    793, p, reply);
            res = reply.readInt();
            if (res == CODE_ZERO) {
                // Any non-zero flag int is treated as enabled.
                result.setEnabled((reply.readInt() != 0));
            }
        } finally {
            if (p != null) {
                p.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
        }

        return res;
    }

    /**
     * 读取指定记录
     * @param recordNum 记录号
     * @param readData 待填充数据的缓冲区
     * @return 0 成功;非0 失败
     * @throws TokenException 异常
     */
    public int readRecord(int recordNum, ByteArray readData) throws TokenException {
        int res = -1;
        Parcel p = null;
        Parcel reply = null;
        try {
            p = Parcel.obtain();
            p.writeByteArray(CharsetDetector.encodeGbk(cardId));
            p.writeInt(recordNum);
            reply = Parcel.obtain();
            MasterController.getInstance().transact(
                    785, p, reply);
            res = reply.readInt();
            // The record bytes follow the status only on success, so readData is not touched on
            // failure.
            if (res == CODE_ZERO) {
                readData.setData(reply.createByteArray());
            }
        } finally {
            if (p != null) {
                p.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
        }

        return res;
    }

    /**
     * 读取指定范围指定长度的信息
     * @param startAddr 要读取的起始地址
     * @param data 要读取的数据
     * @param offset 指定范围的起始地址
     * @param length 指定范围的长度
     * @return 0 成功;非0 失败
     * @throws TokenException 异常
     */
    public int readBinaryRange(int startAddr, byte[] data, int offset, int length)
            throws TokenException {
        // A fresh holder has no data, so the copy below runs only when readBinary stored a
        // payload, which it does only on status 0.
        ByteArray valueData = new ByteArray();
        if (data.length < offset + length) {
            return ERROR_139;
        }

        // length is both requested from the card and copied into data at offset, so the returned
        // array must hold at least length bytes.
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
                    786, p, reply);
            // The first reply int is returned directly, with no separate status field.
            return reply.readInt();
        } finally {
            if (p != null) {
                p.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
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
                    790, p, reply);
            // Like getStatusCode, this returns the first reply int directly.
            return reply.readInt();
        } finally {
            if (p != null) {
                p.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
        }
    }

    /**
     * 监测SIM4442卡是否存在
     * @return true 存在;false 不存在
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
            // Shares presence code 771 with Sim4428Card; only a reply of 1 counts as present.
            MasterController.getInstance().transact(771, p, reply);
            result = (reply.readInt() == CODE_ONE);
        } finally {
            if (p != null) {
                p.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
        }

        return result;
    }

    /**
     * 停用卡片
     * @throws TokenException 异常
     */
    @Override
    public void deactivate() throws TokenException {
        Parcel p = null;
        try {
            p = Parcel.obtain();
            p.writeByteArray(CharsetDetector.encodeGbk(cardId));
            // One-way call: no reply parcel exists, so only the request is recycled.
            MasterController.getInstance().transactNoReply(772, p);
        } finally {
            if (p != null) {
                p.recycle();
            }
        }
    }

    /**
     * 获取卡名称
     * @return SIM4442卡
     */
    @Override
    public String getName() {
        return "INSERT_SIM4442";
    }

    /**
     * 获取卡片ID
     * @return 卡片ID
     */
    @Override
    public String getCardId() {
        return cardId;
    }

}
