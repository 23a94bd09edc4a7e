/*
 * Abstract base for card command handlers built on ResponseHandler. It fixes the instruction code
 * that every subclass reports through getCode at 771 and leaves the data and error callbacks for
 * subclasses to supply. The public integer constants are only declared here, for subclasses and
 * callers to compare against.
 */
package com.dorroro.card3;

/**
 * 卡片控制类的抽象类
 */
public abstract class CardCommands extends ResponseHandler {

    /**
     * These two carry the same values as the like-named constants in Sim4428Card and Sim4442Card,
     * where 139 is returned when a caller's buffer is too small for the requested range.
     */
    public static final int ERROR_139 = 139;
    public static final int ERROR_143 = 143;

    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;
    public static final int CODE_1 = 1;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
    public static final int CODE_25 = 25;
    public static final int CODE_231 = 231;
    public static final int CODE_162 = 162;
    public static final int CODE_163 = 163;
    public static final int CODE_164 = 164;
    public static final int CODE_165 = 165;
    public static final int CODE_166 = 166;
    public static final int CODE_167 = 167;
    public static final int CODE_179 = 179;

    /**
     * 获取指令码
     */
    @Override
    public int getCode() {
        // The same value for every subclass; 771 is also the transaction code that the SIM card
        // classes send when checking presence.
        return 771;
    }

    /**
     * 收到卡片返回数据时的回调方法
     * @param rsp 返回的数据
     */
    @Override
    public abstract void onData(byte[] rsp);

    /**
     * 当交易出错时的回调方法，用于出错处理或界面刷新
     * @param errorCode 错误码
     */
    @Override
    public abstract void onError(int errorCode);

}
