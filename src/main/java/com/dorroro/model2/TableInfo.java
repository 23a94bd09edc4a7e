/*
 * Groups a table's code, short name and a list of ColumnInfo, and can print them to standard
 * output.
 */
package com.dorroro.model2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TableInfo {
    private String tableName;
    private String tableCode;
    private List columns = new ArrayList();

    public String getTableName() {
        return tableName;
    }

    /**
     * tableCode must be set first, because that many characters plus one separator are cut off:
     * code "AB" with "AB.ITEMS" gives "ITEMS". A null code throws NullPointerException, and a name
     * that is too short throws StringIndexOutOfBoundsException.
     */
    public void setTableName(String fullName) {
        this.tableName = fullName.substring(tableCode.length() + 1);
    }

    public void setColumns(List columns) {
        this.columns = columns;
    }

    public String getTableCode() {
        return tableCode;
    }

    public void setTableCode(String code) {
        tableCode = code;
    }

    public List getColumns() {
        return columns;
    }

    public void printTable() {
        System.out.println("_____________________");
        System.out.println(tableName);
        Iterator it = columns.iterator();
        while(it.hasNext()) {
            // Each element must be a ColumnInfo or the cast fails; five lines are printed per
            // column.
            ColumnInfo info = (ColumnInfo)it.next();

            System.out.println(info.getCode());
            System.out.println(info.getType());
            System.out.println(info.jdbcType());
            System.out.println(info.getLength());
            System.out.println(info.getPrecision());
        }
    }
}
