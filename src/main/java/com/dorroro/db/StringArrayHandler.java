/*
 * Collects the first column of every row as a string, each passed through StringUtils2.convert
 * with DbManager's getPassword and getUsername values, and returns them in row order.
 */
package com.dorroro.db;

import com.dorroro.util5.StringUtils2;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理字符串结果集映射成字符串数组
 */
public class StringArrayHandler implements ValueExtractor
{
    public String[] toStringArray(ResultSet rs) throws SQLException
    {
        List list = new ArrayList();
        while (rs.next())
        {
            list.add(StringUtils2.convert(rs.getString(1), DbManager.getPassword(), DbManager.getUsername()));
        }
        // An empty result set gives an empty array, never null.
        return (String[]) list.toArray(new String[list.size()]);
    }

    @Override
    public Object extract(ResultSet rs) throws Exception
    {
        return this.toStringArray(rs);
    }
}
