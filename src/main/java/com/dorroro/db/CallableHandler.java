package com.dorroro.db;

import java.sql.CallableStatement;

/**
 * 调用存储过程后，获取返回数据处理的接口
 */
public interface CallableHandler
{
    /**
     * 处理存储过程的结果
     */
    public Object handle(CallableStatement stmt) throws Exception;
}
