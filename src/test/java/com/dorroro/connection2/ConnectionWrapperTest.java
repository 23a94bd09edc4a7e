package com.dorroro.connection2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;
import com.dorroro.jdbc.ResultSetProxy;
import com.dorroro.mysql.MySqlConnection;
import com.dorroro.sqllog.LoggingPreparedStatement;
import com.dorroro.sqllog.LoggingStatement;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The wrapped connections that DbManager hands out, against the MariaDB of jdbc.properties.
 */
public class ConnectionWrapperTest {

	@Before
	public void useDefaultConfig() {
		DbManager.setConfigKey("jdbc.properties");
	}

	@After
	public void resetConfig() {
		DbManager.setConfigKey(null);
	}

	@Test
	public void statementsAndResultsStayOnTheWrappingLayer() throws Exception {
		Connection conn = DbManager.getConnection();
		assertTrue(conn instanceof MySqlConnection);
		assertTrue(conn.createStatement() instanceof LoggingStatement);
		PreparedStatement ps = conn.prepareStatement("SELECT ? AS V FROM DUAL");
		assertTrue(ps instanceof LoggingPreparedStatement);
		ps.setString(1, "x");
		ResultSet rs = ps.executeQuery();
		assertTrue(rs instanceof ResultSetProxy);
		assertTrue(rs.next());
		assertEquals("x", rs.getString("V"));
		assertSame(ps, rs.getStatement());
		assertSame(conn, rs.getStatement().getConnection());
		// closing from the result set closes its statement and the wrapped connection
		DbHelper.closeResultSetAndStatement(rs);
		assertTrue(ps.isClosed());
		assertTrue(conn.isClosed());
	}

	@Test
	public void closingTheConnectionClosesItsOpenStatementsFirst() throws Exception {
		final List<String> calls = new ArrayList<>();
		final Statement statement = (Statement) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[]{Statement.class}, (proxy, method, args) -> {
					calls.add("statement." + method.getName());
					return null;
				});
		Connection driver = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Connection.class},
				(proxy, method, args) -> {
					calls.add("connection." + method.getName());
					return method.getName().equals("createStatement") ? statement : null;
				});
		Connection conn = new MySqlConnection(driver);
		conn.createStatement().close();
		conn.createStatement();
		conn.close();
		assertEquals(Arrays.asList("connection.createStatement", "statement.close", "connection.createStatement",
				"statement.close", "connection.close"), calls);
	}

	@Test
	public void keepAliveCheckFailsOnADeadConnection() throws Exception {
		ConnectionWrapper conn = (ConnectionWrapper) DbManager.getConnection();
		conn.check();
		conn.close();
		try {
			conn.check();
			fail();
		} catch (Exception expected) {
		}
	}

	@Test
	public void registeredConnectionsAreCheckedPeriodically() throws Exception {
		final CountDownLatch checked = new CountDownLatch(2);
		ConnectionWrapper conn = new ConnectionWrapper(DbManager.getConnection()) {
			@Override
			protected void check() throws Exception {
				checked.countDown();
			}
		};
		ConnectionChecker.setCheckInterval(1);
		conn.register();
		try {
			// the checker may still be in a sleep of the configured 30 seconds
			assertTrue(checked.await(40, TimeUnit.SECONDS));
		} finally {
			conn.close();
		}
	}
}
