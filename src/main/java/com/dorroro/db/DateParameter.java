/*
 * Wraps a date value and binds it to a PreparedStatement parameter with the matching JDBC type.
 * The constructor fixes that type once, and setValue relies on it.
 */
package com.dorroro.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

/**
 * 封装日期参数
 */
public final class DateParameter
{

    private int sqlType = -1;

    private Object value;

    public DateParameter(Object value) throws SQLException
    {
        // Timestamp is tested before Date because Timestamp extends java.util.Date and would
        // otherwise be bound as a DATE.
        if (value == null)
        {
            throw new SQLException("不能传入一个NULL的值，如要传入，请使用" + SqlTypeValue.class.getName() + "类");
        }
        else if (value instanceof Timestamp)
        {
            sqlType = Types.TIMESTAMP;
        }
        else if (value instanceof Date)
        {
            sqlType = Types.DATE;
        }
        else
        {
            throw new SQLException("暂时不支持其它的数据类型");
        }

        this.value = value;
    }

    /**
     * 设置查询语句参数
     */
    public void setValue(PreparedStatement pStatement, int index) throws SQLException
    {
        switch (sqlType)
        {
        case Types.DATE:
            // sqlType is DATE only for non-Timestamp values, so this branch always runs and breaks
            // here; the fall-through into TIMESTAMP is not taken.
            if (!(value instanceof Timestamp))
            {
                // A java.sql.Date is passed as is; any other java.util.Date is rebuilt from its
                // epoch milliseconds.
                pStatement.setDate(index, value instanceof java.sql.Date ? (java.sql.Date) value
                        : new java.sql.Date(((Date) value).getTime()));
                break;
            }
        case Types.TIMESTAMP:
            pStatement.setTimestamp(index, (Timestamp) value);
            break;
        default:
            // sqlType的值是被内部控制的，所以不可能出现其它的数值
            throw new SQLException("暂时不支持其它类型的使用");
        }
    }
}
