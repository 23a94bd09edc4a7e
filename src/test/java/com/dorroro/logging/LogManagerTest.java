package com.dorroro.logging;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LogManagerTest {

	/** Collects what its loggers are given, as "tag:message". */
	static class Collecting implements LoggerFactory {
		final List<String> lines = new ArrayList<String>();

		@Override
		public Logger2 createLogger(final String tag) {
			return new Logger2() {
				public void error(String m) { lines.add(tag + ":" + m); }
				public void error(String m, Throwable t) { error(m); }
				public void info(String m) { lines.add(tag + ":" + m); }
				public void info(String m, Throwable t) { info(m); }
				public void warn(String m) { lines.add(tag + ":" + m); }
				public void warn(String m, Throwable t) { warn(m); }
				public void debug(String m) { lines.add(tag + ":" + m); }
				public void debug(String m, Throwable t) { debug(m); }
				public boolean isLoggable() { return true; }
			};
		}
	}

	@After
	public void reset() {
		LogManager.setLoggerFactory(null);
	}

	@Test
	public void loggersFollowTheFactorySetLater() {
		Logger2 early = LogManager.getLogger("early");
		Collecting first = new Collecting();
		LogManager.setLoggerFactory(first);
		early.info("one");
		Collecting second = new Collecting();
		LogManager.setLoggerFactory(second);
		early.debug("two");
		LogManager.setLoggerFactory(null);
		early.warn("three");

		assertEquals("[early:one]", first.lines.toString());
		// a null factory leaves the logger on the one it uses
		assertEquals("[early:two, early:three]", second.lines.toString());
	}
}
