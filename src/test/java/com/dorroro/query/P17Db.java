package com.dorroro.query;

import com.dorroro.db.DbManager;
import com.dorroro.db.ParamUtils;

import java.util.Map;
import java.util.Properties;

/**
 * Test helper: points DbManager at the MariaDB database of these tests (p17.url, p17.user,
 * p17.password) and fills it from Q_TEST.xml once.
 */
public class P17Db {
	public static final String FILE = "/com/dorroro/query/Q_TEST.xml";
	private static boolean ready;

	public static void connect() throws Exception {
		if (!ready) {
			Properties p = new Properties();
			p.setProperty("driver_class", "org.mariadb.jdbc.Driver");
			p.setProperty("url", System.getProperty("p17.url", "jdbc:mariadb://localhost:3306/p17db"));
			p.setProperty("username", System.getProperty("p17.user", "p17"));
			p.setProperty("password", System.getProperty("p17.password", "p17pass"));
			p.setProperty("dbms", "mysql");
			p.setProperty("meta.load.method", "driver");
			DbManager.registerConfig(p, "p17");
		}
		DbManager.setConfigKey("p17");
		if (!ready) {
			QueryExecutor.executeProc(FILE, "Q_SETUP", null);
			ready = true;
		}
	}

	public static void disconnect() {
		DbManager.setConfigKey(null);
	}

	public static Map params(Object... kv) {
		String[] k = new String[kv.length / 2];
		Object[] v = new Object[kv.length / 2];
		for (int i = 0; i < k.length; i++) {
			k[i] = (String) kv[2 * i];
			v[i] = kv[2 * i + 1];
		}
		return ParamUtils.toMap(k, v);
	}

	public static Object run(String id, Map params) throws Exception {
		return QueryExecutor.executeProc(FILE, id, params);
	}

	public static class User {
		private int id;
		private String name;

		public int getId() { return id; }
		public void setId(int id) { this.id = id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}
}
