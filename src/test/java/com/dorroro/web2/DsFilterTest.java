package com.dorroro.web2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorroro.login.WebApp;

import org.junit.BeforeClass;
import org.junit.Test;

public class DsFilterTest {

	@BeforeClass
	public static void start() throws Exception {
		WebApp.start();
	}

	@Test
	public void servesDataSourcesToLoggedInUsers() throws Exception {
		WebApp browser = new WebApp();
		assertTrue(browser.get("/ds?ds=DS_NOTICE&__resultType=json").contains("\"code\":-99"));

		browser.post("/login_login.action", "loginName", "admin", "password", "123456", "terminal", "APP");
		// a file data source, and a url one forwarded to the query action (WEB-INF/ds/ds.xml)
		assertTrue(browser.get("/ds?ds=DS_NOTICE").contains("系统维护通知"));
		String users = browser.get("/ds?ds=DS_USERS&dept=SALES");
		assertTrue(users, users.contains("{\"label\":\"职员\",\"value\":\"clerk\"}") && !users.contains("admin"));
		browser.get("/ds?ds=DS_NONE");
		assertEquals(404, browser.status);
		browser.get("/login_logout.action");

		// DS_USERS is for users of function 102, which clerk's group lacks
		browser.post("/login_login.action", "loginName", "clerk", "password", "123456", "terminal", "APP");
		assertTrue(browser.get("/ds?ds=DS_USERS&dept=SALES&__resultType=json").contains("\"code\":-98"));
		browser.get("/login_logout.action");
	}

	@Test
	public void checksTheFormRules() throws Exception {
		// WEB-INF/rules/forms.xml: DS_USERS needs dept, in capitals
		WebApp browser = new WebApp();
		browser.post("/login_login.action", "loginName", "admin", "password", "123456", "terminal", "APP");
		assertTrue(browser.get("/ds?ds=DS_USERS&dept=hq").contains("{\"code\":-97,\"message\":\"部门只能是大写字母\"}"));
		assertTrue(browser.get("/ds?ds=DS_USERS").contains("{\"code\":-97,\"message\":\"请输入部门\"}"));
		browser.get("/login_logout.action");
	}
}
