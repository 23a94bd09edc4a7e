package com.dorroro.sqllog;

import static org.junit.Assert.assertEquals;

import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;
import com.dorroro.db.ResultSetReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DML audit into LOG_ tables on the MariaDB of jdbc.properties (Oracle mode). The log table, its
 * sequence and TO_NUMBER, which MariaDB lacks, are made here.
 */
public class SqlLoggerTest {

	@BeforeClass
	public static void createTables() throws Exception {
		DbManager.setConfigKey("jdbc.properties");
		DbHelper.update("DROP TABLE IF EXISTS P16_ITEM");
		DbHelper.update("DROP TABLE IF EXISTS LOG_P16_ITEM");
		DbHelper.update("DROP SEQUENCE IF EXISTS LOG_P16_ITEM_SEQ");
		DbHelper.update("CREATE TABLE P16_ITEM(ID INT NOT NULL PRIMARY KEY, NAME VARCHAR(20))");
		DbHelper.update("CREATE TABLE LOG_P16_ITEM(LOG_ID NUMBER(16) NOT NULL PRIMARY KEY, LOG_USER_ID NUMBER(8) NOT NULL,"
				+ " LOG_TIME NUMBER(14) NOT NULL, LOG_NOTE VARCHAR2(255), LOG_FLAG VARCHAR2(34) NOT NULL,"
				+ " LOG_MARK VARCHAR2(34), ID INT, NAME VARCHAR(20))");
		DbHelper.update("CREATE SEQUENCE LOG_P16_ITEM_SEQ START WITH 1 INCREMENT BY 1 CACHE 20");
		DbHelper.update("CREATE OR REPLACE FUNCTION TO_NUMBER(S VARCHAR2) RETURN NUMBER(20) AS BEGIN RETURN S + 0; END;");
		DbHelper.update("DROP TABLE IF EXISTS P16_ITEM_LOG");
		DbHelper.update("CREATE TABLE P16_ITEM_LOG(LOG_ID NUMBER(16) NOT NULL PRIMARY KEY, LOG_USER_ID NUMBER(8) NOT NULL,"
				+ " LOG_TIME DATE NOT NULL, LOG_NOTE VARCHAR2(255), ID INT, NAME VARCHAR(20))");
		DbHelper.update("INSERT INTO P16_ITEM VALUES(1,'a'),(2,'b'),(3,'c'),(5,'e')");
		SqlLogger.registerTable("P16_ITEM");
	}

	@AfterClass
	public static void resetConfig() {
		DbManager.setConfigKey(null);
	}

	@After
	public void logout() {
		SqlLogger.setUserId(null);
	}

	private static Map lastLog() throws Exception {
		return (Map) DbHelper.query("SELECT LOG_USER_ID, LOG_NOTE, LOG_MARK, ID, NAME FROM LOG_P16_ITEM WHERE LOG_ID ="
				+ " (SELECT MAX(LOG_ID) FROM LOG_P16_ITEM)", rs -> {
					rs.next();
					return new ResultSetReader(rs).getRowAsMap();
				});
	}

	@Test
	public void logsDeletesUpdatesAndInserts() throws Exception {
		SqlLogger.setUserId(7L);
		assertEquals(1, DbHelper.update("DELETE FROM P16_ITEM WHERE ID=?", 2));
		Map log = lastLog();
		assertEquals("删除", log.get("LOG_NOTE"));
		assertEquals("b", log.get("NAME"));
		assertEquals(0, DbHelper.count("SELECT * FROM P16_ITEM WHERE ID=2"));

		assertEquals(1, DbHelper.update("UPDATE P16_ITEM SET NAME=? WHERE ID=?", "z", 1));
		log = lastLog();
		assertEquals("修改", log.get("LOG_NOTE"));
		assertEquals("z", log.get("NAME"));
		assertEquals(7L, ((Number) log.get("LOG_USER_ID")).longValue());

		assertEquals(1, DbHelper.update("INSERT INTO P16_ITEM(ID, NAME) VALUES(?, ?)", 4, "d"));
		log = lastLog();
		assertEquals("添加", log.get("LOG_NOTE"));
		assertEquals("d", DbHelper.query("SELECT NAME FROM P16_ITEM WHERE ID=4", DbHelper.arrayHandler));

		assertEquals(1, DbHelper.update("INSERT INTO P16_ITEM VALUES(?, ?)", 6, "f"));
		assertEquals("f", lastLog().get("NAME"));
		assertEquals("f", DbHelper.query("SELECT NAME FROM P16_ITEM WHERE ID=6", DbHelper.arrayHandler));
	}

	@Test
	public void logsEachExecutionWithItsOwnValues() throws Exception {
		SqlLogger.setUserId(8L);
		Connection conn = DbManager.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("UPDATE P16_ITEM SET NAME=? WHERE ID=?");
			ps.setString(1, "m");
			ps.setInt(2, 1);
			assertEquals(1, ps.executeUpdate());
			ps.setString(1, "n");
			ps.setInt(2, 3);
			assertEquals(1, ps.executeUpdate());
			assertEquals("n", lastLog().get("NAME"));
			ps.clearParameters();
			ps.setString(1, "o");
			ps.setInt(2, 1);
			assertEquals(1, ps.executeUpdate());
			ps.close();
		} finally {
			DbManager.closeConnection(conn);
		}
		assertEquals("o", lastLog().get("NAME"));
		assertEquals("n", DbHelper.query("SELECT NAME FROM P16_ITEM WHERE ID=3", DbHelper.arrayHandler));
		assertEquals("o", DbHelper.query("SELECT NAME FROM P16_ITEM WHERE ID=1", DbHelper.arrayHandler));
	}

	@Test
	public void copiesRowsByKeyIntoTheLogTable() throws Exception {
		Connection conn = DbManager.getConnection();
		try {
			LogTableCreator.insertLog(conn, "P16_ITEM", null, 9, "saved", new String[]{"ID"}, new Object[]{5});
		} finally {
			DbManager.closeConnection(conn);
		}
		Map row = (Map) DbHelper.query("SELECT LOG_USER_ID, LOG_NOTE, NAME FROM P16_ITEM_LOG WHERE ID=5", rs -> {
			rs.next();
			return new ResultSetReader(rs).getRowAsMap();
		});
		assertEquals("saved", row.get("LOG_NOTE"));
		assertEquals(9L, ((Number) row.get("LOG_USER_ID")).longValue());
		assertEquals("e", row.get("NAME"));
	}

	@Test
	public void logsNothingWithoutAUser() throws Exception {
		long logs = DbHelper.count("SELECT * FROM LOG_P16_ITEM");
		assertEquals(1, DbHelper.update("UPDATE P16_ITEM SET NAME=? WHERE ID=?", "y", 3));
		assertEquals(-1, SqlLogger.logSql("DELETE FROM P16_ITEM WHERE ID=?", 3));
		assertEquals(logs, DbHelper.count("SELECT * FROM LOG_P16_ITEM"));
	}
}
