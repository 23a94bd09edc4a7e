package com.dorroro.theme;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorroro.login.WebApp;

import org.junit.BeforeClass;
import org.junit.Test;

public class ThemeFilterTest {

	@BeforeClass
	public static void start() throws Exception {
		WebApp.start();
	}

	@Test
	public void theChosenThemeServesItsCopyToThatSessionOnly() throws Exception {
		WebApp blue = new WebApp();
		blue.post("/login_login.action", "loginName", "admin", "password", "123456", "terminal", "APP");
		String themes = blue.get("/theme_getThemes.action");
		assertTrue(themes, themes.contains("\"blue\":\"蓝色\""));
		assertFalse(blue.get("/pages/main.jsp").contains("(blue)"));

		blue.get("/theme.action?themeName=blue");
		assertTrue(blue.get("/pages/main.jsp").contains("(blue)"));

		WebApp other = new WebApp();
		other.post("/login_login.action", "loginName", "admin", "password", "123456", "terminal", "APP");
		assertFalse(other.get("/pages/main.jsp").contains("(blue)"));
		blue.get("/login_logout.action");
		other.get("/login_logout.action");
	}
}
