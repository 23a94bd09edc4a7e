package com.dorroro.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorroro.db.DbHelper;
import com.dorroro.login.WebApp;

import org.junit.BeforeClass;
import org.junit.Test;

/** The report executor (ReportPlugin, ReportGenerator) on the test report queries, over HTTP. */
public class ReportQueryTest {

	@BeforeClass
	public static void start() throws Exception {
		WebApp.start();
		WebApp.loadSql("services.sql");
	}

	@Test
	public void rendersAGridAnHtmlAndAnOfcReportOfTheTable() throws Exception {
		String[][] rows = { { "2026-10", "north", "120.5" }, { "2026-10", "south", "80" }, { "2026-11", "north", "133" },
				{ "2026-12", "south", "95.25" } };
		for (String[] row : rows) {
			DbHelper.update("insert into T_REPORT_TEST (ITEM, SERIES, AMOUNT) values (?, ?, ?)", row[0], row[1], Double.valueOf(row[2]));
		}
		WebApp browser = new WebApp();
		String query = "/query.action?_res=/com/renletro/service/report/Q_REPORT_TEST.xml&_id=";
		assertEquals("{\"page\":1,\"total\":1,\"records\":3,\"rows\":[{\"id\":\"2026-10\",\"cell\":[\"2026-10\",120.5,80]},"
				+ "{\"id\":\"2026-11\",\"cell\":[\"2026-11\",133,null]},{\"id\":\"2026-12\",\"cell\":[\"2026-12\",null,95.25]}]}",
				browser.get(query + "Q_RPT_TEST").trim());
		assertTrue(browser.contentType.startsWith("application/json"));

		String html = browser.get(query + "Q_RPT_HTML");
		assertTrue(browser.contentType.startsWith("text/html"));
		assertTrue(html, html.contains("<tr><th></th><th>north</th><th>south</th></tr>")
				&& html.contains("<tr><th>2026-10</th><td>120.5</td><td>80</td></tr>")
				&& html.contains("<tr><th>2026-12</th><td></td><td>95.25</td></tr>"));
		// without value-col the value is the first column, read under its alias
		html = browser.get("/query.action?_res=/com/dorroro/report/Q_REPORT_ALIAS.xml&_id=Q_RPT_ALIAS");
		assertTrue(html, html.contains("<tr><th>2026-10</th><td>120.5</td><td>80</td></tr>"));

		String ofc = browser.get(query + "Q_RPT_OFC");
		assertTrue(ofc, ofc.contains("\"x_axis\":{\"labels\":{\"labels\":[\"2026-10\",\"2026-11\",\"2026-12\"]}}")
				&& ofc.contains("\"max\":133") && ofc.contains("{\"type\":\"bar\",\"text\":\"north\",\"values\":[120.5,133,null]}")
				&& ofc.contains("{\"type\":\"bar\",\"text\":\"south\",\"values\":[80,null,95.25]}"));
	}
}
