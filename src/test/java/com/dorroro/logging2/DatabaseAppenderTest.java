package com.dorroro.logging2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorroro.db.DbHelper;
import com.dorroro.db.ValueExtractor;
import com.dorroro.query.P17Db;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The database appender of the logger: each args event becomes a row of the configured table,
 * inserted through the auto-update executor.
 */
public class DatabaseAppenderTest {
	@BeforeClass
	public static void connect() throws Exception {
		P17Db.connect();
	}

	@AfterClass
	public static void disconnect() {
		P17Db.disconnect();
	}

	@Test
	public void writesArgsEventsAsRows() throws Exception {
		DatabaseAppender appender = new DatabaseAppender();
		appender.configure(new AppenderConfig().putParam("table", "P17_LOG").putParam("column_order", " message , level_name "));
		ArrayLogEvent event = new ArrayLogEvent("user alice logged in", "INFO", "surplus");
		event.setTag("login");
		event.setTime(System.currentTimeMillis());
		assertTrue(appender.accepts(event));
		assertTrue(appender.append2(event));
		assertEquals("login INFO", DbHelper.query("select LOG_CLASS, LEVEL_NAME from P17_LOG where MESSAGE = 'user alice logged in'",
				(ValueExtractor) rs -> rs.next() ? rs.getString(1) + " " + rs.getString(2) : null));

		appender.configure(new AppenderConfig().putParam("table", "P17_NOSUCH").putParam("column_order", "message"));
		assertFalse(appender.append2(event));
	}
}
