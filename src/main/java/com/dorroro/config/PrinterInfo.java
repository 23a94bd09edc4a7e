/*
 * Mutable holder for one printer's type, name, MAC address and id, filled through setters and read
 * back through getters or two text forms. Type and id stay 0 until set, and 0 matches none of the
 * PRINTER_TYPE constants.
 */
package com.dorroro.config;

/**
 * 使用的打印机的信息
 */
public class PrinterInfo {

    /**
     * Four type values, 1 to 4. setPrinterType accepts any int without checking it against these.
     */
    public final static int PRINTER_TYPE_1 = 1;

    public final static int PRINTER_TYPE_2 = 2;

    public final static int PRINTER_TYPE_3 = 3;

    public final static int PRINTER_TYPE_4 = 4;

    /**
     * 打印机类型
     */
    int printerType;
    /**
     * 打印机名称
     */
    String printerName;
    /**
     * 打印机MAC地址
     */
    String macAddress;
    /**
     * 打印机id
     */
    int printerId;

    /**
     * Log-style text. An unset name or address prints as null, and the fields appear in a
     * different order than in toString.
     */
    public String describe() {
        return "PrinterName:[" + printerName + "] type:[" + printerType + "] id:[" + printerId + "] mac:[" + macAddress + "]";
    }

    public void setPrinterType(int printerType) {
        this.printerType = printerType;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public int getPrinterType() {
        return printerType;
    }

    public void setPrinterId(int printerId) {
        this.printerId = printerId;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getPrinterName() {
        return printerName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getPrinterId() {
        return printerId;
    }

    @Override
    public String toString() {
        return "PrinterInfo [type=" + printerType + ", name="
                + printerName + ", mac=" + macAddress + ", id=" + printerId + "]";
    }
}
