/*
 * Walks a JDBC result set held by a ResultSetWrapper and turns each row into a map from column
 * name to a value converted by column type. hasNext moves the cursor at most once per row, tracked
 * by the consumed flag, and next reads whichever row the cursor is on. Callers therefore call
 * hasNext before each next.
 */
package com.dorroro.query;

import com.dorroro.db.ClobUtils;
import com.dorroro.db.DbManager;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;

import java.util.Iterator;
import java.util.Map;

/**
 * 行迭代器
 */
class ResultRowIterator implements Iterator {
    final ResultSetWrapper source;
    /**
     * One map is reused for every row, so each next returns the same instance overwritten with the
     * new row's values; callers that keep rows must copy them.
     */
    private Map rowMap;
    private boolean consumed;
    private boolean hasMore;// 为false表示游标停留在行尾

    ResultRowIterator(ResultSetWrapper source) {
        this.source = source;
        rowMap = new CaseInsensitiveMap(true);
        // Starting as consumed makes the first hasNext move the cursor onto the first row.
        this.consumed = true;
        this.hasMore = false;
    }

    public Map readRow() {
        try {
            for (int i = 0; i < source.columnNames.length; i++) {
                Object oVal;
                // SQL NULL is stored as a null entry before type dispatch, so the getLong and
                // getDouble calls below never turn it into 0.
                if (source.resultSet.getObject(source.columnNames[i]) == null) {
                    rowMap.put(source.columnNames[i], null);
                    continue;
                }
                switch (source.columnTypes[i]) {
                    // Integer column kinds become Long, and NUMERIC, DECIMAL, DOUBLE and FLOAT all
                    // become Double.
                    case java.sql.Types.TINYINT:
                    case java.sql.Types.SMALLINT:
                    case java.sql.Types.INTEGER:
                        rowMap.put(source.columnNames[i], source.resultSet.getLong(source.columnNames[i]));
                        break;
                    case java.sql.Types.NUMERIC:
                    case java.sql.Types.DECIMAL:
                    case java.sql.Types.DOUBLE:
                    case java.sql.Types.FLOAT:
                        rowMap.put(source.columnNames[i], source.resultSet.getDouble(source.columnNames[i]));
                        break;

                    case java.sql.Types.CHAR:
                    case java.sql.Types.NCHAR:
                    case java.sql.Types.VARCHAR:
                    case java.sql.Types.NVARCHAR:
                        // String columns pass through StringUtils2.decrypt with the database
                        // password and username, then through normalize when the wrapper's
                        // useMetaData flag is set. CLOB text gets the same normalize step but is
                        // not decrypted.
                        oVal = StringUtils2.decrypt(source.resultSet.getString(source.columnNames[i]), DbManager.getPassword(), DbManager.getUsername());
                        if (this.source.useMetaData) {
                            oVal = StringUtils2.normalize((String) oVal);
                        }
                        rowMap.put(source.columnNames[i], oVal);
                        break;
                    case java.sql.Types.DATE:
                    case java.sql.Types.TIMESTAMP:
                        rowMap.put(source.columnNames[i], source.resultSet
                                .getTimestamp(source.columnNames[i]));
                        break;
                    case java.sql.Types.TIME:
                        rowMap.put(source.columnNames[i], source.resultSet
                                .getTime(source.columnNames[i]));
                        break;
                    case java.sql.Types.CLOB: {
                        oVal = ClobUtils
                                .clobToString(source.resultSet.getClob(source.columnNames[i]));
                        if (this.source.useMetaData) {
                            oVal = StringUtils2.normalize((String) oVal);
                        }
                        rowMap.put(source.columnNames[i], oVal);
                        break;
                    }
                    case java.sql.Types.BLOB:
                        // BLOB content is never read; the column maps to a fixed message string.
                        rowMap.put(source.columnNames[i], "BLOB 字段暂时不支持");
                        break;
                    default:
                        rowMap.put(source.columnNames[i], source.resultSet
                                .getObject(source.columnNames[i]));
                        break;
                }
            }
            return rowMap;
        } catch (Exception ex) {
            // The exception is rethrown unchecked because Iterator methods cannot declare checked
            // exceptions; consumed is still set in finally.
            throw new RuntimeException(ex);
        } finally {
            consumed = true;
        }
    }

    @Override
    public boolean hasNext() {
        try {
            // The cursor moves only if the previous row was read, so repeated hasNext calls return
            // the same answer.
            if (consumed) {
                hasMore = source.resultSet.next();
            }
            return hasMore;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            consumed = false;
        }
    }

    @Override
    public Object next() {
        return readRow();
    }

    /**
     * Does nothing; rows cannot be removed through this iterator.
     */
    @Override
    public void remove() {
    }
}
