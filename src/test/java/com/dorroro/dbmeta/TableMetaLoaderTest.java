package com.dorroro.dbmeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;

import java.sql.Connection;
import java.sql.Types;

import org.junit.Test;

/**
 * Table metadata from the driver and the DDL written from it, on the MariaDB of jdbc.properties.
 */
public class TableMetaLoaderTest {

	@Test
	public void copiesATableThroughItsMetadata() throws Exception {
		DbManager.setConfigKey("jdbc.properties");
		DbHelper.update("DROP TABLE IF EXISTS P16_SRC");
		DbHelper.update("DROP TABLE IF EXISTS P16_COPY");
		DbHelper.update("CREATE TABLE P16_SRC(ID INT NOT NULL, NAME VARCHAR(20) DEFAULT 'a', PRICE DECIMAL(10,2), PRIMARY KEY (ID))");
		TableMetaLoader.evictTable("P16_SRC");
		TableMetaLoader.evictTable("P16_COPY");

		TableMetadata src = TableMetaLoader.loadTable(null, null, "p16_src");
		assertEquals("P16_SRC", src.getName());
		assertEquals(3, src.getColumns().length);
		ColumnInfo price = src.getColumnByName("price");
		assertEquals(Types.DECIMAL, price.getDataType());
		assertEquals(10, price.getColumnSize());
		assertEquals(Integer.valueOf(2), price.getBufferLength());
		assertTrue(src.hasPrimaryKeyColumn("ID"));
		assertSame(src, TableMetaLoader.loadTable(null, null, "P16_SRC"));

		TableDdl ddl = new SqlTableDdl();
		src.setName("P16_COPY");
		Connection conn = DbManager.getConnection();
		try {
			ddl.createTable(conn, src);
			ColumnInfo note = new ColumnInfo();
			note.setColumn("NOTE");
			note.setDataType(Types.VARCHAR);
			note.setTypeName("VARCHAR");
			note.setColumnSize(40);
			note.setIsNullable("YES");
			ddl.addColumn(conn, src, note);
		} finally {
			DbManager.closeConnection(conn);
		}
		TableMetaLoader.evictTable("P16_SRC");
		TableMetadata copy = TableMetaLoader.loadTable(null, null, "P16_COPY");
		assertEquals(4, copy.getColumns().length);
		assertEquals("'a'", copy.getColumnByName("NAME").getRemarks());
		assertEquals(40, copy.getColumnByName("NOTE").getColumnSize());
		assertTrue(copy.hasPrimaryKeyColumn("ID"));
		DbHelper.update("INSERT INTO P16_COPY(ID, PRICE) VALUES(?, ?)", 1, 2.5);
		assertEquals("a", DbHelper.query("SELECT NAME FROM P16_COPY", DbHelper.arrayHandler));

		assertNull(TableMetaLoader.loadTable(null, null, "P16_NO_SUCH_TABLE"));
		assertNotNull(TableMetaLoader.getTableCache().get("P16_COPY"));
		DbManager.setConfigKey(null);
	}
}
