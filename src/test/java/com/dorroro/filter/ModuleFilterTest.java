package com.dorroro.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorroro.db.DbManager;
import com.dorroro.db.ScriptRunner;
import com.dorroro.deploy.DeployCallback;
import com.dorroro.deploy.DeployException;
import com.dorroro.deploy.DeployManager;
import com.dorroro.invoke.Invoker;
import com.dorroro.invoke2.AllowClasses;
import com.dorroro.menu.MenuItem;
import com.dorroro.menu.MenuRegistry;
import com.dorroro.module.AppConfig;
import com.dorroro.variable.VariableManager;

import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import com.dorroro.login.WebApp;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The module system in Jetty, started by the web application's web.xml: FrameworkFilter's init class
 * deploy.StartupInitializer deploys the module sources of WEB-INF/module-src (copy, javac, JS
 * minifying) into modules/base, ModuleManager loads them from their .ini files and records them
 * in the database, and filter.ModuleFilter serves module URLs.
 */
public class ModuleFilterTest {
	/** Framework settings of the module tests (one framework per test JVM). */
	public static final String FRAMEWORK_XML = "<framework><mapping-location>WEB-INF/ds</mapping-location><file-location>/WEB-INF/data</file-location>"
			+ "<param name=\"system-code\">TEST</param></framework>";
	private static File root;
	private static int port;
	private static int status;

	@BeforeClass
	public static void start() throws Exception {
		Connection conn = DbManager.getConnection();
		try {
			new ScriptRunner(conn, true, true).runScript(new FileReader("src/main/webapp/WEB-INF/sql/modules.sql"));
			conn.createStatement().executeUpdate("delete from SYS_M_MODULE");
			conn.createStatement().executeUpdate("delete from SYS_M_MONITOR_LOG");
		} finally {
			conn.close();
		}
		root = Files.createTempDirectory("modules").toFile();
		FileUtils.copyDirectory(new File("src/main/webapp/modules"), new File(root, "modules"));
		FileUtils.write(new File(root, "WEB-INF/framework.xml"), FRAMEWORK_XML, "UTF-8");
		FileUtils.write(new File(root, "WEB-INF/data/note.json"), "{\"note\":\"from a file\"}", "UTF-8");
		File demo = new File(root, "WEB-INF/module-src/demo");
		FileUtils.write(new File(demo, "demo.ini"),
				"[info]\nname=Demo\nversion=2\nauthor=tester\n[addons]\ncom.dorroro.menu.DataServiceHook=\n[depends]\n", "UTF-8");
		FileUtils.write(new File(demo, "mappings/ds.xml"),
				"<datasources><ds name=\"DS_NOTE\" type=\"file\"><file>note.json</file></ds>"
				+ "<ds name=\"DS_GONE\" type=\"file\"><file>gone.json</file></ds></datasources>", "UTF-8");
		FileUtils.write(new File(demo, "querys/modules.xml"), "<query-config><query id=\"modules\" type=\"map_list\">"
				+ "<stmt>select MODULE_NAME name from SYS_M_MODULE where MODULE_PATH = [module]</stmt></query></query-config>", "UTF-8");
		FileUtils.write(new File(demo, "querys/internal.xml"), "<query-config><query id=\"internal\" type=\"map_list\">"
				+ "<denied>httpdispatch</denied><stmt>select MODULE_NAME name from SYS_M_MODULE</stmt></query></query-config>", "UTF-8");
		FileUtils.write(new File(demo, "hello.txt"), "hello from demo", "UTF-8");
		FileUtils.write(new File(demo, "readme.txt"), "demo readme", "UTF-8");
		// branch b1 changes hello.txt, and demo reads b1 before base
		FileUtils.write(new File(root, "WEB-INF/module-branches/b1/demo/hello.txt.fcmd"), "from demo=>from branch b1\n", "UTF-8");
		FileUtils.write(new File(root, "WEB-INF/module-src/module_config.ini"),
				FileUtils.readFileToString(new File("src/main/webapp/modules/module_config.ini"), "UTF-8")
				.replace("[addons]\n", "[addons]\ncom.dorroro.filter.LoadedModules=\n") + "demo=b1,base\n", "UTF-8");
		// a module with a hook (its menus) that needs demo
		File shop = new File(root, "WEB-INF/module-src/shop");
		FileUtils.write(new File(shop, "shop.ini"),
				"[info]\nname=Shop\nversion=1\n[addons]\ncom.dorroro.menu.MenuRegistry=\ncom.dorroro.listener.ListenerRegistrar=\n"
				+ "[depends]\ndemo=\n[listeners]\nFramework/Module=com.dorroro.filter.LoadedModules\n", "UTF-8");
		FileUtils.write(new File(shop, "menus.csv"), "path order resource\n销售/订单 2 ${module_path}/~/orders.html\n", "UTF-8");
		// a module that controls its resources and logs their use
		File secure = new File(root, "WEB-INF/module-src/secure");
		FileUtils.write(new File(secure, "secure.ini"), "[info]\nname=Secure\nversion=1\n[addons]\n"
				+ "com.dorroro.menu.ResourcePermissionManager=\ncom.dorroro.menu.MonitorLogger=\n[depends]\n[security]\nmode=1\n", "UTF-8");
		FileUtils.write(new File(secure, "security_resources.csv"), "~/admin.txt 管理 1 \n", "UTF-8");
		FileUtils.write(new File(secure, "admin.txt"), "admin only", "UTF-8");
		FileUtils.write(new File(secure, "free.txt"), "for all", "UTF-8");
		// the framework's classes that module sources use, as a web application has them
		FileUtils.copyFile(new File(AllowClasses.class.getProtectionDomain().getCodeSource().getLocation().getPath(), "com/dorroro/invoke2/AllowClasses.class"),
				new File(root, "WEB-INF/classes/com/dorroro/invoke2/AllowClasses.class"));
		FileUtils.write(new File(demo, "java/Secret.java"), "@com.dorroro.invoke2.AllowClasses(types = String.class)\n"
				+ "public class Secret { public String hello() { return \"secret\"; } }", "UTF-8");
		FileUtils.write(new File(demo, "js/app.js"),
				"function add(first, second) {\n    // adds\n    return first + second;\n}\n", "UTF-8");
		FileUtils.write(new File(demo, "java/Adder.java"),
				"public class Adder { public Integer add(Integer a, Integer b) { return a + b; } }", "UTF-8");
		FileUtils.write(new File(demo, "java/Greeter.java"),
				"public class Greeter { public String hello() { return \"hi from java\"; }\n"
				+ " public java.util.Date since() throws Exception { return new java.text.SimpleDateFormat(\"yyyy-MM-dd HH:mm\").parse(\"2026-12-18 00:30\"); } }", "UTF-8");

		FileUtils.copyFile(new File("src/main/webapp/WEB-INF/tlds/module.tld"), new File(root, "WEB-INF/tlds/module.tld"));
		// an include, then renders: a query's render resets the response after the include
		FileUtils.write(new File(root, "tag.jsp"), "<%@ taglib uri=\"/WEB-INF/tlds/module.tld\" prefix=\"m\" %>"
				+ "[<m:include path=\"!demo/~/hello.txt\"/>][<m:render path=\"!demo/~/readme.txt\"/>]"
				+ "[<m:render path=\"!demo/~java/Greeter.hello\"/>][<m:render path=\"!demo/~query/modules\" module=\"demo\"/>]", "UTF-8");
		FileUtils.copyDirectory(new File("src/main/webapp/pages/framework"), new File(root, "pages/framework"));
		FileUtils.copyFile(new File("src/main/webapp/WEB-INF/web.xml"), new File(root, "WEB-INF/web.xml"));

		Server server = new Server(0);
		WebAppContext context = new WebAppContext(root.getPath(), "/");
		context.setParentLoaderPriority(true);
		// JSP pages: Jasper started as the container's initializer
		context.addBean(new WebApp.JspStarter(context), true);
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
	public void servesAFileOfADeployedModuleFromItsBranchFirst() throws Exception {
		assertEquals("demo readme", get("/!demo/~/readme.txt"));
		assertEquals(200, status);
		assertEquals("hello from branch b1", get("/!demo/~/hello.txt"));
	}

	@Test
	public void servesADataResourceOfAModule() throws Exception {
		assertEquals("{\"note\":\"from a file\"}", get("/!demo/~ds/DS_NOTE").trim());
	}

	@Test
	public void runsAQueryOfAModule() throws Exception {
		String json = get("/!demo/~query/modules?module=demo");
		assertEquals(200, status);
		assertTrue(json, json.contains("Demo"));
	}

	@Test
	public void aControlledResourceNeedsAGrant() throws Exception {
		String body = get("/!secure/~/admin.txt?__resultType=json");
		assertTrue(body, body.contains("\"code\":\"403\"") && body.contains("没有访问资源"));
		// a resource that no rule names is free
		assertEquals("for all", get("/!secure/~/free.txt"));
		// the use is logged in the background
		Connection conn = DbManager.getConnection();
		try {
			for (int i = 0; i < 50; i++) {
				ResultSet rs = conn.createStatement().executeQuery("select count(*) from SYS_M_MONITOR_LOG "
						+ "where MODULE_PATH = 'secure' and RES_PATH = '/free.txt' and FINISH_TIME is not null");
				rs.next();
				if (rs.getInt(1) == 1) {
					return;
				}
				Thread.sleep(100);
			}
			throw new AssertionError("the use of free.txt is not logged");
		} finally {
			conn.close();
		}
	}

	@Test
	public void aJspPageRendersModuleResources() throws Exception {
		String page = get("/tag.jsp").replaceAll("\\s", "");
		assertTrue(page, page.startsWith("[hellofrombranchb1][demoreadme][hifromjava][") && page.contains("Demo"));
	}

	@Test
	public void moduleHooksRun() throws Exception {
		get("/!shop/~/shop.ini");
		MenuItem top = (MenuItem) MenuRegistry.getItems("base", MenuRegistry.encodeChars("/")).get(0);
		assertEquals("销售", top.getName());
		MenuItem item = (MenuItem) MenuRegistry.getItems("base", top.getPathKey()).get(0);
		assertEquals("订单", item.getName());
		assertEquals("!shop/~/orders.html", item.getResourcePath());
		assertEquals(2, item.getOrder());
	}

	@Test
	public void aModuleCopiedInLaterIsLoaded() throws Exception {
		File late = Files.createTempDirectory("late").toFile();
		FileUtils.write(new File(late, "late.ini"), "[info]\nname=Late\n[addons]\n[depends]\n", "UTF-8");
		FileUtils.write(new File(late, "hi.txt"), "late module", "UTF-8");
		// the folder's files are there before the file monitor sees the folder
		FileUtils.copyDirectory(late, new File(root, "modules/base/late"));
		String hi = get("/!late/~/hi.txt");
		for (int i = 0; i < 50 && status != 200; i++) {
			Thread.sleep(100);
			hi = get("/!late/~/hi.txt");
		}
		assertEquals("late module", hi);
	}

	@Test
	public void aModuleCopiedIntoTheSourcesLaterIsDeployedWhole() throws Exception {
		// its files reach the file monitor before its .ini
		File later = new File(root, "WEB-INF/module-src/later");
		FileUtils.write(new File(later, "note.txt"), "later note", "UTF-8");
		// a source that reads the request through the framework, whose classes the JVM's class path holds
		FileUtils.write(new File(later, "java/Clock.java"), "import com.dorroro.web2.SystemContext;\n"
				+ "public class Clock { public String now() { return SystemContext.getRequestContext().getParameter(\"at\"); } }", "UTF-8");
		Thread.sleep(1000);
		FileUtils.write(new File(later, "later.ini"), "[info]\nname=Later\n[addons]\n[depends]\n", "UTF-8");
		String now = get("/!later/~java/Clock.now?at=noon");
		for (int i = 0; i < 100 && status != 200; i++) {
			Thread.sleep(100);
			now = get("/!later/~java/Clock.now?at=noon");
		}
		assertEquals("noon", now.trim());
		assertEquals("later note", get("/!later/~/note.txt"));
	}

	@Test
	public void aSourceDeployedByItsModuleAndByItsOwnChangeIsDeployedOnceAtATime() throws Exception {
		// the .ini's deploy of the whole module and the .java's own change both deploy Twice.java: each in turn
		final DeployCallback javac = DeployManager.getInstance().findDeployer(new File("Twice.java"));
		final AtomicInteger inside = new AtomicInteger(), most = new AtomicInteger();
		DeployManager.getInstance().registerDeployer("Twice.java", new DeployCallback() {
			public void deploy(AppConfig config, String name, String sub, File file, String from, String to) throws DeployException {
				most.set(Math.max(most.get(), inside.incrementAndGet()));
				try {
					Thread.sleep(2000);
					javac.deploy(config, name, sub, file, from, to);
				} catch (InterruptedException e) {
					throw new DeployException("D-0001", e);
				} finally {
					inside.decrementAndGet();
				}
			}
		});
		try {
			File twice = new File(root, "WEB-INF/module-src/twice");
			FileUtils.write(new File(twice, "java/Twice.java"), "public class Twice { public String to() { return \"once\"; } }", "UTF-8");
			Thread.sleep(1000);
			FileUtils.write(new File(twice, "twice.ini"), "[info]\nname=Twice\n[addons]\n[depends]\n", "UTF-8");
			for (int i = 0; i < 100 && inside.get() == 0; i++) {
				Thread.sleep(50);
			}
			FileUtils.write(new File(twice, "java/Twice.java"), "public class Twice { public String to() { return \"twice\"; } }", "UTF-8");
			String to = get("/!twice/~java/Twice.to");
			for (int i = 0; i < 150 && !"twice".equals(to.trim()); i++) {
				Thread.sleep(100);
				to = get("/!twice/~java/Twice.to");
			}
			assertEquals("twice", to.trim());
			assertEquals(1, most.get());
		} finally {
			DeployManager.getInstance().removeDeployer("Twice.java");
		}
	}

	@Test
	public void aModuleIsInstalledOnceAtStart() throws Exception {
		get("/!secure/~/free.txt");
		get("/!shop/~/shop.ini");
		Thread.sleep(500);
		for (String module : new String[] { "demo", "shop", "secure" }) {
			assertEquals(module, 1, Collections.frequency(LoadedModules.installed, module));
		}
	}

	@Test
	public void moduleRequestsThatFailShowTheErrorPages() throws Exception {
		assertTrue(get("/!demo/~/nothing.txt").contains("<h1>404</h1>"));
		assertEquals(404, status);
		assertTrue(get("/!demo/~java/Secret.hello").contains("<h1>500</h1>"));
		assertEquals(500, status);
		// a file data source whose file is missing
		assertTrue(get("/!demo/~ds/DS_GONE").contains("<h1>500</h1>"));
		assertEquals(500, status);
	}

	@Test
	public void moduleListenersHearOfModulesLoadedLater() throws Exception {
		get("/!shop/~/shop.ini");
		File ini = new File(root, "modules/base/heard/heard.ini");
		FileUtils.write(ini, "[info]\nname=Heard\n[addons]\n[depends]\n", "UTF-8");
		for (int i = 0; i < 50 && !LoadedModules.paths.contains("heard"); i++) {
			Thread.sleep(100);
		}
		assertTrue(LoadedModules.paths.toString(), LoadedModules.paths.contains("heard"));
	}

	@Test
	public void aClassRefusesCallersOutsideItsAllowList() throws Exception {
		String body = get("/!demo/~java/Secret.hello?__resultType=json");
		assertTrue(body, body.contains("\"code\":\"500\"") && body.contains("ErrorDispatcher") && !body.contains("\"secret\""));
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
		// a date in the midnight hour is written with hour 00
		assertEquals("2026-12-18 00:30:00", get("/!demo/~java/Greeter.since").trim());
	}

	@Test
	public void invokesAModuleClassInProcess() throws Exception {
		get("/!demo/~/readme.txt");
		assertEquals(5, Invoker.invoke("!demo/~java/Adder.add", 2, 3));
	}

	@Test
	public void aLoadedModuleIsAVariable() throws Exception {
		get("/!demo/~/readme.txt");
		assertEquals("Demo", VariableManager.getInstance().getValue("MODULE", "demo.infoName"));
		assertEquals(null, VariableManager.getInstance().getValue("MODULE", "none.infoName"));
	}

	@Test
	public void missingResourceIsAModuleErrorAsJson() throws Exception {
		String body = get("/!demo/~/nothing.txt?__resultType=json");
		assertTrue(body, body.contains("\"code\":\"404\"") && body.contains("nothing.txt") && body.contains("不存在"));
		// a query that is not served over HTTP is reported as missing, not as a query that failed
		body = get("/!demo/~query/internal?__resultType=json");
		assertTrue(body, body.contains("\"code\":\"500\"") && body.contains("internal") && body.contains("不存在") && !body.contains("输出失败"));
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
