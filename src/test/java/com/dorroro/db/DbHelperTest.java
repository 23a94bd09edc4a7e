package com.dorroro.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorroro.web4.PageQuery;
import com.dorroro.web4.PageResult;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.servlet.ServletRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mariadb.jdbc.MariaDbDataSource;

/**
 * The JDBC helper against the MariaDB of src/main/resources/jdbc.properties (dbms=mysql).
 */
public class DbHelperTest {
	static final String URL = "jdbc:mariadb://localhost:3306/dorroro?sessionVariables=sql_mode=ORACLE";

	public static class Account {
		private long id;
		private String name;
		public long getId() { return id; }
		public void setId(long id) { this.id = id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	/** mapped by its declared fields */
	public static class BoxedAccount {
		private Integer id;
		private String name;
		private boolean active;
	}

	/** provider_class of the "provider" connect type */
	public static class TestProvider implements ConnectionProvider {
		@Override
		public Connection getConnection() throws Exception {
			return DriverManager.getConnection(URL, "dorroro", "dorroro");
		}
	}

	/** JNDI for the "datasource" connect type: every name is the MariaDB data source */
	public static class TestContextFactory implements InitialContextFactory {
		@Override
		public Context getInitialContext(Hashtable env) {
			return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[]{Context.class},
					(proxy, method, args) -> {
						if (!method.getName().equals("lookup")) return null;
						MariaDbDataSource ds = new MariaDbDataSource(URL);
						ds.setUser("dorroro");
						ds.setPassword("dorroro");
						return ds;
					});
		}
	}

	@Before
	public void createTable() throws Exception {
		// other tests in this JVM may have registered data sources of their own
		DbManager.setConfigKey("jdbc.properties");
		DbHelper.update("DROP TABLE IF EXISTS P16_ACCOUNT");
		DbHelper.update("CREATE TABLE P16_ACCOUNT(ID INT NOT NULL PRIMARY KEY, NAME VARCHAR(20))");
		for (int i = 1; i <= 7; i++) {
			DbHelper.update("INSERT INTO P16_ACCOUNT(ID,NAME) VALUES(?,?)", i, "n" + i);
		}
	}

	@After
	public void resetConfig() {
		DbManager.setConfigKey(null);
	}

	@Test
	public void queriesBeansAndCounts() throws Exception {
		Account a = (Account) DbHelper.query("SELECT ID, NAME FROM P16_ACCOUNT WHERE ID=?", new Object[]{3}, Account.class);
		assertEquals("n3", a.getName());
		assertNull(DbHelper.query("SELECT ID FROM P16_ACCOUNT WHERE ID=?", new Object[]{99}, Account.class));
		List list = DbHelper.queryList("SELECT ID, NAME FROM P16_ACCOUNT WHERE ID>? ORDER BY ID", new Object[]{5}, Account.class);
		assertEquals(2, list.size());
		assertEquals(7L, ((Account) list.get(1)).getId());
		assertEquals(7, DbHelper.count("SELECT * FROM P16_ACCOUNT"));
	}

	@Test
	public void mapsColumnsOntoBoxedFields() throws Exception {
		BoxedAccount a = (BoxedAccount) DbHelper.query("SELECT ID, NAME FROM P16_ACCOUNT WHERE ID=3", rs -> {
			rs.next();
			BoxedAccount bean = new BoxedAccount();
			new ResultSetBeanMapper(rs.getMetaData(), BoxedAccount.class, false).mapRow(rs, bean);
			return bean;
		});
		assertEquals(Integer.valueOf(3), a.id);
		assertEquals("n3", a.name);
	}

	@Test
	public void leavesAPrimitiveFieldOnANullColumn() throws Exception {
		Account a = (Account) DbHelper.query("SELECT CAST(NULL AS INT) AS ID, NAME FROM P16_ACCOUNT WHERE ID=3", rs -> {
			rs.next();
			Account bean = new Account();
			new ResultSetBeanMapper(rs.getMetaData(), Account.class, false).mapRow(rs, bean);
			return bean;
		});
		assertEquals(0L, a.getId());
		assertEquals("n3", a.getName());
	}

	@Test
	public void mapsABitColumnOntoABooleanField() throws Exception {
		DbHelper.update("ALTER TABLE P16_ACCOUNT ADD ACTIVE BIT(1) DEFAULT 1");
		// this driver setting reports BIT(1) as BIT, as MySQL's driver does
		try (Connection c = DriverManager.getConnection(URL + "&transformedBitIsBoolean=false", "dorroro", "dorroro");
				ResultSet rs = c.createStatement().executeQuery("SELECT ID, ACTIVE FROM P16_ACCOUNT WHERE ID=3")) {
			rs.next();
			BoxedAccount a = new BoxedAccount();
			new ResultSetBeanMapper(rs.getMetaData(), BoxedAccount.class, false).mapRow(rs, a);
			assertTrue(a.active);
		}
	}

	@Test
	public void failedSqlCarriesItsStatement() {
		try {
			DbHelper.update("INSERT INTO P16_ACCOUNT(ID,NAME) VALUES(?,?)", 1, "dup");
			fail();
		} catch (DbException e) {
			assertEquals("INSERT INTO P16_ACCOUNT(ID,NAME) VALUES(?,?)", e.getSqlState());
		}
	}

	@Test
	public void transactionsCommitOnlyAtTheOutermostLevel() throws Exception {
		DbManager.beginTransaction();
		DbHelper.update("DELETE FROM P16_ACCOUNT WHERE ID=?", 1);
		DbManager.rollback();
		assertEquals(7, DbHelper.count("SELECT * FROM P16_ACCOUNT"));

		DbManager.beginTransaction();
		DbManager.beginTransaction();
		DbHelper.update("DELETE FROM P16_ACCOUNT WHERE ID=?", 1);
		DbManager.commit();
		// still open: another connection does not see the delete yet
		Connection other = DriverManager.getConnection(URL, "dorroro", "dorroro");
		try {
			assertEquals(7, DbHelper.count(other, "SELECT * FROM P16_ACCOUNT", null));
			DbManager.commit();
			assertEquals(6, DbHelper.count(other, "SELECT * FROM P16_ACCOUNT", null));
		} finally {
			other.close();
		}
		assertNull(DbManager.getTransactionContext());
	}

	@Test
	public void pagesWithTheDialectOfTheDatabase() throws Exception {
		PageQuery page = new PageQuery();
		page.setPageSize(3);
		page.setPageNo(2);
		page.setOrderField("ID");
		page.setOrderType("desc");
		PageResult result = DbHelper.query("SELECT ID, NAME FROM P16_ACCOUNT", page, Account.class);
		assertEquals(7, page.getRecordCount());
		assertEquals(3, page.getPageCount());
		assertEquals(3, result.getRecords().size());
		assertEquals(4L, ((Account) result.getRecords().get(0)).getId());

		// the Oracle ROWNUM dialect, on MariaDB's Oracle mode
		Properties oracle = config("dbms", "oracle");
		DbManager.setConfigKey(oracle);
		page = new PageQuery();
		page.setPageSize(5);
		page.setPageNo(2);
		result = DbHelper.query("SELECT ID, NAME FROM P16_ACCOUNT ORDER BY ID", page, Account.class);
		assertEquals(2, result.getRecords().size());
		assertEquals(6L, ((Account) result.getRecords().get(0)).getId());
		assertEquals(7, page.getRecordCount());
	}

	@Test
	public void pageQueryReadsTheRequest() {
		final Properties params = new Properties();
		params.setProperty("page", "0");
		params.setProperty("rows", "20");
		params.setProperty("pageSize", "30");
		params.setProperty("sort", "NAME");
		ServletRequest request = (ServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[]{ServletRequest.class}, (proxy, method, args) -> params.getProperty((String) args[0]));
		PageQuery page = new PageQuery();
		page.bindRequest(request);
		assertEquals(1, page.getPageNo());
		assertEquals(30, page.getPageSize());
		assertEquals("NAME", page.getOrderField());
		assertEquals("asc", page.getOrderType());
	}

	@Test
	public void orderByTakesOnlyColumnNames() {
		PageQuery page = new PageQuery();
		page.setOrderField("a.ID, NAME");
		assertEquals("select * from t order by a.ID, NAME ASC, x desc",
				DbHelper.appendOrderBy("select * from t order by x desc", page));
		page.setOrderField("ID; DROP TABLE T");
		assertEquals("select * from t", DbHelper.appendOrderBy("select * from t", page));
	}

	@Test
	public void connectsThroughEachProvider() throws Exception {
		DbManager.setConfigKey(config("connecttype", "provider", "provider_class", TestProvider.class.getName()));
		assertEquals(7, DbHelper.count("SELECT * FROM P16_ACCOUNT"));

		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, TestContextFactory.class.getName());
		try {
			DbManager.setConfigKey(config("connecttype", "datasource"));
			assertEquals(7, DbHelper.count("SELECT * FROM P16_ACCOUNT"));
		} finally {
			System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		}

		DbManager.setConfigKey(config("connecttype", "provider", "provider_class", "java.lang.String"));
		try {
			DbManager.getConnection();
			fail();
		} catch (DbException e) {
			assertTrue(e.getMessage().contains("null"));
		}
	}

	@Test
	public void runsScripts() throws Exception {
		Connection conn = DbManager.getConnection();
		try {
			ScriptRunner runner = new ScriptRunner(conn, false, true);
			runner.runScript(new StringReader("-- two statements\nDELETE FROM P16_ACCOUNT\n WHERE ID > 2;\n"
					+ "UPDATE P16_ACCOUNT SET NAME = 'x';\n"));
		} finally {
			DbManager.closeConnection(conn);
		}
		assertEquals(2, DbHelper.count("SELECT * FROM P16_ACCOUNT WHERE NAME = 'x'"));
	}

	/** jdbc.properties with the given keys changed */
	static Properties config(String... pairs) throws Exception {
		Properties p = new Properties();
		p.load(DbHelperTest.class.getClassLoader().getResourceAsStream("jdbc.properties"));
		for (int i = 0; i < pairs.length; i += 2) {
			p.setProperty(pairs[i], pairs[i + 1]);
		}
		return p;
	}
}
