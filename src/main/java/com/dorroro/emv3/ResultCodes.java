/*
 * Shared table of numeric codes held in non-final public static fields, which the static block
 * fills when the class is first used. Because the fields are not final, every read goes through
 * this class and any code may reassign them. AidInfo copies three of them once, when it is itself
 * initialized.
 */
package com.dorroro.emv3;

public class ResultCodes
{
    /**
     * Error group holding -20 to -25; the number in each name matches its value with a minus sign.
     */
    public static int ERROR_CODE_22;
    public static int ERROR_CODE_23;
    public static int ERROR_CODE_24;
    public static int ERROR_CODE_21;
    public static int ERROR_CODE_20;
    public static int ERROR_CODE_25;
    /**
     * Modes run from 0 to 3, with MODE_UNSET as 0; AidInfo takes MODE_UNSET as its KIND_NONE.
     */
    public static int MODE_2;
    public static int MODE_3;
    public static int MODE_1;
    public static int MODE_UNSET;
    /**
     * Flags run from 0 to 2; FLAG_1 and FLAG_2 feed AidInfo's other two kinds.
     */
    public static int FLAG_2;
    public static int FLAG_UNSET;
    public static int FLAG_1;
    public static int LEVEL_2;
    public static int LEVEL_1;
    public static int PHASE_1;
    public static int PHASE_3;
    public static int PHASE_2;
    public static int STEP_1;
    public static int STEP_3;
    public static int STEP_2;
    /**
     * 255 is 0xFF, with all eight low bits set; 239 is 0xEF, so ANDing with it clears only the
     * 0x10 bit.
     */
    public static int MASK_FF;
    public static int MASK_EF;
    /**
     * Byte constants: BLOCK_SIZE and KEY_SIZE are 4, PAD_BYTE is 0 and VERSION_BYTE is 1.
     */
    public static byte BLOCK_SIZE;
    public static byte KEY_SIZE;
    public static byte PAD_BYTE;
    public static byte VERSION_BYTE;
    public static int DEFAULT_ID;
    public static int DEFAULT_FLAG;
    public static int MAX_RETRY;
    public static int MIN_RETRY;
    /**
     * Each CODE_MINUS_n equals -n, for n from 1 to 18.
     */
    public static int CODE_MINUS_1;
    public static int CODE_MINUS_2;
    public static int CODE_MINUS_3;
    public static int CODE_MINUS_4;
    public static int CODE_MINUS_5;
    public static int CODE_MINUS_6;
    public static int CODE_MINUS_7;
    public static int CODE_MINUS_8;
    public static int CODE_MINUS_9;
    public static int CODE_MINUS_10;
    public static int CODE_MINUS_11;
    public static int CODE_MINUS_12;
    public static int CODE_MINUS_13;
    public static int CODE_MINUS_14;
    public static int CODE_MINUS_15;
    public static int CODE_MINUS_16;
    public static int CODE_MINUS_17;
    public static int CODE_MINUS_18;
    
    static {
        // The assignments do not depend on each other, so their order, such as CODE_MINUS_18
        // before CODE_MINUS_14, has no effect.
        ResultCodes.ERROR_CODE_22 = -22;
        ResultCodes.ERROR_CODE_23 = -23;
        ResultCodes.ERROR_CODE_24 = -24;
        ResultCodes.ERROR_CODE_21 = -21;
        ResultCodes.ERROR_CODE_20 = -20;
        ResultCodes.ERROR_CODE_25 = -25;
        ResultCodes.MODE_2 = 2;
        ResultCodes.MODE_3 = 3;
        ResultCodes.MODE_1 = 1;
        ResultCodes.MODE_UNSET = 0;
        ResultCodes.FLAG_2 = 2;
        ResultCodes.FLAG_UNSET = 0;
        ResultCodes.FLAG_1 = 1;
        ResultCodes.LEVEL_2 = 2;
        ResultCodes.LEVEL_1 = 1;
        ResultCodes.PHASE_1 = 1;
        ResultCodes.PHASE_3 = 3;
        ResultCodes.PHASE_2 = 2;
        ResultCodes.STEP_1 = 1;
        ResultCodes.STEP_3 = 3;
        ResultCodes.STEP_2 = 2;
        ResultCodes.MASK_FF = 255;
        ResultCodes.MASK_EF = 239;
        ResultCodes.BLOCK_SIZE = 4;
        ResultCodes.KEY_SIZE = 4;
        ResultCodes.PAD_BYTE = 0;
        ResultCodes.VERSION_BYTE = 1;
        ResultCodes.DEFAULT_ID = 1;
        ResultCodes.DEFAULT_FLAG = 0;
        ResultCodes.MAX_RETRY = 9;
        ResultCodes.MIN_RETRY = 0;
        ResultCodes.CODE_MINUS_1 = -1;
        ResultCodes.CODE_MINUS_2 = -2;
        ResultCodes.CODE_MINUS_3 = -3;
        ResultCodes.CODE_MINUS_4 = -4;
        ResultCodes.CODE_MINUS_5 = -5;
        ResultCodes.CODE_MINUS_6 = -6;
        ResultCodes.CODE_MINUS_7 = -7;
        ResultCodes.CODE_MINUS_8 = -8;
        ResultCodes.CODE_MINUS_9 = -9;
        ResultCodes.CODE_MINUS_10 = -10;
        ResultCodes.CODE_MINUS_11 = -11;
        ResultCodes.CODE_MINUS_12 = -12;
        ResultCodes.CODE_MINUS_13 = -13;
        ResultCodes.CODE_MINUS_18 = -18;
        ResultCodes.CODE_MINUS_14 = -14;
        ResultCodes.CODE_MINUS_15 = -15;
        ResultCodes.CODE_MINUS_16 = -16;
        ResultCodes.CODE_MINUS_17 = -17;
    }
}
