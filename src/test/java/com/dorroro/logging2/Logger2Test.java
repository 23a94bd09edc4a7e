package com.dorroro.logging2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Logger2Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Logger2 loads its own config when the class starts; that happens first. */
	@org.junit.BeforeClass
	public static void startLogger() {
		Logger2.i("tests start");
	}

	@After
	public void defaults() {
		LogConfigurator.reset();
	}

	private String config(String base) {
		return "{'writers':{'file':{'writer':'com.dorroro.logging2.FileAppender','file':'" + base
				+ "','rolling':'date'},'console':{'writer':'com.dorroro.logging2.ConsoleAppender'}},"
				+ "'filters':[{'tags':'com.dorroro.logging2.*','level':'WARN','priority':1,'writers':['file']},"
				+ "{'tags':'*','level':'DEBUG','priority':9,'writers':['console']}]}";
	}

	@Test
	public void writesEventsThatPassTheRuleToItsFileOnTheLoggerThread() throws Exception {
		String base = new File(tmp.getRoot(), "logs/app").getAbsolutePath();
		LogConfigurator.loadJson(config(base));
		Logger2.d("below the level");
		Logger2.w("disk almost full");
		Logger2.error("load failed", new IllegalStateException("boom"));

		File file = new File(base + "-" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
		String text = "";
		for (int i = 0; i < 100 && !text.contains("load failed"); i++) {
			Thread.sleep(100);
			text = file.exists() ? FileUtils.readFileToString(file, "UTF-8") : "";
		}
		assertTrue(text, text.contains(" W [") && text.contains("disk almost full"));
		assertTrue(text, text.contains(" E [") && text.contains("IllegalStateException: boom"));
		assertFalse(text, text.contains("below the level"));
	}

	@Test
	public void rulesMatchTagsByPatternInPriorityOrder() {
		LogConfigurator.loadJson(config(tmp.getRoot().getPath() + "/x"));
		LogRule own = LogConfigurator.findRule("com.dorroro.logging2.Logger2Test");
		assertEquals(Logger2.WARN, own.getLevel());
		assertEquals("file", own.getWriters()[0].getName());
		LogRule other = LogConfigurator.findRule("org.example.Other");
		assertEquals(Logger2.DEBUG, other.getLevel());
		assertTrue(other.getWriters()[0].getAppender() instanceof ConsoleAppender);
		assertNull(LogConfigurator.findRule(null));
		// the fatal level by its name lets only fatal events through
		LogConfigurator.loadJson(config(tmp.getRoot().getPath() + "/x").replace("'WARN'", "'FATAL'"));
		assertEquals(Logger2.FATAL, LogConfigurator.findRule("com.dorroro.logging2.Logger2Test").getLevel());

		LogRule fixed = new LogRule().setPattern("org\\.example\\..*").setPriority(0).setLevel(Logger2.ERROR);
		Logger2.addRule(fixed);
		assertSame(fixed, LogConfigurator.findRule("org.example.Other"));
		Logger2.removeRule(fixed);
		assertNotNull(LogConfigurator.findRule("org.example.Other"));
	}

	@Test
	public void badConfigFallsBackToTheConsoleDefault() {
		LogConfigurator.loadJson("{not json");
		LogRule rule = LogConfigurator.findRule("any.Tag");
		assertEquals(Logger2.DEBUG, rule.getLevel());
		assertTrue(rule.getWriters()[0].getAppender() instanceof ConsoleAppender);
	}

	@Test
	public void fileAppenderProgramParsesSizesAndExpandsPlaceholders() throws Exception {
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(bytes, true));
		try {
			FileAppender.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("11\tGB\n11811160064\n" + System.getProperty("java.home") + "/" + System.getProperty("user.dir")
				+ "/abc\n", bytes.toString().replace("\r\n", "\n"));
	}
}
