package com.dorroro.web2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorroro.login.WebApp;

import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

public class SessionListenerTest {

	@BeforeClass
	public static void start() throws Exception {
		WebApp.start();
	}

	@Test
	public void anEndedSessionLogsItsUserOut() throws Exception {
		WebApp browser = new WebApp();
		browser.post("/login_login.action", "loginName", "clerk", "password", "123456", "terminal", "APP");
		HttpSession session = browser.session();
		assertTrue(LoginManager.getLoggedSessions().containsKey(session.getId()));

		session.invalidate();
		assertFalse(LoginManager.getLoggedSessions().containsKey(session.getId()));
		assertNull(SessionListener.getSession(session.getId()));
	}
}
