package com.dorroro.security2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorroro.db.DbHelper;
import com.dorroro.login.WebApp;

import org.junit.BeforeClass;
import org.junit.Test;

public class SecurityFilterTest {

	@BeforeClass
	public static void start() throws Exception {
		WebApp.start();
	}

	@Test
	public void guardsPagesByLoginAndFunction() throws Exception {
		WebApp browser = new WebApp();
		assertTrue(browser.get("/pages/admin.jsp").contains("登录"));

		// pages/admin.jsp is F_ADMIN (user access): clerk's group lacks it, admin's is an admin group
		browser.post("/login_login.action", "loginName", "clerk", "password", "123456", "terminal", "APP");
		assertTrue(browser.get("/pages/admin.jsp").contains("403"));
		assertTrue(browser.get("/pages/main.jsp").contains("系统管理>主页"));
		browser.get("/login_logout.action");

		browser.post("/login_login.action", "loginName", "admin", "password", "123456", "terminal", "APP");
		assertTrue(browser.get("/pages/admin.jsp").contains("用户管理"));
		browser.get("/login_logout.action");
	}

	@Test
	public void ipRules() throws Exception {
		DbHelper.update("delete from SYS_P_IP_RULE");
		DbHelper.update("insert into SYS_P_IP_RULE values ('10.1.*.*', 1, 1, null)");
		DbHelper.update("insert into SYS_P_IP_RULE values ('10.2.?.5', 1, 2, '/sms')");
		try {
			DbHelper.update("insert into sys_pa_parameter values ('redirect_url', '/warn')");
			IpAccessChecker.loadRules();
			assertFalse(IpAccessChecker.checkIp("10.1.7.8").isActive());
			assertTrue(IpAccessChecker.checkIp("10.2.3.5").isActive());
			assertEquals("/sms", IpAccessChecker.checkIp("10.2.3.5").getLabel());
			assertTrue(IpAccessChecker.requiresSmsCheck("10.2.3.5"));
			// no rule matches: let in while sys_pa_parameter has no login_flag
			assertTrue(IpAccessChecker.checkIp("10.3.1.1").isActive());
			assertEquals("/warn", IpAccessChecker.checkIp("10.2.33.5").getLabel());
			assertFalse(IpAccessChecker.requiresSmsCheck("10.2.33.5"));
			assertTrue(IpAccessChecker.checkIp("127.0.0.1").isActive());
		} finally {
			DbHelper.update("delete from SYS_P_IP_RULE");
			DbHelper.update("delete from sys_pa_parameter where code = 'redirect_url'");
			IpAccessChecker.loadRules();
		}
	}
}
