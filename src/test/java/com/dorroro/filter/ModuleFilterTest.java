package com.dorroro.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorroro.db.DbManager;
import com.dorroro.db.ScriptRunner;
import com.dorroro.web2.FrameworkFilter;

import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.EnumSet;

import javax.servlet.DispatcherType;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The module system in Jetty, started as the framework starts it: FrameworkFilter's init class
 * deploy.StartupInitializer deploys the module sources of WEB-INF/module-src (copy, javac, JS
 * minifying) into modules/base, ModuleManager loads them from their .ini files and records them
 * in the database, and filter.ModuleFilter serves module URLs.
 */
public class ModuleFilterTest {
	private static File root;
	private static int port;
	private static int status;

	@BeforeClass
	public static void start() throws Exception {
		Connection conn = DbManager.getConnection();
		try {
			new ScriptRunner(conn, true, true).runScript(new FileReader("src/main/webapp/WEB-INF/sql/modules.sql"));
			conn.createStatement().executeUpdate("delete from SYS_M_MODULE where MODULE_PATH = 'demo'");
		} finally {
			conn.close();
		}
		root = Files.createTempDirectory("modules").toFile();
		FileUtils.copyDirectory(new File("src/main/webapp/modules"), new File(root, "modules"));
		FileUtils.write(new File(root, "WEB-INF/framework.xml"),
				"<framework><param name=\"system-code\">TEST</param></framework>", "UTF-8");
		File demo = new File(root, "WEB-INF/module-src/demo");
		FileUtils.write(new File(demo, "demo.ini"), "[info]\nname=Demo\nversion=2\nauthor=tester\n[addons]\n[depends]\n", "UTF-8");
		FileUtils.write(new File(demo, "hello.txt"), "hello from demo", "UTF-8");
		FileUtils.write(new File(demo, "js/app.js"),
				"function add(first, second) {\n    // adds\n    return first + second;\n}\n", "UTF-8");
		FileUtils.write(new File(demo, "java/Greeter.java"),
				"public class Greeter { public String hello() { return \"hi from java\"; } }", "UTF-8");

		Server server = new Server(0);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/");
		context.setResourceBase(root.getPath());
		FilterHolder framework = new FilterHolder(FrameworkFilter.class);
		framework.setInitParameter("init-class", "com.dorroro.deploy.StartupInitializer");
		context.addFilter(framework, "/*", EnumSet.of(DispatcherType.REQUEST));
		context.addFilter(ModuleFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
		context.addServlet(DefaultServlet.class, "/");
		server.setHandler(context);
		server.start();
		port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	private static String get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		status = c.getResponseCode();
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		return in == null ? "" : IOUtils.toString(in, "UTF-8");
	}

	@Test
	public void servesAFileOfADeployedModule() throws Exception {
		assertEquals("hello from demo", get("/!demo/~/hello.txt"));
		assertEquals(200, status);
	}

	@Test
	public void deployMinifiesJavaScript() throws Exception {
		String js = get("/!demo/js/app.js");
		assertEquals(200, status);
		assertFalse(js, js.contains("// adds"));
		assertTrue(js, js.startsWith("function add(") && !js.contains("first"));
	}

	@Test
	public void compilesAndInvokesAModuleClass() throws Exception {
		assertEquals("hi from java", get("/!demo/~java/Greeter.hello").trim());
	}

	@Test
	public void missingResourceIsAModuleErrorAsJson() throws Exception {
		String body = get("/!demo/~/nothing.txt?__resultType=json");
		assertTrue(body, body.contains("\"code\":\"404\"") && body.contains("nothing.txt") && body.contains("不存在"));
	}

	@Test
	public void loadedModuleIsRecordedWithItsVersion() throws Exception {
		get("/!demo/~/hello.txt");
		Connection conn = DbManager.getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery(
					"select MODULE_NAME, MODULE_VERSION from SYS_M_MODULE where MODULE_PATH = 'demo'");
			assertTrue(rs.next());
			assertEquals("Demo", rs.getString(1));
			assertEquals(2, rs.getLong(2));
		} finally {
			conn.close();
		}
	}
}
