package com.dorroro.sqlfunc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorroro.config5.ParsedQuery;
import com.dorroro.db.SqlTypeValue;
import com.dorroro.importcast.ImportTypeCastFunction;
import com.dorroro.query.QueryContext;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The bracket expressions of query text, expanded by QueryLoader through the SQL functions.
 */
public class FunctionRegistryTest {
	private ParsedQuery parse(String text, Map params) throws Exception {
		QueryContext qc = QueryContext.createDefault();
		qc.setAttributes(params);
		return qc.getQueryLoader().parse(text, params, qc);
	}

	@Test
	public void expandsFunctionsIntoPlaceholders() throws Exception {
		Map p = new HashMap();
		p.put("ids", "1,2,3");
		p.put("n", "ab");
		p.put("user", Arrays.asList("x", "y"));
		p.put("pwd", "secret");
		p.put("age", "");
		ParsedQuery q = parse("a [in(ids int)] and b [like(n)] and c [startwith(n)] and d [endwith(n)]"
				+ " and e = [array(user, 1)] and f = [encrypt(pwd)] and g = [age int] and h = [guid(gid)]"
				+ "<#if n == 'ab'> and i = [n]</#if>", p);
		assertEquals("a  in (?,?,?) and b  like ? and c  like ? and d  like ? and e = ? and f = ? and g = ? and h = ? and i = ?",
				q.getText());
		Object[] v = q.getParams();
		assertArrayEquals(new Object[] { 1, 2, 3, "%ab%", "ab%", "%ab", "y", "5ebe2294ecd0e0f08eab7690d2a6ee69" },
				Arrays.copyOf(v, 8));
		assertTrue(v[8] instanceof SqlTypeValue);
		assertEquals(p.get("gid"), v[9]);
		assertEquals(32, ((String) v[9]).replace("-", "").length());
		assertEquals("ab", v[10]);
	}

	@Test
	public void arrayBindsADateAndNullForABadOne() throws Exception {
		Map p = new HashMap();
		p.put("days", new String[] { "2026-01-17", "2026-02-30" });
		Object[] v = parse("[array(days, 0, date)], [array(days, 1, date)]", p).getParams();
		assertEquals(java.sql.Timestamp.valueOf("2026-01-17 00:00:00"), v[0]);
		assertTrue(v[1] instanceof SqlTypeValue);
		p.put("ids", Arrays.asList(7L, 8L));
		assertEquals(8, parse("[array(ids, 1, int)]", p).getParams()[0]);
	}

	@Test
	public void functionErrorsStopTheQuery() throws Exception {
		Map p = new HashMap();
		p.put("age", "old");
		p.put("pwd", "secret");
		for (String text : new String[] { "[exception('bad range')]", "[nosuch(a)]", "x = [age int]", "[like(none)]",
				"[encrypt(none)]", "[encrypt(pwd, SHA1)]" }) {
			try {
				parse(text, p);
				fail(text);
			} catch (Exception e) {
				assertTrue(text + ": " + e.getMessage(), text.startsWith("[exception") ? "bad range".equals(e.getMessage())
						: e.getMessage() != null);
			}
		}
		FunctionRegistry.register(new SqlFunction() {
			public SqlFragment execute(QueryContext qc, FunctionArg... args) {
				return new SqlFragment().withSql("'" + args[0].getName() + "'");
			}

			public String getName() {
				return "quote";
			}
		});
		FunctionRegistry.register(new ImportTypeCastFunction());
		assertEquals("select TO_DATE(c1,'YYYY-MM-DD'), TO_NUMBER(c2), c3", parse(
				"select [ImportTypeCast(c1, DATE)], [ImportTypeCast(c2, NUMBER)], [ImportTypeCast(c3, VARCHAR2)]", p).getText());
		ParsedQuery q = parse("[quote(abc)]", p);
		assertEquals("'abc'", q.getText());
		assertNull(q.getParams().length == 0 ? null : q.getParams());
		FunctionRegistry.unregister("quote");
	}
}
