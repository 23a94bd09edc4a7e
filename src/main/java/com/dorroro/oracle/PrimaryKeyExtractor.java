/*
 * Reads a result set of primary key columns into a PrimaryKeyInfo array, with one bean per row in
 * row order filled by ResultSetBeanMapper.
 */
package com.dorroro.oracle;

import com.dorroro.db.ResultSetBeanMapper;
import com.dorroro.db.ValueExtractor;
import com.dorroro.dbmeta.PrimaryKeyInfo;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

class PrimaryKeyExtractor implements ValueExtractor {
    final SchemaReader schemaReader;

    PrimaryKeyExtractor(SchemaReader schemaReader){
        this.schemaReader = schemaReader;
    }

    public PrimaryKeyInfo[] readPrimaryKeys(ResultSet rs) throws Exception {
        ResultSetMetaData meta = rs.getMetaData();
        ResultSetBeanMapper mapper = new ResultSetBeanMapper(meta, PrimaryKeyInfo.class);
        List list = new ArrayList();

        while (rs.next()) {
            PrimaryKeyInfo pk = new PrimaryKeyInfo();

            mapper.mapRow(rs, pk);
            list.add(pk);
        }

        // An empty result set yields an empty array, not null.
        return (PrimaryKeyInfo[]) list.toArray(new PrimaryKeyInfo[list.size()]);
    }

    @Override
    public Object extract(ResultSet rs) throws Exception {
        return readPrimaryKeys(rs);
    }
}
