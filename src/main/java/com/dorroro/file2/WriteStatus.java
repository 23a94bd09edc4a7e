/*
 * Write-command outcomes, each holding a Chinese message that toString returns in place of the
 * constant name, so logs show the message while fromName still expects the exact constant name.
 */
package com.dorroro.file2;

/**
 * 设备返回的写命令操作状态枚举类.
 */
public enum WriteStatus {
    /** 写文件命令成功 */
    CMD_SUCCESS("写入成功"),
    /** 文件数已满，新建文件失败 */
    CMD_FILENUM_EXCEED("文件数已满，建立文件失败"),
    /** 偏移量超过文件限制(越界) */
    CMD_OFFSET_EXCEED("写入偏移量超出文件限制(越界)"),
    /** 写入失败 */
    CMD_WRITE_FAILED("写入失败"),
    /** 文件名超长 */
    CMD_FILENAME_EXCEED("文件名超过 12 个字节");

    private String message;

    private WriteStatus(String message) {
        this.message = message;
    }

    /**
     * 根据状态名称获取状态常量
     * @param name 状态名称
     * @return 状态常量
     */
    public static WriteStatus fromName(String name) {
        return valueOf(WriteStatus.class, name);
    }

    /**
     * @return 状态常量列表的备份数组
     */
    public static WriteStatus[] valuesCopy() {
        // values() already yields a fresh array, so callers may modify the result freely.
        return (WriteStatus[]) values().clone();
    }

    @Override
    public String toString() {
        return message;
    }
}
