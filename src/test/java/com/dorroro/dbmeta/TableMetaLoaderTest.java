package com.dorroro.dbmeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;
import com.dorroro.metadata.TableMetadataReader;

import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Types;

import org.junit.Test;

/**
 * Table metadata from the driver and the DDL written from it, on the MariaDB of jdbc.properties;
 * SQL Server's sp_* answers, given by H2, read by TableMetadataReader.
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

		conn = DbManager.getConnection();
		try {
			ddl.alterColumnNames(conn, copy, null, new String[] { "NOTE" }, null);
		} finally {
			DbManager.closeConnection(conn);
		}
		TableMetaLoader.evictTable("P16_COPY");
		assertEquals(3, TableMetaLoader.loadTable(null, null, "P16_COPY").getColumns().length);
		assertNull(TableMetaLoader.loadTable(null, null, "P16_NO_SUCH_TABLE"));
		assertNotNull(TableMetaLoader.getTableCache().get("P16_COPY"));
		DbManager.setConfigKey(null);
	}

	@Test
	public void findsOnlyTablesOfTheConnectionsOwnDatabase() throws Exception {
		DbManager.setConfigKey("jdbc.properties");
		DbHelper.update("CREATE TABLE IF NOT EXISTS p17db.P42_ELSEWHERE(ID INT)");
		TableMetaLoader.evictTable("P42_ELSEWHERE");
		assertNull(TableMetaLoader.loadTable(null, null, "P42_ELSEWHERE"));
		DbManager.setConfigKey(null);
	}

	@Test
	public void readsEachColumnFieldFromItsOwnSpColumnsColumn() throws Exception {
		final Connection h2 = DriverManager.getConnection("jdbc:h2:mem:");
		final String[] answers = { "sp_tables", "select 'SHOP' TABLE_QUALIFIER, 'dbo' TABLE_OWNER, 'ITEM' TABLE_NAME,"
				+ " 'TABLE' TABLE_TYPE, null REMARKS", "sp_columns", "select 'PRICE' COLUMN_NAME, 'numeric' TYPE_NAME,"
				+ " 10 PRECISION, 12 LENGTH, 2 SCALE, 1 NULLABLE, 'price' REMARKS, '((0))' COLUMN_DEF, 3 SQL_DATA_TYPE,"
				+ " 0 SQL_DATETIME_SUB, 5 CHAR_OCTET_LENGTH, 4 ORDINAL_POSITION, 'YES' IS_NULLABLE", "sp_pkeys",
				"select 'ID' COLUMN_NAME, 1 KEY_SEQ, 'PK_ITEM' PK_NAME" };
		Connection conn = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Connection.class },
				(p, m, a) -> Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { CallableStatement.class },
						(st, sm, sa) -> {
							for (int i = 0; i < answers.length; i += 2)
								if (sm.getName().equals("getResultSet") && ((String) a[0]).contains(answers[i]))
									return h2.createStatement().executeQuery(answers[i + 1]);
							return sm.getReturnType() == boolean.class ? Boolean.FALSE : null;
						}));
		TableMetadata item = new TableMetadataReader().getTable(conn, "ITEM");
		ColumnInfo price = item.getColumns()[0];
		assertEquals(10, price.getColumnSize());
		assertEquals(Integer.valueOf(2), price.getBufferLength());
		assertEquals(Types.DOUBLE, price.getDataType());
		assertEquals(1, price.getNullable());
		assertEquals(5, price.getCharOctetLength());
		assertEquals(4, price.getOrdinal());
		assertEquals("((0))", price.getRemarks());
		assertEquals("price", price.getColumnDefault());
		assertEquals("dbo", price.getSchema());
		h2.close();
	}
}
