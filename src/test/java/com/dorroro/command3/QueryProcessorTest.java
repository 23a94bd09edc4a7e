package com.dorroro.command3;

import static com.dorroro.query.P17Db.params;
import static com.dorroro.query.P17Db.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorroro.autocode.AutoCodePlugin;
import com.dorroro.context.Event;
import com.dorroro.context.EventListener;
import com.dorroro.context.EventServiceModule;
import com.dorroro.db.DbException;
import com.dorroro.query.P17Db;
import com.dorroro.query.QueryContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The before/after processors of a query: check-count, set-value, script, query-ref, sn-coder and
 * the event tag, on MariaDB.
 */
public class QueryProcessorTest {
	@BeforeClass
	public static void connect() throws Exception {
		P17Db.connect();
		new AutoCodePlugin().start();
		new EventServiceModule().start();
	}

	@AfterClass
	public static void disconnect() {
		P17Db.disconnect();
	}

	@Test
	public void processorsRunAroundTheQuery() throws Exception {
		Map p = params("dept", "SALES", "newname", "carol2");
		List rows = (List) run("Q_PROCESSED", p);
		assertEquals(2, rows.size());
		assertEquals("4", p.get("total"));
		assertEquals(8, ((Number) p.get("doubled")).intValue());
		assertEquals("Q_PROCESSED", p.get("seen"));
		rows = (List) run("Q_PROCESSED", params("dept", "SALES", "newname", "carol"));
		assertEquals("carol2", ((Map) rows.get(1)).get("name"));
	}

	@Test
	public void checkCountBreaksTheQuery() throws Exception {
		try {
			run("Q_PROCESSED", params("dept", "NONE", "newname", "x"));
			fail();
		} catch (DbException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("no user in NONE"));
		}
	}

	public static class Listener implements EventListener {
		Object code;

		public String[] getEventNames() {
			return new String[] { "p17" };
		}

		public void coded(Event e) {
			code = e.getAttribute("code");
		}
	}

	@Test
	public void snCoderDrawsACodeAndTheEventCarriesIt() throws Exception {
		Listener l = new Listener();
		Event.registerListeners(l);
		try {
			Map p = params();
			run("Q_CODED", p);
			String code = (String) p.get("code");
			String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
			assertTrue(code, code.startsWith("JD" + today));
			assertEquals(code, l.code);
			run("Q_CODED", p = params());
			assertTrue(!code.equals(p.get("code")));
			QueryContext qc = QueryContext.createDefault();
			Object[] v = qc.getQueryLoader().parse("values ([sncode(JD)])", p, qc).getParams();
			assertTrue(((String) v[0]).startsWith("JD" + today));
		} finally {
			Event.unregisterListeners(l);
		}
	}

	@Test
	public void codesFollowOnWhenTheServerLosesTheSequencesCache() throws Exception {
		Map p = params();
		run("Q_CODED", p);
		String code = (String) p.get("code");
		// an altered sequence loses the values that the server held for it, as on a restart
		run("Q_ALTER_CODE_SEQ", params());
		run("Q_CODED", p = params());
		assertEquals(Long.parseLong(code.substring(10)) + 1, Long.parseLong(((String) p.get("code")).substring(10)));
	}
}
