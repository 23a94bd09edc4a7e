package com.dorroro.moduleframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dorroro.task2.ResourceLoader;
import com.dorroro.web2.FrameworkConfig;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/**
 * Versioned extension modules: module.config.xml names each module's extension version; the
 * runtime folder gets the main modules' files, with the extension version's files merged in, and
 * the data resources are read from it.
 */
public class ModuleLoaderTest {

	private static void write(File root, String path, String text) throws Exception {
		FileUtils.write(new File(root, path), text, "UTF-8");
	}

	@Test
	public void mergesTheConfiguredExtensionVersionIntoTheRuntime() throws Exception {
		File root = Files.createTempDirectory("webroot").toFile();
		write(root, "WEB-INF/framework.xml", com.dorroro.filter.ModuleFilterTest.FRAMEWORK_XML);
		FrameworkConfig.init(root.getPath(), "WEB-INF/framework.xml");
		write(root, "extends/module.config.xml",
				"<modules><main version=\"1.0\"/><extend module=\"menu\" version=\"2.0\"/></modules>");
		write(root, "modules/menu/mappings/ds.xml", "<datasources>"
				+ "<ds name=\"DS_A\" type=\"file\"><file>a.json</file></ds>"
				+ "<ds name=\"DS_B\" type=\"file\"><file>b.json</file></ds></datasources>");
		write(root, "modules/menu/pages/menu.html", "main page");
		write(root, "extends/menu/2.0/mappings/ds.xml", "<datasources>"
				+ "<ds name=\"DS_B\" type=\"file\"><file>b2.json</file></ds>"
				+ "<ds name=\"DS_C\" type=\"url\"><url>/c.action</url></ds></datasources>");
		write(root, "extends/menu/2.0/pages/extra.html", "extension page");
		write(root, "extends/menu/1.0/pages/menu.html", "old version");

		ModuleLoader.start(root.getPath(), "extends/module.config.xml");

		assertEquals("a.json", ResourceLoader.getResource("menu", "DS_A").getFile());
		assertEquals("b2.json", ResourceLoader.getResource("menu", "DS_B").getFile());
		assertEquals("/c.action", ResourceLoader.getResource("menu", "DS_C").getUrl());
		File runtime = new File(root, "WEB-INF/runtime/menu");
		assertEquals("main page", FileUtils.readFileToString(new File(runtime, "pages/menu.html"), "UTF-8"));
		assertEquals("extension page", FileUtils.readFileToString(new File(runtime, "pages/extra.html"), "UTF-8"));
		assertFalse(new File(runtime, "1.0").exists());
	}
}
