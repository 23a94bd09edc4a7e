/*
 * Maps each row of a table listing to a TableMetadata bean and stores it in targetMap under its
 * upper-case name, replacing any earlier entry with the same key. The map is filled as a side
 * effect, so extract returns null.
 */
package com.dorroro.oracle;

import com.dorroro.db.ResultSetBeanMapper;
import com.dorroro.db.ValueExtractor;
import com.dorroro.dbmeta.TableMetadata;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Map;

class TableRowHandler implements ValueExtractor {
	final SchemaReader schemaReader;
	private final Map targetMap;

	TableRowHandler(SchemaReader schemaReader, Map targetMap) {
		this.schemaReader = schemaReader;
		this.targetMap = targetMap;
	}

	@Override
	public Object extract(ResultSet rs) throws Exception {
		ResultSetMetaData meta = rs.getMetaData();

        ResultSetBeanMapper mapper = new ResultSetBeanMapper(meta,
            TableMetadata.class);

        while( rs.next() ) {
        	TableMetadata table = new TableMetadata();

			mapper.mapRow(rs, table);

			targetMap.put(table.getName().toUpperCase(), table);
		}

		return null;
	}
}
