package com.dorroro.moduleframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dorroro.filter.ModuleFilterTest;
import com.dorroro.task2.QueueWorker;
import com.dorroro.task2.ResourceLoader;
import com.dorroro.task2.TaskScheduler;
import com.dorroro.web2.FrameworkFilter;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.LinkedList;

import javax.servlet.DispatcherType;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

/**
 * Versioned extension modules, served by moduleframework.ModuleFilter in Jetty: module.config.xml
 * names each module's extension version; at start the runtime folder gets the main modules'
 * files, with the extension version's files merged in, and the module URLs read it.
 */
public class ModuleLoaderTest {

	private static void write(File root, String path, String text) throws Exception {
		FileUtils.write(new File(root, path), text, "UTF-8");
	}

	private static String get(int port, String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		return IOUtils.toString(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8");
	}

	@Test
	public void servesTheConfiguredExtensionVersionMergedIntoTheMainModule() throws Exception {
		File root = Files.createTempDirectory("webroot").toFile();
		write(root, "WEB-INF/framework.xml", ModuleFilterTest.FRAMEWORK_XML);
		write(root, "WEB-INF/data/a.json", "[\"a\"]");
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

		Server server = new Server(0);
		WebAppContext context = new WebAppContext(root.getPath(), "/");
		context.setParentLoaderPriority(true);
		context.addFilter(new FilterHolder(FrameworkFilter.class), "/*", EnumSet.of(DispatcherType.REQUEST));
		FilterHolder modules = new FilterHolder(ModuleFilter.class);
		modules.setInitParameter("security-check", "false");
		context.addFilter(modules, "/*", EnumSet.of(DispatcherType.REQUEST));
		server.setHandler(context);
		server.start();
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		try {
			assertEquals("main page", get(port, "/!menu/pages/menu.html"));
			assertEquals("extension page", get(port, "/!menu/pages/extra.html"));
			assertEquals("[\"a\"]", get(port, "/!menu/ds/DS_A").trim());
			// the extension's definition replaces the main one of the same name
			assertEquals("b2.json", ResourceLoader.getResource("menu", "DS_B").getFile());
			assertEquals("/c.action", ResourceLoader.getResource("menu", "DS_C").getUrl());
			assertFalse(new File(root, "WEB-INF/runtime/menu/1.0").exists());
		} finally {
			server.stop();
		}
	}

	@Test
	public void theQueueWorkerEndsWhenStopped() throws Exception {
		TaskScheduler.queues.putIfAbsent(TaskScheduler.MAIN_QUEUE, new LinkedList());
		TaskScheduler.queues.putIfAbsent(TaskScheduler.EXTENSION_QUEUE, new LinkedList());
		QueueWorker worker = new QueueWorker();
		Thread thread = new Thread(worker);
		thread.setDaemon(true);
		thread.start();
		worker.stop();
		thread.join(5000);
		assertFalse(thread.isAlive());
	}
}
