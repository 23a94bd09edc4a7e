package com.dorroro.db;

import java.sql.ResultSet;

/**
 * 
 * Title: 实体值抽取器接口
 * 
 */
public interface ValueExtractor
{
    /**
     * 抽取实体值
     * 
     * @param rs
     *            结果集
     * @return 实体JavaBean
     * @throws Exception
     *             查询异常
     */
    public Object extract(ResultSet rs) throws Exception;
}
