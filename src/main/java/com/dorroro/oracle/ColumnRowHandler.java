/*
 * Distributes column rows over tables already in targetMap, which is keyed by upper-case table
 * name. Rows must arrive grouped by table, as the ORDER BY in SchemaReader arranges. Each time the
 * table changes, the collected columns are stored on the previous table and collection restarts.
 * Columns of tables missing from the map are dropped, and null is returned because the work is
 * done by side effect.
 */
package com.dorroro.oracle;

import com.dorroro.db.ResultSetBeanMapper;
import com.dorroro.db.ValueExtractor;
import com.dorroro.dbmeta.ColumnInfo;
import com.dorroro.dbmeta.TableMetadata;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ColumnRowHandler implements ValueExtractor {

    final SchemaReader schemaReader;
    private final Map targetMap;

    ColumnRowHandler(SchemaReader schemaReader, Map targetMap) {
        this.schemaReader = schemaReader;
        this.targetMap = targetMap;
    }

    @Override
    public Object extract(ResultSet rs) throws Exception {
        ResultSetMetaData meta = rs.getMetaData();

        ResultSetBeanMapper mapper = new ResultSetBeanMapper(meta,
            ColumnInfo.class);

        List colsList = new ArrayList();
        String lastTable = null;

        while (rs.next()) {
            ColumnInfo col = new ColumnInfo();
            mapper.mapRow(rs, col);

            // Example: rows for EMP, EMP, DEPT store two columns on EMP when the first DEPT row
            // arrives, and the comparison ignores case. On the first row the list is empty, so
            // nothing is flushed.
            if (!col.getTable().equalsIgnoreCase(lastTable) && colsList.size() > 0) {
                TableMetadata table = (TableMetadata) targetMap.get(lastTable);
                if (table != null) {
                    table.setColumns((ColumnInfo[]) colsList.toArray(
                        new ColumnInfo[colsList.size()]));
                }

                colsList.clear();
            }

            colsList.add(col);
            // Kept upper-case to match the keys that TableRowHandler writes.
            lastTable = col.getTable().toUpperCase();
        }

        // columns of the last table in the result
        if (colsList.size() > 0) {
            TableMetadata table = (TableMetadata) targetMap.get(lastTable);
            if (table != null) {
                table.setColumns((ColumnInfo[]) colsList.toArray(
                    new ColumnInfo[colsList.size()]));
            }
        }

        return null;
    }
}
