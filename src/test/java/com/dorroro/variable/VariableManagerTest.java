package com.dorroro.variable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorroro.config5.ParsedQuery;
import com.dorroro.query.P17Db;
import com.dorroro.query.QueryContext;
import com.dorroro.template2.TemplateEngine;

import com.dorroro.util5.ParamRequestWrapper;
import com.dorroro.web2.SystemContext;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Variables by scope (CACHE, RU, SESSION, PARAM, ...) as SystemVariableModule registers them, read
 * directly, in SQL through [var()] and in templates through var().
 */
public class VariableManagerTest {
	@BeforeClass
	public static void start() throws Exception {
		P17Db.connect();
		new SystemVariableModule().start();
	}

	@AfterClass
	public static void disconnect() {
		P17Db.disconnect();
	}

	@Test
	public void readsScopesAndPaths() throws Exception {
		VariableManager vm = VariableManager.getInstance();
		Map root = new HashMap();
		root.put("names", Arrays.asList("hello", "kinz"));
		CacheAdapter.put("ROOT", root);
		assertEquals("kinz", vm.getValue("CACHE", "ROOT.names.1"));
		assertEquals(32, ((String) vm.getValue("RU", "GUID")).length());
		assertTrue(vm.getValue("RU", "CUR_TIME") instanceof Date);
		assertNull(vm.getValue("RU", "NOSUCH"));
		assertNull(vm.getValue("SESSION", "user"));
		assertNull(vm.getValue("PARAM", "user"));
		assertNull(vm.getValue("NOSUCH", "user"));
		assertNull(VariableLookup.getVariable("CACHE"));
		assertEquals(root, VariableLookup.getVariable("CACHE.ROOT"));
	}

	@Test
	public void reachesSqlAndTemplates() throws Exception {
		CacheAdapter.put("dept", "SALES");
		QueryContext qc = QueryContext.createDefault();
		ParsedQuery q = qc.getQueryLoader().parse("where dept = [var(CACHE.dept)]", new HashMap(), qc);
		assertEquals("where dept = ?", q.getText());
		assertArrayEquals(new Object[] { "SALES" }, q.getParams());
		TemplateEngine.resetConfiguration();
		assertEquals("SALES", TemplateEngine.processString("${var('CACHE.dept')}", new HashMap()));
		try {
			qc.getQueryLoader().parse("[var(dept)]", new HashMap(), qc);
			assertTrue(false);
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("var"));
		}
	}

	static class Web extends SystemContext {
		static Object proxy(Class type, final Map values, final Object context) {
			return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, (p, m, a) -> {
				switch (m.getName()) {
				case "getAttribute":
					return values.get(a[0]);
				case "getAttributeNames":
				case "getParameterNames":
					return Collections.enumeration(values.keySet());
				case "getParameterValues":
					return values.containsKey(a[0]) ? new String[] { (String) values.get(a[0]) } : null;
				case "getServletContext":
					return context;
				default:
					return null;
				}
			});
		}

		static void enter(Map app, Map session, Map request) {
			ServletContext sc = (ServletContext) proxy(ServletContext.class, app, null);
			setSession(session == null ? null : (HttpSession) proxy(HttpSession.class, session, sc));
			setRequestContext(request == null ? null
					: new ParamRequestWrapper((HttpServletRequest) proxy(HttpServletRequest.class, request, sc), true));
		}
	}

	@Test
	public void readsWebScopesAndQueries() throws Exception {
		File q = new File(System.getProperty("java.io.tmpdir"), "Q_P17_VAR.xml");
		Files.write(q.toPath(), ("<query-config><query id='NAME_OF' type='map_list'><stmt>select name from p17_user"
				+ " where id = [uid int]</stmt></query></query-config>").getBytes("UTF-8"));
		Map request = new HashMap();
		request.put("uid", "3");
		request.put("role", "R1");
		request.put("_com.renletro.var.query_file_key", q.getPath());
		Map session = new HashMap();
		session.put("who", "S1");
		Map app = new HashMap();
		app.put("site", "A1");
		Web.enter(app, session, request);
		try {
			VariableManager vm = VariableManager.getInstance();
			assertEquals("3", vm.getValue("PARAM", "uid"));
			assertEquals("R1", vm.getValue("REQUEST", "role"));
			assertEquals("S1", vm.getValue("SESSION", "who"));
			assertEquals("A1", vm.getValue("GLOBAL", "site"));
			assertEquals("bob", vm.getValue("QUERY", "NAME_OF.0.name"));
		} finally {
			Web.enter(null, null, null);
			q.delete();
		}
	}
}
