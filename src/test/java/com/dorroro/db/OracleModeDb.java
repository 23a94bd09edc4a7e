package com.dorroro.db;

import java.io.FileReader;
import java.sql.Connection;

/**
 * The object tables of WEB-INF/sql/objects.sql in the table sync's data source (objects.properties: H2 in
 * Oracle mode), for the code whose Oracle SQL MariaDB can't run (KEY and PRECISION as plain column
 * names). use() empties it, loads objects.sql and makes it this thread's data source; select() makes it
 * this thread's again after the sync, which leaves the thread on the default; release() drops it, so
 * that no later test gets it as the only registered data source.
 */
public class OracleModeDb {
	private static final String KEY = "objects.properties";

	public static void use() throws Exception {
		select();
		DbHelper.update("drop all objects");
		Connection conn = DbManager.getConnection();
		try {
			new ScriptRunner(conn, true, true).runScript(new FileReader("src/main/webapp/WEB-INF/sql/objects.sql"));
		} finally {
			conn.close();
		}
	}

	public static void select() {
		DbManager.setConfigKey(KEY);
	}

	public static void release() {
		DbManager.setConfigKey(null);
		DbManager.configs.remove(KEY);
	}
}
