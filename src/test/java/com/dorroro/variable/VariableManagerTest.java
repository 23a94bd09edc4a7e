package com.dorroro.variable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorroro.config5.ParsedQuery;
import com.dorroro.query.P17Db;
import com.dorroro.query.QueryContext;
import com.dorroro.template2.TemplateEngine;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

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
}
