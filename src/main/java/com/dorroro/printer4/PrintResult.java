/*
 * Outcome codes for Printer2 print calls, each holding a Chinese message that toString returns
 * instead of the constant name. Four of them, from OUTOF_PAPER to BUSY, share names with
 * PrinterStatus constants.
 */
package com.dorroro.printer4;

public enum PrintResult {
    SUCCESS ("打印成功"),
    DATA_ERROR ("打印数据解析错误"),
    GENERAL_ERROR ("通用错误"),
    OUTOF_PAPER ("缺纸"),
    HEAT_LIMITED ("超温"),
    FLASH_READWRITE_ERROR ("闪存读写错误"),
    BUSY ("打印机忙"),
    MAC_ERROR (" MAC校验错误"),
    ALGORITHM_ERROR ("错误算法标识"),
    KEY_ERROR ("错误密钥ID"),
    KEY_LENGTH_ERROR ("错误工作密钥长度");

    private String message;

    private PrintResult(String message) {
        this.message = message;
    }

    public static PrintResult fromName(String name) {
        return PrintResult.valueOf(PrintResult.class, name);
    }

    public static PrintResult[] copyValues() {
        return PrintResult.values().clone();
    }

    /**
     * Since this returns the message, log name() when the identifier matters;
     * fromName(r.toString()) throws IllegalArgumentException.
     */
    @Override
    public String toString(){
        return this.message;
    }
}
