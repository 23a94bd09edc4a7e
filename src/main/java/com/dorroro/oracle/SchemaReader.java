/*
 * Reads schema metadata for the current Oracle user from the USER_ dictionary views into
 * TableMetadata objects. A single table is read with its columns and primary key through separate
 * queries. The whole schema is loaded in three passes: tables, then all columns, then all primary
 * key columns. Each later pass is ordered by table name so that the row handlers can group rows,
 * and results go into the caller's map, keyed by upper-case table name.
 */
package com.dorroro.oracle;

import com.dorroro.json.ConfigParser;
import com.dorroro.db.DbHelper;
import com.dorroro.dbmeta.ColumnInfo;
import com.dorroro.dbmeta.PrimaryKeyInfo;
import com.dorroro.dbmeta.TableMetadata;

import java.sql.Connection;
import java.util.Map;

import org.apache.commons.collections.FastHashMap;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SchemaReader {

    private Log log = LogFactory.getLog( SchemaReader.class );

    /**
     * Set once in the constructor; the loading methods below build their own statements.
     */
    public final String tableSql;
    public final String columnSql;
    public final String primaryKeySql;

    /**
     * Loads the whole schema with a null connection and prints it as text through ConfigParser.
     */
    public static void main(String[] args) throws Exception {
        SchemaReader sr = new SchemaReader();
        Map tables = sr.loadSchema(null, null);
        System.out.println( ConfigParser.toText(tables) );
    }

    public SchemaReader() {
        tableSql = "SELECT * FROM USER_TABLES WHERE 1=1";
        columnSql = "SELECT a.COLUMN_NAME AS column_Name, " +
            "      a.DATA_TYPE      AS type_Name, " +
            "      a.DATA_LENGTH    AS column_Size, " +
            "      (CASE WHEN a.DATA_SCALE IS NULL THEN 0 ELSE a.DATA_SCALE END)    " +
            " AS decimal_Digits, " +
            "      (CASE WHEN a.NULLABLE='Y' THEN 'YES' ELSE 'NO' END) " +
            "      AS is_NullAble, " +
            "      b.COMMENTS       AS remarks, " +
            "      b.TABLE_NAME     AS TABLE_NAME " +
            " FROM USER_TAB_COLUMNS a, USER_COL_COMMENTS b WHERE a.COLUMN_NAME = b.COLUMN_NAME " +
            "  AND a.TABLE_NAME = b.TABLE_NAME";
        primaryKeySql = "SELECT OWNER AS OWNER, CONSTRAINT_NAME AS pk_Name, TABLE_NAME " +
            "AS table_Name, COLUMN_NAME AS column_Name, POSITION AS key_Seq " +
            "FROM USER_CONS_COLUMNS WHERE 1=1";
    }

    /**
     * A null DATA_SCALE is reported as 0, and NULLABLE 'Y' as 'YES' with anything else as 'NO';
     * the join with USER_COL_COMMENTS supplies each column's comment as remarks.
     */
    private ColumnInfo[] getColumns(Connection cn, TableMetadata table) throws Exception {
        final String sql = "SELECT a.COLUMN_NAME AS column_Name, " +
            "      a.DATA_TYPE      AS type_Name, " +
            "      a.DATA_LENGTH    AS column_Size, " +
            "      (CASE WHEN a.DATA_SCALE IS NULL THEN 0 ELSE a.DATA_SCALE END)    " +
            " AS decimal_Digits, " +
            "      (CASE WHEN a.NULLABLE='Y' THEN 'YES' ELSE 'NO' END) " +
            "      AS is_NullAble, " +
            "      b.COMMENTS       AS remarks, " +
            "      b.TABLE_NAME     AS TABLE_NAME " +
            " FROM USER_TAB_COLUMNS a, USER_COL_COMMENTS b WHERE a.COLUMN_NAME = b.COLUMN_NAME " +
            "  AND a.TABLE_NAME = b.TABLE_NAME AND a.TABLE_NAME = ?";

        return (ColumnInfo[]) DbHelper.query(cn, sql, new Object[]{table.getName()},
            new ColumnExtractor(this));
    }

    /**
     * Order matters: the table pass fills the map before the column and key passes look tables up
     * in it, and rows for tables not in the map are dropped.
     */
    private void loadTablesAndColumns(Connection cn, Map tables) throws Exception {
        final String sql = "SELECT * FROM USER_TABLES WHERE 1=1";

        DbHelper.query(cn, sql, new TableRowHandler(this, tables));
        // ORDER BY TABLE_NAME keeps each table's columns contiguous, which ColumnRowHandler needs
        // for grouping.
        final String colSql = "SELECT a.COLUMN_NAME AS column_Name, " +
            "      a.DATA_TYPE      AS type_Name, " +
            "      a.DATA_LENGTH    AS column_Size, " +
            "      (CASE WHEN a.DATA_SCALE IS NULL THEN 0 ELSE a.DATA_SCALE END)    " +
            " AS decimal_Digits, " +
            "      (CASE WHEN a.NULLABLE='Y' THEN 'YES' ELSE 'NO' END) " +
            "      AS is_NullAble, " +
            "      b.COMMENTS       AS remarks, " +
            "      b.TABLE_NAME     AS TABLE_NAME " +
            " FROM USER_TAB_COLUMNS a, USER_COL_COMMENTS b WHERE a.COLUMN_NAME = b.COLUMN_NAME " +
            "  AND a.TABLE_NAME = b.TABLE_NAME ORDER BY a.TABLE_NAME ASC";

        DbHelper.query(cn, colSql, new ColumnRowHandler(this, tables));

        // Only columns of constraints of type 'P' are kept, ordered by table for
        // PrimaryKeyRowHandler.
        final String pkSql = "SELECT OWNER AS OWNER, CONSTRAINT_NAME AS pk_Name, TABLE_NAME " +
            "AS table_Name, COLUMN_NAME AS column_Name, POSITION AS key_Seq " +
            "FROM USER_CONS_COLUMNS WHERE 1=1 " +
            "AND CONSTRAINT_NAME IN (SELECT CONSTRAINT_NAME " +
            "FROM USER_CONSTRAINTS WHERE CONSTRAINT_TYPE = 'P') ORDER BY TABLE_NAME ASC";

        DbHelper.query(cn, pkSql, new PrimaryKeyRowHandler(this, tables));
    }

    /**
     * The = subquery relies on a table having at most one constraint of type 'P'.
     */
    private PrimaryKeyInfo[] getPrimaryKeys(Connection cn, TableMetadata table) throws Exception {
        final String sql = "SELECT OWNER AS OWNER, CONSTRAINT_NAME AS pk_Name, TABLE_NAME " +
            "AS table_Name, COLUMN_NAME AS column_Name, POSITION AS key_Seq " +
            "FROM USER_CONS_COLUMNS WHERE 1=1 " +
            "AND CONSTRAINT_NAME = " +
            "(SELECT CONSTRAINT_NAME " +
            "FROM USER_CONSTRAINTS WHERE TABLE_NAME = ? AND CONSTRAINT_TYPE = 'P')";

        return (PrimaryKeyInfo[]) DbHelper.query(cn, sql, new Object[]{table.getName()},
            new PrimaryKeyExtractor(this));

    }

    /**
     * Passes a null connection on to the two-argument form.
     */
    public TableMetadata getTable(String table) throws Exception {
        return getTable(null, table);
    }

    /**
     * Returns null when USER_TABLES has no row for the name; the comparison is exact, so the name
     * must match the case stored in the dictionary.
     */
    public TableMetadata getTable(Connection cn, String table) throws Exception {
        final String sql = "SELECT * FROM USER_TABLES WHERE 1=1 AND TABLE_NAME=?";

        TableMetadata ti = (TableMetadata) DbHelper
            .query(cn, sql, new Object[]{table}, TableMetadata.class);

        if (ti == null)
            return ti;

        // Columns and keys are read with two more queries on the same connection.
        ti.setColumns(getColumns(cn, ti));
        ti.setPrimaryKeys(getPrimaryKeys(cn, ti));

        return ti;
    }

    /**
     * Fills tables in place, or a new FastHashMap when tables is null, so callers should use the
     * returned map.
     */
    public Map loadSchema(Connection cn, Map tables) throws Exception {
		if( tables == null )
			tables = new FastHashMap();

		loadTablesAndColumns(cn, tables);

		return tables;
    }
}
