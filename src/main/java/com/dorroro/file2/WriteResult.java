/*
 * Wraps one write-command status, set by the constructor and never changed afterwards.
 */
package com.dorroro.file2;

/** 包含写文件命令返回的状态 */
public class WriteResult {
    private WriteStatus status;

    public WriteResult(WriteStatus status) {
        this.status = status;
    }

    public WriteStatus getStatus() {
        return status;
    }
}
