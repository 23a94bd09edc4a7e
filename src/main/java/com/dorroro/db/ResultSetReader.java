/*
 * Wraps a JDBC ResultSet and returns the current row's column values as Java objects chosen by
 * each column's SQL type. The constructor maps every column label to its 1-based index once, so
 * getValueByLabel can turn a label into an index and delegate to getValue. advance moves the
 * cursor, and getValue, getValueByLabel and getRowAsMap read whichever row it is on. Character
 * columns go through StringUtils2.decrypt with DbManager's credentials, as in ResultSetBeanMapper,
 * which also takes its labels from columnLabelOrName.
 */
package com.dorroro.db;

import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

public class ResultSetReader
{
    private ResultSet resultSet = null;

    private ResultSetMetaData metaData = null;

    /** 列索引映射，key列标签，value列索引 */
    private Map columnIndexMap = new CaseInsensitiveMap(true);

    public ResultSetReader(ResultSet rs) throws Exception
    {
        resultSet = rs;
        metaData = rs.getMetaData();

        // Labels come from columnLabelOrName; if two columns share a label, put keeps the later
        // index.
        for (int i = 1; i <= metaData.getColumnCount(); ++i)
        {
            String columnLabel = columnLabelOrName(metaData, i);

            columnIndexMap.put(columnLabel, new Integer(i));
        }
    }

    /**
     * The label is preferred so SQL aliases take effect; a null or empty label falls back to the
     * column name.
     */
    public static String columnLabelOrName(ResultSetMetaData metaData,
            int columnIndex) throws SQLException
    {
        String columnLabel = metaData.getColumnLabel(columnIndex);

        if (columnLabel == null || columnLabel.isEmpty())
        {
            columnLabel = metaData.getColumnName(columnIndex);
        }

        return columnLabel;
    }

    /**
     * 根据列索引获得对应的值，列索引从1开始
     * 
     * @param columnIndex
     *            列索引
     * @return 对应列值
     * @throws Exception
     */
    public Object getValue(int columnIndex) throws Exception
    {
        // Indexes are 1-based, as in JDBC: with three columns, 0 and 4 are rejected.
        if (columnIndex < 1 || columnIndex > metaData.getColumnCount())
        {
            throw new Exception("列索引不正确 " + columnIndex);
        }

        // NULL is detected through getObject first, so the primitive getters below, which return 0
        // or false for NULL, are never used for it.
        if (resultSet.getObject(columnIndex) == null)
        {
            return null;
        }

        Object value = null;
        int columnType = metaData.getColumnType(columnIndex);

        switch (columnType) {
        case Types.LONGNVARCHAR:
        case Types.NVARCHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case Types.CHAR:
            String text = resultSet.getString(columnIndex);

            value = StringUtils2.decrypt(text, DbManager.getPassword(),
                    DbManager.getUsername());
            break;
        case Types.BOOLEAN:
            value = resultSet.getBoolean(columnIndex);
            break;
        case Types.REAL:
        case Types.FLOAT:
            value = resultSet.getFloat(columnIndex);
            break;
        case Types.DOUBLE:
            value = resultSet.getDouble(columnIndex);
            break;
        case Types.INTEGER:
        case Types.SMALLINT:
            value = resultSet.getInt(columnIndex);
            break;
        case Types.BIGINT:
            value = resultSet.getLong(columnIndex);
            break;
        case Types.BLOB:
            value = BlobUtils.toBytes(resultSet.getBlob(columnIndex));
            break;
        case Types.BIT:
            value = resultSet.getInt(columnIndex);
            break;
        case Types.CLOB:
            value = ClobUtils.clobToString(resultSet.getClob(columnIndex));
            break;
        case Types.TINYINT:
            value = resultSet.getShort(columnIndex);
            break;
        case Types.LONGVARBINARY:
        case Types.BINARY:
            value = BlobUtils.toBytes(resultSet.getBlob(columnIndex));
            break;
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
            value = resultSet.getTimestamp(columnIndex);
            break;
        case Types.NUMERIC:
        case Types.DECIMAL:
            // Scale picks the Java type: a DECIMAL(10,2) column has scale 2 and gives a Double,
            // while scale 0 gives a Long.
            int scale = metaData.getScale(columnIndex);
            if (scale > 0)
            {
                value = resultSet.getDouble(columnIndex);
            }
            else
            {
                value = resultSet.getLong(columnIndex);
            }

            break;
        default:
            value = resultSet.getObject(columnIndex);
            break;
        }

        return value;
    }

    /**
     * 根据列标签获取列值
     * 
     * @param columnLabel
     *            列标签
     * @return 列值
     * @throws Exception
     */
    public Object getValueByLabel(String columnLabel) throws Exception
    {
        // An unknown label throws instead of returning null, which keeps a missing column apart
        // from a NULL value.
        if (!columnIndexMap.containsKey(columnLabel))
        {
            throw new Exception("未定义列 " + columnLabel);
        }

        int columnIndex = ((Integer) columnIndexMap.get(columnLabel)).intValue();

        return getValue(columnIndex);
    }

    /**
     * 移动指针，移动到下一行
     * 
     * @return 是否还有数据
     * @throws Exception
     */
    public boolean advance() throws Exception
    {
        // A new ResultSet sits before its first row, so advance must return true before any value
        // is read.
        return resultSet.next();
    }

    /**
     * 获取当前行的一个Map组织，key为列标签，value为列值
     * 
     * @throws Exception
     * @return 当前行的Map，
     */
    public Map getRowAsMap() throws Exception
    {
        // A new map is built on each call, with a value, possibly null, under every column label.
        Map rowMap = new CaseInsensitiveMap(true);
        for (int i = 1; i <= metaData.getColumnCount(); ++i)
        {
            String columnLabel = columnLabelOrName(metaData, i);

            Object columnValue = getValue(i);
            rowMap.put(columnLabel, columnValue);
        }

        return rowMap;
    }
}
