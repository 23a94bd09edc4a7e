/*
 * Printer states returned by Printer2.close, each with a Chinese message; four share names with
 * PrintResult constants.
 */
package com.dorroro.printer4;

public enum PrinterStatus {
    NORMAL ("正常"),
    OUTOF_PAPER ("缺纸"),
    HEAT_LIMITED ("超温"),
    FLASH_READWRITE_ERROR ("闪存读写错误"),
    BUSY ("打印机忙");

    private String message;

    private PrinterStatus(String message) {
        this.message = message;
    }

    public static PrinterStatus fromName(String name) {
        return PrinterStatus.valueOf(PrinterStatus.class, name);
    }

    public static PrinterStatus[] copyValues() {
        return PrinterStatus.values().clone();
    }

    /**
     * Returns the message, not the constant name, so use name() for fromName.
     */
    @Override
    public String toString(){
        return this.message;
    }
}
