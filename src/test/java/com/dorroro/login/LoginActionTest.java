package com.dorroro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class LoginActionTest {

	@BeforeClass
	public static void start() throws Exception {
		WebApp.start();
	}

	private static String login(WebApp browser, String name, String password, String... more) throws Exception {
		String[] form = new String[4 + more.length];
		form[0] = "loginName";
		form[1] = name;
		form[2] = "password";
		form[3] = password;
		System.arraycopy(more, 0, form, 4, more.length);
		return browser.post("/login_login.action", form);
	}

	private static String captcha(WebApp browser) throws Exception {
		byte[] png = browser.bytes("/captcha.action");
		assertEquals("image/png", browser.contentType.split(";")[0]);
		assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
		return (String) browser.session().getAttribute(LoginAction.VALIDATE_CODE_KEY);
	}

	@Test
	public void logsInWithTheCaptchaShowsTheUserOnlineAndLogsOut() throws Exception {
		WebApp browser = new WebApp();
		String body = login(browser, "admin", "123456", "validateCode", captcha(browser));
		assertTrue(body, body.contains("\"code\":0") && body.contains("\"code\":\"admin\""));
		String online = "{\"userId\":\"1\",\"login\":\"true\",\"terminal\":\"WEB\"}";
		assertTrue(browser.get("/login_writeOnlineUsers.action?userIds=1").contains(online));
		assertTrue(browser.get("/pages/main.jsp").contains("主页"));

		assertTrue(browser.get("/login_logout.action").contains("\"code\":2013"));
		assertFalse(browser.get("/login_writeOnlineUsers.action?userIds=1").contains(online));
		assertTrue(browser.get("/pages/main.jsp").contains("登录"));
	}

	@Test
	public void onlineUsersAreTheSessionsLoggedInUntilTheirLogout() throws Exception {
		WebApp admin = new WebApp(), clerk = new WebApp(), wrong = new WebApp();
		login(admin, "admin", "123456", "terminal", "APP");
		login(clerk, "clerk", "123456", "terminal", "APP");
		assertTrue(login(wrong, "admin", "654321", "terminal", "APP").contains("\"code\":2011"));
		String online = admin.get("/login_getOnlineUsers.action");
		assertTrue(online, online.contains(admin.session().getId()) && online.contains(clerk.session().getId()));
		assertFalse(online.contains(wrong.session().getId()));

		clerk.get("/login_logout.action");
		assertFalse(admin.get("/login_getOnlineUsers.action").contains(clerk.session().getId()));
		admin.get("/login_logout.action");
	}

	@Test
	public void refusesAWrongCaptchaPasswordOrUser() throws Exception {
		WebApp browser = new WebApp();
		assertTrue(login(browser, "admin", "123456", "validateCode", captcha(browser) + "x").contains("\"code\":2012"));
		assertTrue(login(browser, "clerk", "654321", "validateCode", captcha(browser)).contains("\"code\":2011"));
		assertTrue(login(browser, "nobody", "123456", "validateCode", captcha(browser)).contains("\"code\":2010"));
	}

	@Test
	public void aCaptchaServesOneLoginAttempt() throws Exception {
		WebApp browser = new WebApp();
		String code = captcha(browser);
		assertTrue(login(browser, "nobody", "123456", "validateCode", code).contains("\"code\":2010"));
		assertTrue(login(browser, "nobody", "123456", "validateCode", code).contains("\"code\":2012"));
	}

	@Test
	public void terminalPolicies() throws Exception {
		// framework.xml: WEB and POS only; POS needs no captcha and refuses a user logged in elsewhere
		WebApp pos = new WebApp();
		assertTrue(login(pos, "clerk", "123456", "terminal", "ATM").contains("\"code\":2015"));
		assertTrue(login(pos, "clerk", "123456", "terminal", "POS").contains("\"code\":0"));
		WebApp other = new WebApp();
		assertTrue(login(other, "clerk", "123456", "terminal", "POS").contains("\"code\":2014"));
		pos.get("/login_logout.action");
		assertTrue(login(other, "clerk", "123456", "terminal", "POS").contains("\"code\":0"));
		other.get("/login_logout.action");
	}

	@Test
	public void locksTheUserAfterRepeatedFailures() throws Exception {
		// lock-for-fail-times is 3; the failures are counted by LoginLockFilter on the login events
		WebApp browser = new WebApp();
		for (int i = 0; i < 3; i++) {
			assertTrue(login(browser, "guest", "bad", "terminal", "POS").contains("\"code\":2011"));
		}
		String body = "";
		for (int i = 0; i < 50 && !body.contains("2016"); i++) {
			Thread.sleep(100);
			body = login(browser, "guest", "123456", "terminal", "POS");
		}
		assertTrue(body, body.contains("\"code\":2016"));
	}
}
