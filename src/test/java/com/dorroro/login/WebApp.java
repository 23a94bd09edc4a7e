package com.dorroro.login;

import com.dorroro.db.DbManager;
import com.dorroro.db.ScriptRunner;
import com.dorroro.web2.SessionListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.sql.Connection;

import javax.servlet.http.HttpSession;

import org.apache.commons.io.FileUtils;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.util.component.AbstractLifeCycle;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test helper: (a copy of) the web application of src/main/webapp in Jetty on a free port of this machine, started
 * once per test JVM on the tables of WEB-INF/sql/framework.sql (MariaDB of jdbc.properties), and a
 * browser with its own cookies.
 */
public class WebApp {
	private static int port;
	private final CookieManager cookies = new CookieManager();
	public int status;
	public String contentType;

	public static synchronized void start() throws Exception {
		if (port != 0) {
			return;
		}
		resetTables();
		Server server = new Server(0);
		// a copy, since the running framework writes scripts under its root
		File root = Files.createTempDirectory("webapp").toFile();
		FileUtils.copyDirectory(new File("src/main/webapp"), root);
		WebAppContext context = new WebAppContext(root.getPath(), "/");
		context.setParentLoaderPriority(true);
		// JSP pages: Jasper started as the container's initializer
		context.addBean(new JspStarter(context), true);
		server.setHandler(context);
		server.start();
		port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	public static void resetTables() throws Exception {
		Connection conn = DbManager.getConnection();
		try {
			new ScriptRunner(conn, true, true).runScript(new FileReader("src/main/webapp/WEB-INF/sql/framework.sql"));
		} finally {
			conn.close();
		}
	}

	/** Loads a file of WEB-INF/sql as the README does, with the mysql client. */
	public static void loadSql(String name) throws Exception {
		Process mysql = new ProcessBuilder("mysql", "-udorroro", "-pdorroro", "dorroro").redirectErrorStream(true)
				.redirectInput(new File("src/main/webapp/WEB-INF/sql/" + name)).start();
		String out = new String(read(mysql.getInputStream()), "UTF-8");
		if (mysql.waitFor() != 0) {
			throw new IllegalStateException(name + ": " + out);
		}
	}

	/** This browser's session on the server. */
	public HttpSession session() {
		String id = cookies.getCookieStore().getCookies().get(0).getValue();
		return SessionListener.getSession(id.substring(0, id.lastIndexOf('.')));
	}

	public String get(String path, String... headers) throws Exception {
		return send(path, null, headers);
	}

	/** Posts the name/value pairs as a form. */
	public String post(String path, String... pairs) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		return send(path, form.toString());
	}

	/** Posts the name/value pairs as multipart/form-data; a File value goes as that file. */
	public String postFiles(String path, Object... pairs) throws Exception {
		String boundary = "webapp" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < pairs.length; i += 2) {
			String part = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pairs[i] + "\"";
			if (pairs[i + 1] instanceof File) {
				body.write((part + "; filename=\"" + ((File) pairs[i + 1]).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				body.write(Files.readAllBytes(((File) pairs[i + 1]).toPath()));
			} else {
				body.write((part + "\r\n\r\n" + pairs[i + 1]).getBytes("UTF-8"));
			}
			body.write("\r\n".getBytes("UTF-8"));
		}
		body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return new String(read(open(path, body.toByteArray(), "multipart/form-data; boundary=" + boundary, new String[0])), "UTF-8");
	}

	public byte[] bytes(String path) throws Exception {
		return read(open(path, null, new String[0]));
	}

	private String send(String path, String form, String... headers) throws Exception {
		return new String(read(open(path, form, headers)), "UTF-8");
	}

	private HttpURLConnection open(String path, String form, String[] headers) throws Exception {
		return open(path, form == null ? null : form.getBytes("UTF-8"), "application/x-www-form-urlencoded", headers);
	}

	private HttpURLConnection open(String path, byte[] form, String formType, String[] headers) throws Exception {
		URL url = new URL("http://127.0.0.1:" + port + path);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setInstanceFollowRedirects(false);
		String cookie = cookies.getCookieStore().getCookies().isEmpty() ? null : cookies.getCookieStore().getCookies().get(0).toString();
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		for (int i = 0; i < headers.length; i += 2) {
			c.setRequestProperty(headers[i], headers[i + 1]);
		}
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", formType);
			OutputStream out = c.getOutputStream();
			out.write(form);
			out.close();
		}
		status = c.getResponseCode();
		contentType = c.getContentType();
		cookies.put(url.toURI(), c.getHeaderFields());
		return c;
	}

	private static byte[] read(HttpURLConnection c) throws Exception {
		return read(c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream());
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
			}
			in.close();
		}
		return out.toByteArray();
	}

	public static class JspStarter extends AbstractLifeCycle implements ServletContextHandler.ServletContainerInitializerCaller {
		private final WebAppContext context;

		public JspStarter(WebAppContext context) {
			this.context = context;
		}

		@Override
		protected void doStart() throws Exception {
			new JettyJasperInitializer().onStartup(null, context.getServletContext());
		}
	}
}
