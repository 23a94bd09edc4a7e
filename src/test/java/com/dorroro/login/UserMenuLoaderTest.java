package com.dorroro.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class UserMenuLoaderTest {

	@BeforeClass
	public static void start() throws Exception {
		WebApp.start();
	}

	@Test
	public void menusFollowTheUsersFunctions() throws Exception {
		WebApp admin = new WebApp();
		admin.post("/login_login.action", "loginName", "admin", "password", "123456", "terminal", "APP");
		String menus = admin.get("/menu_loadMenus.action");
		assertTrue(menus, menus.contains("系统管理") && menus.contains("主页"));
		admin.get("/login_logout.action");

		// clerk's group lacks F_ADMIN, the one function under 系统管理
		WebApp clerk = new WebApp();
		clerk.bytes("/captcha.action");
		String code = (String) clerk.session().getAttribute(LoginAction.VALIDATE_CODE_KEY);
		clerk.post("/login_login.action", "loginName", "clerk", "password", "123456", "validateCode", code);
		menus = clerk.get("/menu_loadMenus.action");
		assertTrue(menus, menus.contains("主页"));
		assertFalse(menus, menus.contains("系统管理"));
		clerk.get("/login_logout.action");
	}
}
