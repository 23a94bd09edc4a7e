package com.dorroro.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dorroro.config5.ParsedQuery;
import com.dorroro.model4.Column2;
import com.dorroro.query.QueryContext;
import com.dorroro.web2.SystemContext;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import javax.servlet.http.HttpSession;

import org.junit.After;
import org.junit.Test;

/**
 * The row-level permission function SUPermission, registered by commonQuery.xml, for the logged-in
 * user of the session.
 */
public class DataPermissionTest {
	static class Context extends SystemContext {
		static void login(final Object user) {
			setSession(user == null ? null : (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(),
					new Class[] { HttpSession.class },
					(proxy, method, args) -> "getAttribute".equals(method.getName()) ? user : null));
		}
	}

	@After
	public void logout() {
		Context.login(null);
	}

	private ParsedQuery parse(int status) throws Exception {
		Column2 user = new Column2();
		user.setId(5L);
		user.setStatus(status);
		Context.login(user);
		QueryContext qc = QueryContext.createDefault();
		return qc.getQueryLoader().parse("where net_id [SUPermission(net)]", new HashMap(), qc);
	}

	@Test
	public void limitsRowsToTheUsersScope() throws Exception {
		ParsedQuery q = parse(0);
		assertEquals("where net_id  in (select kevin.net_id from sys_p_user_n kevin where kevin.user_id = ? ) ", q.getText());
		assertArrayEquals(new Object[] { 5L }, q.getParams());
		assertEquals("where net_id  in (  select kevin.id from sys_bi_net kevin  ,sys_p_user kspu  where  kevin.status_id = 1  and kevin.sp_id = kspu.sp_id  and kspu.id = ? ) ",
				parse(1).getText());
		assertEquals("where net_id  in(select distinct kspu.net_id  from sys_p_user kspu  where kspu.id = ?)\t", parse(2).getText());
	}
}
