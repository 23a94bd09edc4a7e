/*
 * Assigns primary key rows to tables already in targetMap, keyed by upper-case table name. Rows
 * must arrive grouped by table, and when the table changes the collected keys are stored on the
 * previous table before collection restarts. Keys of unknown tables are discarded, and null is
 * returned.
 */
package com.dorroro.oracle;

import com.dorroro.db.ResultSetBeanMapper;
import com.dorroro.db.ValueExtractor;
import com.dorroro.dbmeta.PrimaryKeyInfo;
import com.dorroro.dbmeta.TableMetadata;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PrimaryKeyRowHandler implements ValueExtractor {

    final SchemaReader schemaReader;
    private final Map targetMap;

    PrimaryKeyRowHandler(SchemaReader schemaReader, Map targetMap) {
        this.schemaReader = schemaReader;
        this.targetMap = targetMap;
    }

    @Override
    public Object extract(ResultSet rs) throws Exception {
        ResultSetMetaData meta = rs.getMetaData();
        ResultSetBeanMapper mapper = new ResultSetBeanMapper(
            meta, PrimaryKeyInfo.class);
        List pkList = new ArrayList();
        String lastTable = null;

        while (rs.next()) {
            PrimaryKeyInfo pk = new PrimaryKeyInfo();
            mapper.mapRow(rs, pk);

            // Example: rows for ORDERS, ORDERS, ITEMS store a two-column key on ORDERS when ITEMS
            // appears; the first row never flushes because the list is empty.
            if (!pk.getTable().equalsIgnoreCase(lastTable) && pkList.size() > 0) {
                TableMetadata table = (TableMetadata) targetMap.get(lastTable);
                if (table != null)
                    table.setPrimaryKeys((PrimaryKeyInfo[]) pkList.toArray(
                    new PrimaryKeyInfo[pkList.size()]));
                pkList.clear();
            }

            pkList.add(pk);
            // Upper-case to match the map keys that TableRowHandler writes.
            lastTable = pk.getTable().toUpperCase();
        }

        // keys of the last table in the result
        if (pkList.size() > 0) {
            TableMetadata table = (TableMetadata) targetMap.get(lastTable);
            if (table != null)
                table.setPrimaryKeys((PrimaryKeyInfo[]) pkList.toArray(
                new PrimaryKeyInfo[pkList.size()]));
        }

        return null;
    }
}
