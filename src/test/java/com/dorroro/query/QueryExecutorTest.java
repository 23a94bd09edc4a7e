package com.dorroro.query;

import static com.dorroro.query.P17Db.params;
import static com.dorroro.query.P17Db.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorroro.db.DbException;
import com.dorroro.db.DbHelper;
import com.dorroro.web3.ActionResult;
import com.dorroro.web4.PageQuery;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Named queries of Q_TEST.xml run by QueryExecutor through each output executor, on MariaDB.
 */
public class QueryExecutorTest {
	@BeforeClass
	public static void connect() throws Exception {
		P17Db.connect();
	}

	@AfterClass
	public static void disconnect() {
		P17Db.disconnect();
	}

	static Object runIn(String id, Map params, String key, Object value) throws Exception {
		QueryContext qc = QueryContext.createDefault();
		qc.setParam(key, value);
		return QueryExecutor.executeProc(P17Db.FILE, id, params, qc);
	}

	@Test
	public void pageListPagesRowsAsJson() throws Exception {
		PageQuery page = new PageQuery();
		page.setPageSize(1);
		page.setPageNo(2);
		String json = (String) runIn("Q_PAGE", params("dept", "SALES"), QueryContext.PAGE_INFO_KEY, page);
		assertTrue(json, json.contains("\"records\":\"2\""));
		assertTrue(json, json.contains("\"cell\":[\"4\",\"carol\""));
		assertTrue(json, !json.contains("bob"));

		assertEquals("2:bob;carol;", run("Q_TEMPLATE", null));
		json = (String) run("Q_EASYUI", params("name", "o"));
		assertTrue(json, json.contains("\"rows\":[{\"id\":\"1\",\"name\":\"root\"},{\"id\":\"3\",\"name\":\"bob\"},{\"id\":\"4\",\"name\":\"carol\"}]"));
		// a space after the comma of list-cols
		assertEquals(json, run("Q_EASYUI", params("name", "o", "list-cols", "id, name")));
	}

	@Test
	public void pageListExportsCsvAndExcel() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		runIn("Q_EXPORT", params("engine", "csv"), QueryContext.OUTPUT_STREAM_KEY, out);
		String csv = out.toString("UTF-8");
		assertTrue(csv, csv.startsWith("Name,Score"));
		assertTrue(csv, csv.contains("bob,"));

		out = new ByteArrayOutputStream();
		runIn("Q_EXPORT", params("engine", "poi"), QueryContext.OUTPUT_STREAM_KEY, out);
		byte[] head = new byte[4];
		System.arraycopy(out.toByteArray(), 0, head, 0, 4);
		assertArrayEquals(new byte[] { (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0 }, head);
	}

	@Test
	public void updatesBatchesAndProcedures() throws Exception {
		ActionResult r = (ActionResult) run("Q_UPDATE", params("birth", "2000-01-01", "ids", "1,2"));
		assertEquals(2, r.getData());
		r = (ActionResult) run("Q_BATCH", params("d1", "HQ", "d2", "HQ2"));
		assertArrayEquals(new Integer[] { 1, 1 }, (Integer[]) r.getData());
		run("Q_BATCH", params("d1", "HQ", "d2", "HQ"));
		String before = (String) QueryExecutor.executeProc(P17Db.FILE, "Q_SCORE", null, DbHelper.arrayHandler);
		r = (ActionResult) run("Q_CALL", params("uid", "1", "x", "5"));
		assertEquals("运行存储过程成功", r.getData());
		run("Q_BATCHCALL", params("x", "1"));
		String after = (String) QueryExecutor.executeProc(P17Db.FILE, "Q_SCORE", null, DbHelper.arrayHandler);
		assertEquals(Double.parseDouble(before) + 7, Double.parseDouble(after), 0.001);
	}

	@Test
	public void writersListsAndForms() throws Exception {
		StringWriter w = new StringWriter();
		runIn("Q_LABEL", null, QueryContext.WRITER_KEY, w);
		assertTrue(w.toString(), w.toString().contains("[{\"label\":\"root\",\"value\":\"1\"},{\"label\":\"alice\",\"value\":\"2\"}]"));

		assertEquals("1 2", run("Q_BATCHQUERY", params("id", "2")));
		assertNull(run("Q_SIMPLE", null));

		List rows = (List) run("Q_MAP_LIST", params("prefix", "al", "suffix", "ol"));
		assertEquals(2, rows.size());
		assertEquals("carol", ((Map) rows.get(1)).get("name"));

		rows = (List) run("Q_CONDITION", params("name", "ar", "dept", "SALES", "_auto_condition_config",
				"[{name:'name',code:'name',method:'notlike',type:'string'},{name:'dept',code:'dept',method:'equals',type:'string'},"
						+ "{name:'none',code:'x',method:'equals'}]"));
		assertEquals(1, rows.size());
		assertEquals("bob", ((Map) rows.get(0)).get("name"));

		String form = (String) run("Q_FORM_DATA", params("id", "3"));
		assertTrue(form, form.startsWith("{\"rowcount\":1,") && form.contains("\"name\":\"bob\""));
		form = (String) run("Q_FORM_MAP", params("id", "3"));
		assertTrue(form, form.contains("\"name\": \"bob\""));
		assertEquals("bob", ((P17Db.User) run("Q_FORM_BEAN", params("id", "3"))).getName());
		assertEquals("alice", ((Map) run("Q_BEAN", params("id", "2"))).get("name"));
	}

	@Test
	public void treesAndCombos() throws Exception {
		String tree = (String) run("Q_TREES", null);
		assertTrue(tree, tree.startsWith("[{\"id\":\"1\",\"text\":\"root\",\"state\":\"closed\",\"children\":[{\"id\":\"2\""));
		assertTrue(tree, tree.contains("\"id\":\"3\",\"text\":\"bob\",\"state\":\"closed\",\"children\":[{\"id\":\"4\""));
		String z = (String) run("Q_TREE", null);
		assertTrue(z, z.contains("\"children\":[{\"id\":\"4\",\"pId\":\"3\",\"name\":\"carol\"}]"));
		assertEquals(z, run("Q_ACCESS", null));
		// a type column and no parent-type column: children still find their parents
		assertEquals(z, run("Q_ACCESS_TYPED", null));
		assertEquals("[{\"id\":\"1\",\"text\":\"root\"},{\"id\":\"2\",\"text\":\"alice\"}]", ((String) run("Q_COMBOS", null)).trim());
	}

	@Test
	public void unknownExecutorOrQueryFails() throws Exception {
		try {
			run("Q_SIMPLE", params("_executor", "nosuch"));
			fail();
		} catch (DbException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("nosuch"));
		}
		try {
			run("Q_NOSUCH", null);
			fail();
		} catch (DbException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Q_NOSUCH"));
		}
	}
}
