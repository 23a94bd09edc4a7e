package com.dorroro.web2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorroro.login.WebApp;

import org.junit.BeforeClass;
import org.junit.Test;

public class BrowserCompatFilterTest {

	@BeforeClass
	public static void start() throws Exception {
		WebApp.start();
	}

	@Test
	public void aBrowserGetsItsCopyOfAPageWhereOneExists() throws Exception {
		WebApp browser = new WebApp();
		String page = browser.get("/pages/login.jsp", "User-Agent", "Mozilla/5.0 Firefox/128.0");
		assertTrue(page.contains("登录 (Firefox)"));
		assertFalse(browser.get("/pages/login.jsp", "User-Agent", "Mozilla/5.0 Chrome/126.0").contains("(Firefox)"));
	}
}
