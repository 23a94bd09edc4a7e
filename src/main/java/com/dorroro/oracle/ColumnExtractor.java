/*
 * Turns a result set of column descriptions into a ColumnInfo array in row order.
 * ResultSetBeanMapper copies each row into a bean, and the SQL type is derived from the type name,
 * size and buffer length through the TypeMapper for the current database.
 */
package com.dorroro.oracle;

import com.dorroro.db.DbManager;
import com.dorroro.db.ResultSetBeanMapper;
import com.dorroro.db.ValueExtractor;
import com.dorroro.dbmeta.ColumnInfo;
import com.dorroro.dbmeta.TypeMapper;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

class ColumnExtractor implements ValueExtractor {
    final SchemaReader schemaReader;

    ColumnExtractor(SchemaReader schemaReader){
        this.schemaReader = schemaReader;
    }

    public ColumnInfo[] readColumns(ResultSet rs) throws Exception {
        ResultSetMetaData meta = rs.getMetaData();
        ResultSetBeanMapper mapper = new ResultSetBeanMapper(meta, ColumnInfo.class);
        List list = new ArrayList();
        TypeMapper typeMapper = TypeMapper.forDatabase(DbManager.getDbmsType());

        while (rs.next()) {
            ColumnInfo ci = new ColumnInfo();
            mapper.mapRow(rs, ci);

            // The type code is computed here from the mapped name and sizes.
            ci.setDataType(typeMapper.toSqlType(ci.getTypeName(), ci.getColumnSize(), ci.getBufferLength()));

            list.add(ci);
        }

        // An empty result set yields an empty array, not null.
        return (ColumnInfo[]) list.toArray(new ColumnInfo[list.size()]);
    }

    @Override
    public Object extract(ResultSet rs) throws Exception {
        return readColumns(rs);
    }
}
