/*
 * Keeps static, in-memory records of which users are logged in on which HTTP sessions and
 * terminals, and runs login and logout through pluggable interceptors and configured policies.
 * login checks the terminal and the concurrent-login policy, registers the session for expiry
 * tracking and asks each interceptor. Only after that does it publish the user in the session and
 * the lookup maps; logout undoes those entries and clears the session. The maps are keyed by
 * session id, by user id and by "userId-terminal". Per-user attributes last until the user's last
 * terminal session ends. loadPolicies and loadLoginAdapters fill the policies and adapters from
 * FrameworkConfig.
 */
package com.dorroro.web2;

import com.dorroro.security2.UserRequestResolver;
import com.dorroro.util5.ObjectFactory;
import com.dorroro.util5.StringUtils2;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.servlet.http.HttpSession;

public class LoginManager {

	/**
	 * login returns SUCCESS, ERR_LOGIN_FAILED, ERR_TERMINAL_DENIED, ERR_OTHER_TERMINAL, or
	 * whatever nonzero code an interceptor gives.
	 */
	public static final int SUCCESS=0;
	public static final int ERR_LOGIN_FAILED=2010;
	public static final int ERR_ACCOUNT_LIMIT=2011;
	public static final int ERR_CAPTCHA_REQUIRED=2012;
	public static final int ERR_REDIRECT=2013;
	public static final int ERR_TIMEOUT_POLICY=2009;
	public static final int ERR_OTHER_TERMINAL=2014;
	public static final int ERR_TERMINAL_DENIED=2015;
	public static final int ERR_ACCESS_DENIED=2016;

	
	/**
	 * Set on a session by logout after its attributes are cleared, and removed again by the next
	 * login on that session.
	 */
	public static final String LOGOUT_REASON_ATTR="_LOGOUT_REASON";
	/**
	 * Session attribute holding the logged-in ValidationRule, which getCurrentUser and the
	 * current-user helpers read.
	 */
	public static final String USER_SESSION_ATTR="_com_renletro_UserSesion";
	static String BRACE_PATTERN="\\{|\\}|\\}\\{";
	private static SessionExpiryChecker sessionChecker;	
	/**
	 * UserRequestResolvers that getCurrentUser tries in order when the session has no user; filled
	 * by loadLoginAdapters.
	 */
	private static List loginAdapters=new ArrayList();
	/**
	 * Maps a user id to the user objects of its logins; each login appends one and each logout
	 * removes it by equality.
	 */
	private static Map userSessionLists=new HashMap();
	/**
	 * Maps a "userId-terminal" key such as "42-pc" to that user's sessions on the terminal, keyed
	 * by session id.
	 */
	private static Map sessionsByUserTerminal=new HashMap();
	/**
	 * Maps a session id to the user that logged in on it; logout removes the entry first.
	 */
	private static Map userBySessionId=new HashMap();
	/**
	 * Maps a session id to a SessionRecord holding its timeout; touchSession refreshes the
	 * record's time.
	 */
	static   Map sessionEntries=new HashMap(2000);
	/**
	 * Maps a user id to an attribute map shared by all of that user's sessions; the map is created
	 * on first login and removed when the user's last terminal session ends or a login is
	 * rejected.
	 */
	private static Map userAttributes=new HashMap();
	/**
	 * Every terminal name login has let past the terminal check; entries are only added, and the
	 * policy checks and the cleanup scan them to build keys.
	 */
	private static Set terminals=new CopyOnWriteArraySet();
	/**
	 * LoginInterceptors in the order added; login asks each one until one returns nonzero, and
	 * logout notifies all of them.
	 */
	private static List loginListeners=new ArrayList();
	


	// ---------------------------------- BEGIN LOGIN ----------------------------------

	public static int login(ValidationRule user)
	{
		if (user == null) return ERR_LOGIN_FAILED;

		// An empty description means terminal "*"; otherwise the description is trimmed, so " pc "
		// for user 42 gives key "42-pc".
		String terminal = StringUtils2.isEmpty(user.getDescription()) ? "*" : user.getDescription().trim();
		
		//检测终端是否有权限
		if (LoginTerminalPolicy.checkTerminal(Integer.valueOf(user.getStatus()), user.getDescription()) == -1)
		{
			// A -1 from the terminal policy refuses the login before anything is recorded; the
			// check uses the raw description, not the trimmed terminal.
			return ERR_TERMINAL_DENIED;
		}
		
		if (!terminals.contains(terminal) )
		{
			terminals.add(terminal);
		}
		
		String key = user.getId() + "-" + terminal;

		LogUtil.debug ("用户登录 [ID: " + user.getId() + ", Terminal: " + user.getDescription() + "]");

		Integer policy = LoginPolicy.getPolicy(Integer.valueOf(user.getStatus()), user.getDescription());

		// Policy 0 refuses the login if the user has a session on any known terminal, the same
		// terminal included; policy 1 logs those sessions out instead; other values allow
		// concurrent sessions.
		if (policy.intValue() == 0)
		{
			for (Iterator it = terminals.iterator(); it.hasNext();)
			{
				String ter = (String) it.next();
				Map map = (Map) sessionsByUserTerminal.get(user.getId() + "-" + ter);
				
				if (map != null && map.size() > 0)
				{
					return ERR_OTHER_TERMINAL;
				}
			}
		}
		else if (policy.intValue() == 1)
		{
			for (Iterator it = terminals.iterator(); it.hasNext();)
			{
				String string=(String) it.next();
				Map map = (Map) sessionsByUserTerminal.get(user.getId() + "-" + string);
				
				if (map != null && map.size() > 0)
				{
					logout("您的帐号已在其它地方登录", (HttpSession[]) map.values().toArray(new HttpSession[map.size()]));
				}
			}
		}
		
		HttpSession session=SystemContext.getSession();
		// Clears the reason left by an earlier logout of this session.
		session.removeAttribute(LOGOUT_REASON_ATTR);

		if (!userAttributes.containsKey(user.getId()))
		{
			userAttributes.put(user.getId(), new HashMap());
		}


		// Recorded before the interceptors run, and removed again if any of them rejects the
		// login.
		sessionEntries.put(session.getId(),new SessionRecord(session,SessionTimeoutPolicy.getTimeout(Integer.valueOf(user.getStatus()), user.getDescription())));

		int retVal =0;
		
		try
		{
			// The first interceptor to return nonzero ends the loop and its code becomes the
			// result; an exception rejects the login with ERR_LOGIN_FAILED.
			for (Iterator it = loginListeners.iterator(); it.hasNext();)
			{
				LoginInterceptor lsi = (LoginInterceptor) it.next();
				if (lsi == null)
				{
					continue;
				}

				retVal = lsi.checkLogin(user, session);
				if (retVal != 0)
				{
					break;
				}
			}
		}
		catch (Exception e)
		{
			LogUtil.error ("触发登录事件失败", e);
			retVal = ERR_LOGIN_FAILED;
		}
		
		if (retVal != 0)
		{
			// On rejection the user's whole attribute map and this session's expiry record are
			// dropped, and the user is never stored in the session or the maps.
			Map attributes = (Map) userAttributes.remove(user.getId());
			
			if (attributes != null)
			{
				attributes.clear();
			}

			sessionEntries.remove(session.getId());
			return retVal;
		}

		// The group name carries the session id, so clearUserData can later remove exactly this
		// session from its terminal map.
		user.setGroupName(session.getId());
		session.setAttribute(USER_SESSION_ATTR, user);

		synchronized (sessionsByUserTerminal)
		{
		Map sessions = (Map) sessionsByUserTerminal.get(key);

		if (sessions == null)
		{
			sessions = new HashMap();
		}

		sessionsByUserTerminal.put(key, sessions);

		sessions.put(session.getId(), session);
		}

		userBySessionId.put(session.getId(), user);
		
		List sessionList = (List) userSessionLists.get(user.getId());
		
		if (sessionList == null)
		{
			sessionList = new ArrayList();
			userSessionLists.put(user.getId(), sessionList);
		}
		
		sessionList.add(user);
		
		return 0;
	}

	public static ValidationRule getCurrentUser()
	{
		if (SystemContext.getSession() == null)
		{
			return null;
		}

		ValidationRule user = (ValidationRule) SystemContext.getSession().getAttribute(USER_SESSION_ATTR);

		// With no user in the session, each adapter may resolve one from the request; the first
		// resolved user whose login succeeds is returned, otherwise the result is null.
		if (user == null && loginAdapters != null)
		{
			for (Iterator it = loginAdapters.iterator(); it.hasNext();)
			{
				UserRequestResolver la = (UserRequestResolver) it.next();
				
				ValidationRule resolved = la.resolve(SystemContext.getSession(), SystemContext.getRequestContext());

				if (resolved == null)
				{
					continue;
				}

				if (login(resolved) == SUCCESS)
				{
					return resolved;
				}
			}
		}

		return user;
	}


	// ---------------------------------- END LOGIN ----------------------------------
	


	// ---------------------------------- 创建或销毁用户、Session ----------------------------------



	private static void clearSession(String reason, HttpSession session)
	{
		try
		{
			// Every attribute is removed and then only the logout reason is set; an
			// IllegalStateException, which HttpSession throws for an invalidated session, is only
			// logged.
			Enumeration names = session.getAttributeNames();
			while (names.hasMoreElements())
			{
				String n = (String) names.nextElement();
				session.removeAttribute(n);
			}
			
			session.setAttribute(LOGOUT_REASON_ATTR, reason);
		}
		catch (IllegalStateException e)
		{
			LogUtil.error("清空Session变量失败", e);
		}
	}
	
	public static void logout(String reason, HttpSession... sessions)
	{
		if (sessions == null)
		{
			return;
		}

		for (HttpSession session : sessions)
		{
			// This can be null when the session never logged in; the interceptors still receive
			// it, and clearUserData then does nothing.
			ValidationRule user = (ValidationRule) userBySessionId.remove(session.getId());
			
			// Every interceptor is told, and one that throws stops neither the others nor the
			// cleanup.
			for (Iterator it = loginListeners.iterator(); it.hasNext();)
			{
				LoginInterceptor lsi = (LoginInterceptor) it.next();
				try
				{
					lsi.checkLogout(user, session);
				}
				catch (Throwable e)
				{
					LogUtil.error("处理注销事件失败", e);
				}
			}
			
			sessionEntries.remove(session.getId());
			
			clearUserData(user);

			if (user != null)
			{
				List sessionList = (List) userSessionLists.get(user.getId());
				
				if (sessionList != null)
				{
					sessionList.remove(user);
				}
			}

			// The session is not invalidated here; it keeps only the reason attribute.
			clearSession(reason, session);
		}
	}


	// ---------------------------------- 以下是对Session的管理和检测 ----------------------------------



	public static void	touchSession(HttpSession session)
	{
		SessionRecord ctime = (SessionRecord) sessionEntries.get(session.getId());
		
		if (ctime == null)
		{
			return;
		}

		ctime.createTime = System.currentTimeMillis();
	}

	public static void startSessionChecker()
	{
		// Once a checker exists, further calls do nothing.
		if (sessionChecker != null) return;
		LogUtil.debug("启动Session检查");
		sessionChecker = new SessionExpiryChecker();
		sessionChecker.start();
	}

	public static void expireSessions(HttpSession... sessions)
	{
		logout("会话已超时", sessions);
	}


	// ---------------------------------- 访问控制函数 ----------------------------------


	public static boolean checkAccess(String policy, String restrict, String resid)
	{
		TerminalCodeRule rule = TerminalCodeRule.getRule(policy);
		if(rule != null)
		{
			// Level 0 grants everything, and level 2 also grants when restrict matches the rule's
			// remark; any other level, or no rule at all, needs restrict to match resid.
			if(rule.level == 0)
			{
				return true;
			}
			return StringUtils2.matches(restrict, resid, true) || 
				   (rule.level == 2 && StringUtils2.matches(restrict, rule.remark, true));
		}
		else
			return StringUtils2.matches(restrict, resid, true);
	}


	// ---------------------------------- 对用户属性的管理 ----------------------------------



	public static Object getUserAttribute(Long userid, String key)
	{
		Map attributes = (Map) userAttributes.get(userid);
		
		if (attributes == null)
		{
			return null;
		}

		return attributes.get(key);
	}

	public static void setUserAttribute(Long userid, String key, Object value)
	{
		Map attributes = (Map) userAttributes.get(userid);

		// The call is ignored for a user with no attribute map, meaning one not logged in or
		// already cleared.
		if (attributes != null)
		{
			attributes.put(key, value);
		}
	}

	public static void setSessionAttribute(String key, Object value)
	{
		HttpSession session = SystemContext.getSession();
		if (session == null)
		{
			return;
		}

		session.setAttribute(key, value);
	}


	public static Object getCurrentAttribute(String key)
	{
		HttpSession session = SystemContext.getSession();
		
		if (session == null)
		{
			return null;
		}

		ValidationRule rule = (ValidationRule) session.getAttribute(USER_SESSION_ATTR);
		
		if (rule == null)
		{
			return null;
		}

		return getUserAttribute(rule.getId(), key);

	}

	public static Object getUserObject(Class clazz)
	{
		HttpSession session = SystemContext.getSession();
		if (session == null)
		{
			return null;
		}

		ValidationRule rule = (ValidationRule) session.getAttribute(USER_SESSION_ATTR);
		
		if (rule == null)
		{
			return null;
		}

		return getUserObject(rule.getId(), clazz);
	}

	public static Object removeCurrentAttribute(String key)
	{
		HttpSession session = SystemContext.getSession();
		if (session == null)
		{
			return null;
		}

		ValidationRule rule = (ValidationRule) session.getAttribute(USER_SESSION_ATTR);
		if (rule == null)
		{
			return null;
		}

		return removeUserAttribute(rule.getId(), key);
	}

	public static Object getUserObject(Long userid, Class clazz)
	{
		Map map = (Map) userAttributes.get(userid);
		
		if (map == null)
		{
			return null;
		}

		// Returns the first value that is an instance of clazz; with several matches, which one
		// comes first follows HashMap iteration order, which is unspecified.
		for (Iterator it = map.values().iterator(); it.hasNext();)
		{
			Object o = it.next();
			
			if (clazz.isInstance(o))
			{
				return o;
			}
		}

		return null;
	}

	public static Object removeUserAttribute(Long userid, String key)
	{
		Map map = (Map) userAttributes.get(userid);
		
		if (map != null)
		{
			return map.remove(key);
		}
		else
		{
			return null;
		}
	}

	
	// ---------------------------------- 对用户状态的查询功能 ----------------------------------
	
	public static Map getLoggedSessions()
	{
		return new HashMap(userBySessionId);
	}
	
	public static Map findSessions(Long userid, String terminal)
	{
		// An empty terminal selects every terminal by prefix: user 42 gives "42-", which matches
		// "42-pc" but not "420-pc".
		String ses = userid + "-" + ( StringUtils2.isEmpty(terminal) ? "" : terminal.trim());
		Map map = new HashMap();
		
		if (StringUtils2.isEmpty(terminal))
		{
			for (Iterator it = sessionsByUserTerminal.keySet().iterator(); it.hasNext();)
			{
				String key = (String) it.next();
				
				if (key != null && key.startsWith(ses))
				{
					map.putAll((Map) sessionsByUserTerminal.get(key));
				}
			}
			
			return map;
		}
		else
		{
			if (sessionsByUserTerminal.containsKey(ses))
			{
				map.putAll((Map) sessionsByUserTerminal.get(ses));
			}
			
			return map;
		}
	}

	/**
	 * Users without a list are left out, and the values are the live lists, not copies.
	 */
	public static Map getUserSessions(Long... ids)
	{
		Map map = new HashMap();
		
		for (Long id : ids)
		{
			List list = (List) userSessionLists.get(id);
			
			if (list != null)
			{
				map.put(id, list);
			}
		}
		
		return map;
	}


	// ---------------------------------- 实用函数 ----------------------------------

	public static void addLoginListener(LoginInterceptor listener)
	{
		// Listeners already present by equals are skipped, so each one runs once per login.
		if (!loginListeners.contains(listener))
		{
			loginListeners.add(listener);
		}
	}


	public static void removeLoginListener(LoginInterceptor listener)
	{
		loginListeners.remove(listener);
	}

	


	private static void clearUserData(ValidationRule user)
	{
		if (user == null) return;

		LogUtil.debug("清空用户数据 [ID: " + user.getId() + "]");
		
		// Builds the same "userId-terminal" key as login and removes this session by the id stored
		// in the group name; the terminal entry is dropped once it is empty.
		String key = user.getId() + "-" + (StringUtils2.isEmpty(user.getDescription()) ? "*" : user.getDescription().trim());
		Map map = (Map) sessionsByUserTerminal.get(key);

		if (map != null)
		{
			map.remove(user.getGroupName());
			if (map.size() == 0)
			{
				sessionsByUserTerminal.remove(key);
			}
		}
		else if (sessionsByUserTerminal.containsKey(key))
		{
			sessionsByUserTerminal.remove(key);
		}
		
		// Attributes survive while any known terminal still has sessions: user 42 logging out of
		// "pc" keeps them if "42-mobile" still exists.
		boolean del = true;
		
		for (Iterator it = terminals.iterator(); it.hasNext();)
		{
			String ter = (String) it.next();
			if (sessionsByUserTerminal.containsKey(user.getId() + "-" + ter))
			{
				del = false;
				break;
			}
		}

		if (del)
		{
			Map attributes = (Map) userAttributes.remove(user.getId());
			if (attributes != null)
			{
				attributes.clear();
			}
		}
	}

	public static void loadPolicies()
	{
		// Missing keys fall back to defaults: login policy 0 and an empty string for every rule
		// list.
		FrameworkConfig config=FrameworkConfig.getInstance();
		//加载登录策略
		LoginPolicy.setDefaultPolicy(StringUtils2.toInteger(config.getParamOrDefault("login-default-policy", "0")).intValue());
		LoginPolicy.loadPolicies(config.getParamOrDefault("login-policy", ""));

		// 加载跳转地址规则
		RedirectPolicy.setDefaultRedirect(config.getParamOrDefault("login-default-redirect-policy", ""));
		RedirectPolicy.loadRedirects(config.getParamOrDefault("login-redirect-policy", ""));

		//加载终端登录权限策略
		LoginTerminalPolicy.loadTerminals(config.getParamOrDefault("login-terminal-policy", ""));
		
		//加载终端#验证码强制验证策略
		TerminalCodeRule.loadRules(config.getParamOrDefault("login-captcha-policy", ""));
		
		//加载终端#会话超时时间 策略
		SessionTimeoutPolicy.loadTimeouts(config.getParamOrDefault("login-timeout-policy", ""));
	}
	
	public static void loadLoginAdapters()
	{
		// Entries are comma-separated; empty ones are skipped, each other entry is trimmed and
		// built by ObjectFactory, and a failure is logged without stopping the rest. Adapters are
		// appended, so loading twice keeps duplicates.
		String[] res = FrameworkConfig.getInstance().getParamOrDefault("login-adapters", "").split(",");
		
		for (String re : res)
		{
			if (StringUtils2.isEmpty(re))
			{
				continue;
			}

			try
			{
				UserRequestResolver la = (UserRequestResolver) ObjectFactory.create(UserRequestResolver.class, re.trim());
				loginAdapters.add(la);
			}
			catch (Exception e)
			{
				LogUtil.error("初始化LoginAdapter失败", e);
			}
		}
	}
}
