package com.dorroro.device2;

/**
 * 持续命令结果回调接口
 */

public interface ResultCallback {
    /**
     * 获取到命令执行结果
     *
     * @param result 命令执行结果
     */
    void onResult(CommandResult result);
}
