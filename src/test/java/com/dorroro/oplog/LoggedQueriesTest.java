package com.dorroro.oplog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorroro.config5.QueryLoader;
import com.dorroro.db.DbException;
import com.dorroro.db.DbHelper;
import com.dorroro.db.ParamUtils;
import com.dorroro.db.ValueExtractor;
import com.dorroro.login.WebApp;
import com.dorroro.model4.Column2;
import com.dorroro.module.ModuleLoader;
import com.dorroro.query.QueryContext;
import com.dorroro.query.QueryExecutor;
import com.dorroro.sqllog.SqlLogger;
import com.dorroro.web2.DsFilter;
import com.dorroro.web2.DsRegistry;
import com.dorroro.web2.LoginManager;
import com.dorroro.web2.SystemContext;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Queries of a logged-in user in the framework as the web application sets it up, on the MariaDB of
 * jdbc.properties: the tables of WEB-INF/sql, the plugins of modules.properties started, the queries
 * of WEB-INF/querys. In a JVM of its own, so that SqlLogger reads dblog.xml once those tables are there.
 */
public class LoggedQueriesTest {
	static class Context extends SystemContext {
		static void login(final Object user) {
			setSession((HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(), new Class[] { HttpSession.class },
					(proxy, method, args) -> "getAttribute".equals(method.getName())
							&& LoginManager.USER_SESSION_ATTR.equals(args[0]) ? user : null));
		}
	}

	static File queries;

	@BeforeClass
	public static void setUp() throws Exception {
		for (String script : new String[] { "framework", "dblog", "oplog" }) {
			WebApp.loadSql(script + ".sql");
		}
		QueryLoader.initInstance("src/main/webapp/WEB-INF/querys");
		ModuleLoader.create().loadModules();
		Column2 user = new Column2();
		user.setId(2L);
		Context.login(user);
		queries = File.createTempFile("Q_LOGGED", ".xml");
		queries.deleteOnExit();
		Files.write(queries.toPath(), ("<query-config><query id='Q_SEEN' type='simple'><processor name='log-op' type='after'>"
				+ "<param name='type'>QUERY</param><param name='msg'>saw ${who}</param></processor><stmt>select 1</stmt></query>"
				+ "<query id='Q_ODD' type='simple'><processor name='log-op' type='before' break='true'><param name='type'>PEEK</param>"
				+ "<param name='msg'>odd ${who}</param></processor><stmt>select 1</stmt></query></query-config>")
				.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void updateAndDeleteOfAUserWriteTheirLogRows() throws Exception {
		String name = "n" + System.nanoTime();
		SqlLogger.setUserId(1L);
		try {
			assertEquals(1, DbHelper.update("update SYS_P_USER set USER_NAME = ? where LOGIN_NAME = ?", name, "guest"));
			assertEquals(1, DbHelper.update("delete from SYS_P_USER where LOGIN_NAME = ?", "guest"));
		} finally {
			SqlLogger.setUserId(null);
		}
		assertEquals(Arrays.asList("修改", "删除"), DbHelper.query("select LOG_NOTE from LOG_SYS_P_USER"
				+ " where USER_NAME = ? and LOG_USER_ID = 1 and ID = 3 order by LOG_ID", new Object[] { name }, (ValueExtractor) rs -> {
					List notes = new ArrayList();
					while (rs.next()) {
						notes.add(rs.getString(1));
					}
					return notes;
				}));
	}

	@Test
	public void aDsRequestLeavesNoUserForTheNextWriteOnItsThread() throws Exception {
		// a /ds request of the logged-in user 2 on this thread, as on one of the container's pooled threads; this
		// filter has no settings, so the request fails once the user is set
		DsRegistry.parseFile(new File("src/main/webapp/WEB-INF/ds/ds.xml"));
		final Map params = Collections.singletonMap("ds", new String[] { "DS_NOTICE" });
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> "getParameterMap".equals(method.getName()) ? params
						: "getParameterNames".equals(method.getName()) ? Collections.enumeration(params.keySet())
						: "getParameterValues".equals(method.getName()) ? params.get(args[0]) : null);
		try {
			new DsFilter().doFilter(request, null, null);
			fail();
		} catch (NullPointerException e) {
			// the filter's unset settings
		}
		// a write of the same thread after it, such as a failed login's lock, is logged under no user
		String name = "d" + System.nanoTime();
		assertEquals(1, DbHelper.update("update SYS_P_USER set USER_NAME = ? where LOGIN_NAME = ?", name, "clerk"));
		assertEquals(0, DbHelper.count("select * from LOG_SYS_P_USER where USER_NAME = '" + name + "'"));
	}

	@Test
	public void operationLogWritesTheLoggedInUserAndRefusesAnUnknownType() throws Exception {
		String who = "w" + System.nanoTime();
		QueryExecutor.executeSql(queries.getPath(), "Q_SEEN", ParamUtils.toMap(new String[] { "who" }, new Object[] { who }));
		assertEquals(1, DbHelper.count("select * from sys_l_operation where user_id = 2 and type_id = 4 and message = 'saw " + who + "'"));
		try {
			QueryExecutor.executeSql(queries.getPath(), "Q_ODD", ParamUtils.toMap(new String[] { "who" }, new Object[] { who }));
			fail();
		} catch (DbException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("type"));
		}
		assertEquals(0, DbHelper.count("select * from sys_l_operation where message = 'odd " + who + "'"));
	}

	@Test
	public void sncodeOfTheStartedPluginGivesIncreasingCodes() throws Exception {
		QueryContext qc = QueryContext.createDefault();
		String first = (String) qc.getQueryLoader().parse("values ([sncode(JD)])", new HashMap(), qc).getParams()[0];
		String next = (String) qc.getQueryLoader().parse("values ([sncode(JD)])", new HashMap(), qc).getParams()[0];
		assertEquals(Long.parseLong(first.substring(10)) + 1, Long.parseLong(next.substring(10)));
	}
}
