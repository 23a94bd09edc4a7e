package com.dorroro.schema;

import java.util.ArrayList;
import java.util.List;

/**
 * A table in a schema file read by parser.SchemaParser: its code, its name, its columns in file
 * order and the column that is its primary key.
 */
public class TableDef {
    private String code;
    private String name;
    private List columns = new ArrayList();
    private ColumnDef primaryKey;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getColumns() {
        return columns;
    }

    public ColumnDef getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(ColumnDef primaryKey) {
        this.primaryKey = primaryKey;
    }
}
