package com.dorroro.util5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigFilesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File write(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		FileUtils.writeStringToFile(f, text, "UTF-8");
		return f;
	}

	@Test
	public void iniReadsSectionsTypesAndFallsBackToTheGlobalSection() throws Exception {
		File f = write("module.ini", "[global]\ntimeout = 30\n\n# 数据库\n[DB]\nhost = localhost\nport: 3306\n"
				+ "enabled = yes\nratio = 0.5\n[addons]\nreport\nchart = 2\n");
		Ini ini = new Ini("global");
		ini.load(f);

		assertEquals("localhost", ini.get("db", "HOST"));
		assertEquals(3306, ini.getInt("db", "port", 0));
		assertTrue(ini.getBoolean("db", "enabled", false));
		assertEquals(0.5, ini.getDouble("db", "ratio", 0), 0.0001);
		assertEquals(30, ini.getInt("db", "timeout", 0));
		assertEquals(7, ini.getInt("db", "missing", 7));
		assertEquals(7, ini.getInt("db", "host", 7));
		assertNull(ini.get("nosuch", "host"));
		assertEquals(Arrays.asList("db", "addons"), ini.getSectionNames());
		assertEquals(Arrays.asList("report", "chart"), ini.getOptionNames("addons"));
	}

	@Test
	public void iniWritesWhatItReadWithCommentsAndChanges() throws Exception {
		File f = write("a.ini", "[main]\n# kept\nname = first\nold = x\n");
		Ini ini = new Ini();
		ini.load(f);
		ini.set("main", "name", "second");
		ini.removeOption("main", "old");
		ini.addSection("extra");
		ini.set("extra", "k", "v");
		File out = new File(tmp.getRoot(), "b.ini");
		ini.save(out);

		String text = FileUtils.readFileToString(out, "UTF-8");
		assertTrue(text, text.contains("# kept"));
		assertFalse(text, text.contains("old"));
		Ini again = new Ini();
		again.load(out);
		assertEquals("second", again.get("main", "name"));
		assertEquals("v", again.get("extra", "k"));
	}

	@Test
	public void iniWithAGlobalSectionSavesAndReadsBack() throws Exception {
		Ini ini = new Ini("global");
		ini.set("global", "timeout", "30");
		ini.addSection("db");
		ini.set("db", "host", "localhost");
		ini.addSection("web");
		ini.set("web", "port", "8080");
		File out = new File(tmp.getRoot(), "g.ini");
		ini.save(out);

		Ini again = new Ini("global");
		again.load(out);
		assertEquals("30", again.get("global", "timeout"));
		assertEquals("localhost", again.get("db", "host"));
		assertEquals(8080, again.getInt("web", "port", 0));
	}

	@Test
	public void iniSavedAgainKeepsItsBlankLines() throws Exception {
		File f = write("c.ini", "[a]\nk = 1\n\n[b]\nj = 2\n");
		Ini ini = new Ini();
		ini.load(f);
		ini.save(f);
		String once = FileUtils.readFileToString(f, "UTF-8");
		ini = new Ini();
		ini.load(f);
		ini.save(f);
		assertEquals(once, FileUtils.readFileToString(f, "UTF-8"));
	}

	@Test(expected = NoSuchSectionException.class)
	public void iniRefusesToSetInAMissingSection() {
		new Ini().set("none", "k", "v");
	}

	@Test
	public void configLoaderReadsPropertiesFilesAndGroupsValues() throws Exception {
		File f = write("svc.properties", "service.task.a=one.properties\nservice.task.b=two.properties\n"
				+ "service.taskx=no\nrun.mode=3\nname=abc\n");
		ConfigLoader config = ConfigLoader.of(f);

		assertEquals(3, config.getInt("run.mode", 1));
		assertEquals(24, config.getInt("run.gap", 24));
		assertEquals("abc", config.getString("name", null));
		String[] tasks = config.getValues("service.task");
		Arrays.sort(tasks);
		assertEquals(Arrays.asList("one.properties", "two.properties"), Arrays.asList(tasks));
		assertEquals(0, ConfigLoader.of(new File(tmp.getRoot(), "missing.properties")).getValues("service.task").length);
	}

	@Test
	public void configLoaderMergesAnIncludedFile() throws Exception {
		File db = write("db.properties", "db.host=localhost\n");
		ConfigLoader config = ConfigLoader.of(write("app.properties", "@file=" + db.getAbsolutePath().replace('\\', '/') + "\nname=app\n"));

		assertEquals("localhost", config.getString("db.host", null));
		assertEquals("app", config.getString("name", null));
	}
}
