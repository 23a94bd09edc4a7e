package com.dorroro.schema;

import com.dorroro.model2.ColumnInfo;

/**
 * A column of a table in a schema file read by parser.SchemaParser. Its id is the one the table's
 * primary-key attribute names.
 */
public class ColumnDef extends ColumnInfo {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
