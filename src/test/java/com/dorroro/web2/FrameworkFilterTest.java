package com.dorroro.web2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorroro.login.WebApp;

import org.junit.BeforeClass;
import org.junit.Test;

public class FrameworkFilterTest {

	@BeforeClass
	public static void start() throws Exception {
		WebApp.start();
	}

	@Test
	public void startsFromFrameworkXmlAndWrapsEachRequest() throws Exception {
		WebApp browser = new WebApp();
		assertTrue(browser.get("/pages/login.jsp").contains("登录"));
		assertNotNull(FrameworkFilter.getInstance());
		assertEquals("CORE", SystemContext.getDefaultSystemCode());
		// every request gets a session, known to the session listener
		assertNotNull(browser.session());
	}

	@Test
	public void anActionErrorGoesToTheErrorTemplate() throws Exception {
		// menus need a user: the action's error is written by the FTL error handler
		String body = new WebApp().get("/menu_loadMenus.action");
		assertTrue(body, body.startsWith("{\"header\":{\"code\":-1,"));
	}
}
