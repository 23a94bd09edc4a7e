package com.dorroro.db;

import java.io.FileReader;
import java.sql.Connection;
import java.util.Properties;

/**
 * The object tables of WEB-INF/sql/objects.sql in an in-memory H2 database in Oracle mode, for the
 * code whose Oracle SQL MariaDB can't run (KEY and PRECISION as plain column names). use() makes it
 * this thread's data source; release() drops it, so that no later test gets it as the only
 * registered data source.
 */
public class OracleModeDb {
	private static final Properties H2 = new Properties();
	static {
		H2.setProperty("driver_class", "org.h2.Driver");
		H2.setProperty("url", "jdbc:h2:mem:objects;MODE=Oracle;NON_KEYWORDS=KEY;DB_CLOSE_DELAY=-1");
		H2.setProperty("username", "sa");
		H2.setProperty("password", "");
	}

	public static void use() throws Exception {
		DbManager.setConfigKey(H2);
		DbHelper.update("drop all objects");
		Connection conn = DbManager.getConnection();
		try {
			new ScriptRunner(conn, true, true).runScript(new FileReader("src/main/webapp/WEB-INF/sql/objects.sql"));
		} finally {
			conn.close();
		}
	}

	public static void release() {
		DbManager.setConfigKey(null);
		DbManager.configs.remove(H2);
	}
}
