/*
 * Read-command outcomes, each with a Chinese message that toString returns instead of the constant
 * name, so fromName needs name() output, not toString() output.
 */
package com.dorroro.file2;

/**
 * 设备返回的读命令操作状态枚举类.
 */
public enum ReadStatus {
    /** 读文件命令成功 */
    CMD_SUCCESS("读文件成功"),
    /** 文件不存在 */
    CMD_FILE_NOT_EXIST("无对应的文件"),
    /** 文件名超长 */
    CMD_FILENAME_EXCEED("文件名超过 12 个字节"),
    /** 文件偏移量超过文件大小(越界) */
    CMD_OFFSET_EXCEED("偏移量超过文件大小(越界)"),
    /** 读文件失败 */
    CMD_READFILE_FAILED("读文件失败");

    private String message;

    private ReadStatus(String message) {
        this.message = message;
    }

    /**
     * 根据状态名称获取状态常量
     * @param name 状态名称
     * @return 状态常量
     */
    public static ReadStatus fromName(String name) {
        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for null.
        return valueOf(ReadStatus.class, name);
    }

    /**
     * @return 状态常量列表的备份数组
     */
    public static ReadStatus[] valuesCopy() {
        return (ReadStatus[]) values().clone();
    }

    @Override
    public String toString() {
        return message;
    }
}
