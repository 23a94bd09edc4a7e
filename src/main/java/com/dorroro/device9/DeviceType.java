/*
 * Kinds of device modules, each paired with a display label.
 */
package com.dorroro.device9;

public enum DeviceType {

    COMMON_LCD("通用液晶设备"),
    COMMON_KEYBOARD("通用键盘输入设备"),
    COMMON_PININPUT("通用PIN输入设备"),
    COMMON_STORAGE("通用存储模块"),
    COMMON_SWIPER("通用刷卡模块"),
    COMMON_ICCARDREADER("通用IC卡读卡器模块"),
    COMMON_RFCARDREADER("通用非接卡读卡器模块"),
    COMMON_SECURITY("通用设备外部安全认证模块"),
    COMMON_PRINTER("通用打印机"),
    COMMON_EMV("通用EMV流程处理"),
    COMMON_QPBOC("QPBOC流程处理"),
    COMMON_BARCODESCANNER("通用扫描头"),
    COMMON_BUZZER("通用蜂鸣器"),
    COMMON_INDICATOR_LIGHT("通用指示灯"),

    COMMON_CARDREADER("通用读卡设备"),

    EXTERNAL_PININPUT("外部PIN输入设备");
    /**
     * Set once per constant by the constructor and returned by toString.
     */
    private String label;

    DeviceType(String label) {
        this.label = label;
    }

    /**
     * Matches the constant name such as COMMON_PRINTER, not the label, so
     * fromName(type.toString()) throws IllegalArgumentException.
     */
    public static DeviceType fromName(String name) {
        return Enum.valueOf(DeviceType.class, name);
    }

    public static DeviceType[] allValues() {
        return values().clone();
    }

    public String toString() {
        return label;
    }
}
