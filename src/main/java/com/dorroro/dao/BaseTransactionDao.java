/*
 * Stores and reads transaction records in one table of the shared DatabaseManager. Subclasses
 * supply the mapping between a cursor row or ContentValues and a TransactionRecord. init must run
 * first: it takes the DatabaseManager instance, names the table and key column, and sets the flag
 * that every operation except execRawSql checks. Most updates and the single-record lookup match
 * rows on that key column. Queries that find no rows return null rather than an empty list, and
 * any failure is rethrown as PersistenceException carrying only the original message.
 */
package com.dorroro.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.dorroro.database.DatabaseManager;
import com.dorroro.exception.PersistenceException;
import com.dorroro.model.TransactionRecord;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTransactionDao implements TransactionDao {
    private static final String TAG = "TransactionDataDao";
    protected DatabaseManager dbManager;
    private boolean initialized = false;//是否已经初始化
    /**
     * These defaults never reach a query, because init overwrites both before any checked
     * operation can run.
     */
    private String tableName = "transaction_data";
    private String traceColumn = "trace";

    public BaseTransactionDao() {
    }

    /**
     * Looks up the column by name on every call; Cursor gives index -1 for a column it lacks. The
     * value is read twice, once for the log line and once to return.
     */
    protected String readColumn(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        Log.d(TAG, "name = " + name + " getColumnIndex = " + index + " value = " + cursor.getString(index));
        return cursor.getString(index);
    }

    /**
     * Subclass hook that builds a record from the cursor's current row.
     */
    protected abstract TransactionRecord toRecord(Cursor cursor);

    public List queryAll() throws PersistenceException {
        if (!this.initialized) {
            throw new PersistenceException("please init BaseDbManagerDao first!");
        } else {
            List transactionDataList = new ArrayList();
            Cursor cursor = null;

            try {
                cursor = this.dbManager.queryAll(this.tableName);
                // A missing cursor or zero rows yields null, so callers must check for null before
                // iterating.
                if (cursor == null || cursor.getCount() == 0) {
                    return null;
                }

                for (int i = 0; i < cursor.getCount(); ++i) {
                    // Each row is reached by absolute position, so the loop does not depend on
                    // where the cursor starts.
                    cursor.moveToPosition(i);
                    TransactionRecord record = this.toRecord(cursor);
                    Log.d(TAG, "查询到交易记录[" + (i + 1) + "]:" + record.toString());
                    transactionDataList.add(record);
                }

                cursor.close();
                return transactionDataList;
            } catch (Exception e) {
                throw new PersistenceException(e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public void insertRecord(TransactionRecord tdata) throws PersistenceException {
        if (!this.initialized) {
            throw new PersistenceException("please init BaseDbManagerDao first!");
        } else {
            try {
                this.dbManager.insert(this.tableName, this.toContentValues(tdata));
            } catch (Exception e) {
                throw new PersistenceException(e.getMessage());
            }
        }
    }

    public void insert(Object tdata) {
        // The cast runs before insertRecord's init check, so a non-TransactionRecord argument
        // throws ClassCastException rather than PersistenceException.
        this.insertRecord((TransactionRecord) tdata);
    }

    public void delete(String field) throws PersistenceException {
        if (!this.initialized) {
            throw new PersistenceException("please init BaseDbManagerDao first!");
        } else {
            try {
                // The key value is bound through the ? placeholder, so quotes in it need no
                // escaping; only the column name is concatenated into the SQL.
                this.dbManager.delete(this.tableName, String.valueOf(this.traceColumn) + " =?", new String[]{field});
            } catch (Exception e) {
                throw new PersistenceException(e.getMessage());
            }
        }
    }

    public void updateValues(String keyField, ContentValues list) throws PersistenceException {
        if (!this.initialized) {
            throw new PersistenceException("please init BaseDbManagerDao first!");
        } else {
            try {
                // keyField is used as the complete WHERE clause with no bound arguments. It must
                // therefore be a full condition, such as trace = '000123', and any quoting is the
                // caller's job.
                this.dbManager.update(this.tableName, list, keyField, new String[0]);
            } catch (Exception e) {
                throw new PersistenceException(e.getMessage());
            }
        }
    }

    public void updateRecord(String keyField, TransactionRecord tdata) throws PersistenceException {
        if (!this.initialized) {
            throw new PersistenceException("please init BaseDbManagerDao first!");
        } else {
            try {
                // Overwrites the columns that toContentValues fills, on every row whose key column
                // equals keyField.
                this.dbManager.update(this.tableName, this.toContentValues(tdata), String.valueOf(this.traceColumn) + " =?", new String[]{keyField});
            } catch (Exception e) {
                throw new PersistenceException(e.getMessage());
            }
        }
    }

    public void update(String keyField, Object tdata) {
        this.updateRecord(keyField, (TransactionRecord) tdata);
    }

    /**
     * Can be called again to point the DAO at another table or key column; the flag stays true.
     */
    public void init(String tablename, String field) {
        this.dbManager = DatabaseManager.getInstance();
        this.tableName = tablename;
        this.traceColumn = field;
        this.initialized = true;
    }

    public void updateRecordByColumn(String column, String keyField, TransactionRecord tdata) throws PersistenceException {
        if (!this.initialized) {
            throw new PersistenceException("please init BaseDbManagerDao first!");
        } else {
            try {
                // Like updateRecord, but matches on a column the caller chooses. The column name
                // goes into the SQL text as given, while the value is bound.
                this.dbManager.update(this.tableName, this.toContentValues(tdata), String.valueOf(column) + " =?", new String[]{keyField});
            } catch (Exception e) {
                throw new PersistenceException(e.getMessage());
            }
        }
    }

    public void updateColumn(String keyfield, String column, String value) throws PersistenceException {
        if (!this.initialized) {
            throw new PersistenceException("please init BaseDbManagerDao first!");
        } else {
            try {
                ContentValues columnValues = new ContentValues();
                columnValues.put(column, value);
                // String.valueOf turns a null keyfield into the text "null", which is then matched
                // literally.
                this.dbManager.update(this.tableName, columnValues, String.valueOf(this.traceColumn) + " =?", new String[]{String.valueOf(keyfield)});
            } catch (Exception e) {
                throw new PersistenceException(e.getMessage());
            }
        }
    }

    protected abstract ContentValues toContentValues(TransactionRecord record);

    public Object findByKey(String keyfield) {
        // Delegates to findRecord, so the same init check and null-on-miss result apply.
        return this.findRecord(keyfield);
    }

    public void deleteAll() throws PersistenceException {
        if (!this.initialized) {
            throw new PersistenceException("please init BaseDbManagerDao first!");
        } else {
            try {
                this.dbManager.clearTable(this.tableName);
            } catch (Exception e) {
                throw new PersistenceException(e.getMessage());
            }
        }
    }

    public TransactionRecord findRecord(String objKey) throws PersistenceException {
        if (!this.initialized) {
            throw new PersistenceException("please init BaseDbManagerDao first!");
        } else {
            Cursor cursor = null;
            try {
                // The key is embedded as a quoted literal with each single quote doubled. With key
                // column trace, for example, O'Neil becomes trace = 'O''Neil', and a null key
                // becomes 'null'.
                cursor = this.dbManager.queryWhere(this.tableName, String.valueOf(this.traceColumn) + " = " + "'" + String.valueOf(objKey).replace("'", "''") + "'");
                if (cursor == null || cursor.getCount() == 0) {
                    return null;
                }

                // Only one record is built, even when several rows share the key.
                TransactionRecord data = this.toRecord(cursor);
                Log.d(TAG, "查询到单笔交易记录:" + data.toString());
                cursor.close();
                return data;
            } catch (Exception e) {
                throw new PersistenceException(e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public List queryByCondition(String whereCondition) throws PersistenceException {
        if (!this.initialized) {
            throw new PersistenceException("please init BaseDbManagerDao first!");
        } else {
            List dataList = new ArrayList();
            Cursor cursor = null;

            try {
                // whereCondition is passed through as raw SQL text, so the caller supplies any
                // quoting.
                cursor = this.dbManager.queryWhere(this.tableName, whereCondition);
                if (cursor == null || cursor.getCount() == 0) {
                    return null;
                }

                int i;
                for (i = 0; i < cursor.getCount(); ++i) {
                    cursor.moveToPosition(i);
                    dataList.add(this.toRecord(cursor));
                }

                // Logging runs as a second pass after all rows are mapped, so a row that fails to
                // map aborts the query before anything is logged.
                Log.d(TAG, "查询到" + dataList.size() + "笔交易记录:");

                for (i = 0; i < dataList.size(); ++i) {
                    Log.d(TAG, "第" + (i + 1) + "笔交易数据:" + ((TransactionRecord) dataList.get(i)).toString());
                }

                cursor.close();
            } catch (Exception e) {
                throw new PersistenceException(e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Reached only after rows were found, so this method never returns an empty list.
            return dataList;
        }
    }

    /**
     * Skips the initialized check and uses dbManager directly, which only init assigns.
     */
    public void execRawSql(String strSql) throws PersistenceException {
        try {
            this.dbManager.execSql(strSql);
        } catch (Exception e) {
            throw new PersistenceException(e.getMessage());
        }
    }
}
