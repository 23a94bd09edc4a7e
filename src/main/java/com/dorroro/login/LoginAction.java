/*
 * Serves login, logout, captcha image and online-user requests, using the request, response,
 * session and log inherited from BaseAction. getValidateImage puts a captcha code and its issue
 * time in the session, and login reads and then removes them, so each login attempt needs a
 * freshly fetched image. login checks the captcha's age and value and looks the user up through
 * CaptchaLoginService. It then checks the client IP, the lock flag and the password hash before
 * LoginManager registers the login. Several outcomes also fire asynchronous onLoginSuccess or
 * onLoginFail events to Framework/Security.
 */
package com.dorroro.login;

import com.dorroro.util5.Md5Util;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.FrameworkConfig;
import com.dorroro.web2.LoginManager;
import com.dorroro.web2.LoginTerminalPolicy;
import com.dorroro.web2.ValidationRule;
import com.dorroro.web3.ActionResult;
import com.dorroro.web3.BaseAction;
import com.dorroro.web3.ResultStatus;
import com.dorroro.security2.CaptchaLoginService;
import com.dorroro.security2.IpAccessChecker;
import com.dorroro.security2.SessionTracker;
import com.dorroro.context.Event;
import com.dorroro.context.EventSpecBuilder;
import com.dorroro.json.ServerEntry;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class LoginAction extends BaseAction {

	/**
	 * Session keys written by getValidateImage and read by login; the time key holds the Date the
	 * code was issued.
	 */
	public static final String VALIDATE_CODE_KEY = "_.com.sunrise.VALIDATE_CODE";
	public static final String VALIDATE_CODE_TIME_KEY = "_.com.sunrise.VALIDATE_CODE_TIME";

	private static final long serialVersionUID = 1L;

	private String loginName;
	private String password;
	private String validateCode;
	private ActionResult result;
	private String message;
	/**
	 * Holds the record from the last login call; login overwrites its description, name and begin
	 * date with the terminal, client IP and login time.
	 */
	private ValidationRule user;

	private String role;

	private String terminal;

	private CaptchaLoginService loginService;

	public LoginAction() throws Exception {
		super();
		loginService = new CaptchaLoginService();
	}

	public static void main(String[] args) throws Exception {
		LoginAction la = new LoginAction();
		la.log.debug(null);
		System.out.println("------");
	}

	@Override
	protected Object doExecute() throws Exception {

		return this.getViewName();
	}

	protected void setUser(ValidationRule user) {
		this.user = user;
	}

	public void setResult(ActionResult result) {
		this.result = result;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	protected String getViewName() throws Exception {

		return null;
	}

	/**
	 * The status code identifies the outcome: 0 success, 2009 IP refused, 2010 unknown or invalid
	 * user, 2011 wrong password, 2012 captcha mismatch, 2013 captcha expired, 2014 logged in
	 * elsewhere, 2015 terminal refused, 2016 locked; any other code from LoginManager.login is
	 * passed through.
	 */
	public ActionResult login() throws Exception {
		String sysCode = "";
		if (!StringUtils2.isBlank(request.getValue("_sysCode"))) {
			sysCode = request.getValue("_sysCode");

		}
		Map<String, String> params = new HashMap<String, String>();

		this.loginName = request.getValue("loginName");
		this.password = request.getValue("password");

		this.validateCode = request.getValue("validateCode");
		this.role = request.getValue("role");
		this.terminal = request.getValue("terminal");

		// The map takes the raw terminal value, so _terminal stays blank even when the default
		// terminal is applied just below.
		params.put("_sysCode", sysCode);
		params.put("_loginName", this.loginName);
		params.put("_password", this.password);
		params.put("_validateCode", this.validateCode);
		params.put("_role", this.role);
		params.put("_terminal", this.terminal);

		if (StringUtils2.isBlank(this.terminal)) {
			this.terminal = LoginTerminalPolicy.getDefaultTerminal();
		}
		log.debug(this.validateCode);
		String sessionCode = (String) request.getSession().getAttribute(VALIDATE_CODE_KEY);
		Date sessionCodeTime = (Date) request.getSession().getAttribute(VALIDATE_CODE_TIME_KEY);
		String commonCode = FrameworkConfig.getInstance().getParamOrDefault("common-validate-code", "88888");
		log.debug(sessionCode);
		// Removal happens before any check, so even a rejected attempt uses up the code.
		request.getSession().removeAttribute(VALIDATE_CODE_KEY);
		// The flag becomes true again only when the result code is 0.
		request.getSession().setAttribute("isLogin", false);
		result = new ActionResult();
		Map<String, Object> responseData;
		String ip;
		// Timeout in minutes; 0, the default, turns expiry off, and a non-numeric setting makes
		// Integer.valueOf throw.
		Integer codeTimes = Integer
				.valueOf(FrameworkConfig.getInstance().getParamOrDefault("login-validate-code-timeout", "0"));

		// the universal validate code never expires
		if ((codeTimes > 0) && (sessionCodeTime != null) && (!commonCode.equals(validateCode))) {

			Calendar systemTime = Calendar.getInstance();
			systemTime.setTime(sessionCodeTime);
			Calendar nowTime = Calendar.getInstance();
			nowTime.setTime(new Date());
			// elapsed minutes since the validate code was issued
			if ((nowTime.getTimeInMillis() - systemTime.getTimeInMillis()) / 60000L > codeTimes) {
				result.setStatus(new ResultStatus(2013, "登录失败", false));
				responseData = new HashMap<String, Object>();
				responseData.put("content", "验证码超时失效，请重新获取新的验证码");
				responseData.put("url", "");

				result.setData(responseData);
				message = "验证码超时失效，请重新获取新的验证码";
				return result;

			}

		}
		ip = request.getRemoteAddr();

		// A false result goes straight to 2012 without calling the login service or firing an
		// event.
		if (LoginManager.checkAccess(terminal, validateCode, sessionCode)) {

			// The service gets the MD5 hex of the untrimmed password; a null return leads to 2010
			// and an onLoginFail event.
			user = loginService.login(loginName, Md5Util.md5Hex(password), role, params);
			if (user != null) {
				if (IpAccessChecker.checkIp(ip).isActive()) {

					// These fields carry session data rather than their own meaning;
					// writeOnlineUsers later reads the description back as the terminal.
					user.setDescription(terminal);
					user.setName(ip);
					user.setBeginDate(new Date());
					int code;

				
					// A sort order of 1 ends the attempt with 2016 before the password is checked;
					// no event fires and message keeps its earlier value.
					if(1==user.getSortOrder()){
						result.setStatus(new ResultStatus(2016, "登录失败", false));
						responseData = new HashMap<String, Object>();
						responseData.put("content", "用户 [" + loginName + "] 已经被锁定，请联系管理员解锁。");
						result.setData(responseData);
						return result;
						
					}
					
					
					// The trimmed password's MD5 hex is compared case-insensitively with the hash
					// held in remark, a null remark counting as empty; only on a match does
					// LoginManager.login run, otherwise the code is 2011.
					boolean isTrue=Md5Util.md5Hex(password.trim()).equalsIgnoreCase(StringUtils2.nullToEmpty(user.getRemark()));
					
					if(!isTrue){
						code=2011;
					}else{
						code = LoginManager.login(user);
					}
						
					
					
					// Clearing remark keeps the stored hash out of the result data and the success
					// event, both of which carry this object.
					user.setRemark("");
					
					// On success the user object itself becomes the result data and is handed to
					// the async event with the session.
					if (code == 0) {
						request.getSession().setAttribute("isLogin", true);
						result.setStatus(new ResultStatus(0, "登录成功", false));
						result.setData(user);
						message = "success";
						Event
								.newEvent(new EventSpecBuilder().setAsync(true).setTarget("Framework/Security")
										.setStopOnFirst(false), "onLoginSuccess")
								.setAttribute("user", user).setAttribute("session", request.getSession()).fire();

					} else if (code == 2014) {

						// This refusal fires no event, unlike the other codes from LoginManager.
						result.setStatus(new ResultStatus(code, "登录失败", false));
						responseData = new HashMap<String, Object>();
						responseData.put("content", "用户 [" + loginName + "] 已经在别处登录，无法登录。");
						result.setData(responseData);
						message = "用户已经在别处登录，无法登录";

					} else if (code == 2010) {
						result.setStatus(new ResultStatus(code, "登录失败", false));
						responseData = new HashMap<String, Object>();
						responseData.put("content", "您使用了无效的用户 [" + loginName + "] ，无法登录。");
						result.setData(responseData);
						message = "用户无效，无法登录";

						Event.newEvent(new EventSpecBuilder().setAsync(true).setTarget("Framework/Security")
								.setStopOnFirst(false), "onLoginFail").setAttribute("userAccount", loginName)
								.setAttribute("terminal", terminal).setAttribute("time", System.currentTimeMillis())
								.setAttribute("code", 2010).setAttribute("ip", ip).setAttribute("session", request.getSession()).fire();


					} else if (code == 2015) {
						result.setStatus(new ResultStatus(code, "登录失败", false));
						responseData = new HashMap<String, Object>();
						responseData.put("content", "用户 [" + loginName + "] 不能在该终端登录。");
						result.setData(responseData);
						message = "不能在该终端登录";

						Event.newEvent(new EventSpecBuilder().setAsync(true).setTarget("Framework/Security")
								.setStopOnFirst(false), "onLoginFail").setAttribute("userAccount", loginName)
								.setAttribute("terminal", terminal).setAttribute("time", System.currentTimeMillis())
								.setAttribute("code", 2015).setAttribute("ip", ip).setAttribute("session", request.getSession()).fire();

					} else if (code == 2011) {
						result.setStatus(new ResultStatus(code, "登录失败", false));
						responseData = new HashMap<String, Object>();
						responseData.put("content", "密码错误");
						result.setData(responseData);

						Event.newEvent(new EventSpecBuilder().setAsync(true).setTarget("Framework/Security")
								.setStopOnFirst(false), "onLoginFail").setAttribute("userAccount", loginName)
								.setAttribute("terminal", terminal).setAttribute("time", System.currentTimeMillis())
								.setAttribute("code", code).setAttribute("ip", ip).setAttribute("session", request.getSession()).fire();

					} else {
						// Unlisted codes get an empty status text but are still reported through
						// onLoginFail with the raw code.
						result.setStatus(new ResultStatus(code, "", false));
						responseData = new HashMap<String, Object>();
						responseData.put("content", "自定义的登录结果码");
						result.setData(responseData);
						message = "unknown";
						Event.newEvent(new EventSpecBuilder().setAsync(true).setTarget("Framework/Security")
								.setStopOnFirst(false), "onLoginFail").setAttribute("userAccount", loginName)
								.setAttribute("terminal", terminal).setAttribute("time", System.currentTimeMillis())
								.setAttribute("code", code).setAttribute("ip", ip).setAttribute("session", request.getSession()).fire();


					}
				} else {

					result.setStatus(new ResultStatus(2009, "登录失败", false));
					responseData = new HashMap<String, Object>();
					responseData.put("content", "你的IP被限制访问.");
					responseData.put("url", "");
					result.setData(responseData);
					message = "你的IP被限制访问.";

					log.debug("----------IP校验失败");
					Event
							.newEvent(new EventSpecBuilder().setAsync(true).setTarget("Framework/Security")
									.setStopOnFirst(false), "onLoginFail")
							.setAttribute("userAccount", loginName).setAttribute("terminal", terminal)
							.setAttribute("time", System.currentTimeMillis()).setAttribute("code", 2009)
							.setAttribute("ip", ip).setAttribute("session", request.getSession()).fire();
				}

			} else {

				result.setStatus(new ResultStatus(2010, "登录失败", false));
				responseData = new HashMap<String, Object>();
				responseData.put("content", "用户名或密码有错误,请重新输入");
				responseData.put("url", "");
				result.setData(responseData);
				message = "用户名或密码有错误,请重新输入";

				log.debug("----------登录失败");
				Event
						.newEvent(new EventSpecBuilder().setAsync(true).setTarget("Framework/Security")
								.setStopOnFirst(false), "onLoginFail")
						.setAttribute("userAccount", loginName).setAttribute("terminal", terminal)
						.setAttribute("time", System.currentTimeMillis()).setAttribute("code", 2010)
						.setAttribute("ip", ip).setAttribute("session", request.getSession()).fire();
			}

		} else {
			result.setStatus(new ResultStatus(2012, "登录失败", false));
			responseData = new HashMap<>();
			responseData.put("content", "验证码不正确,请重新填写验证码。");
			responseData.put("url", "");
			result.setData(responseData);
			message = "验证码不正确,请重新填写验证码。";
		}

		return result;

	}

	public ActionResult logout() throws Exception {

		// The status reuses 2013, the same code login returns for an expired captcha.
		LoginManager.logout("已经注销", new HttpSession[] { request.getSession() });
		result = new ActionResult();
		result.setStatus(new ResultStatus(2013, "注销成功", false));
		result.setData("用户注销系统成功");

		return result;
	}

	public ActionResult getOnlineUsers() throws Exception {

		return new ActionResult(new ResultStatus(0, ""), SessionTracker.getSessions());
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getResultType() {
		return "image";
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}

	public InputStream getValidateImage() throws Exception {

		// The code and the current time are stored together so login can check both value and age.
		String code = StringUtils2.generateCode(new int[] { 3 }, 4);

		request.getSession().setAttribute(VALIDATE_CODE_KEY, code);
		request.getSession().setAttribute(VALIDATE_CODE_TIME_KEY, new Date());

		// The image bytes come from the same CaptchaLoginService instance login uses and are
		// returned as an in-memory stream.
		byte[] bs = loginService.renderCaptcha(code);

		return new ByteArrayInputStream(bs);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Writes a JSON array straight to the response and returns null, so no view follows. Example:
	 * ids 1 and 2, where user 1 has two session entries and user 2 none, yield two objects both
	 * with userId 1; ids without entries are left out.
	 */
	public String writeOnlineUsers() throws IOException {
		PrintWriter out = response.getWriter();
		String[] userIds = (String[]) ServerEntry.split(request.getValue("userIds")).toArray(new String[0]);
		Long[] userIdsLong = new Long[userIds.length];
		for (int i = 0; i < userIds.length; i++) {
			// A non-numeric id makes Long.valueOf throw before anything is printed.
			userIdsLong[i] = Long.valueOf(userIds[i]);
		}

		Map<Long, List<ValidationRule>> map = LoginManager.getUserSessions(userIdsLong);

		StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		int k = 0;
		for (Long userId : userIdsLong) {
			List<ValidationRule> users = map.get(userId);
			if (users != null) {
				for (ValidationRule user : users) {
					// k counts objects across all users, so a comma precedes every object after
					// the first.
					if (k > 0) {
						buffer.append(",");
					}
					buffer.append("{");
					buffer.append("\"userId\":\"" + user.getId() + "\",");
					buffer.append("\"login\":\"" + "true" + "\",");
					buffer.append("\"terminal\":\"" + user.getDescription() + "\"");
					buffer.append("}");
					k++;
				}
			}

		}
		buffer.append("]");

		out.print(buffer.toString());

		return null;
	}

	public void setRole(String role) {
		this.role = role == null ? "" : role;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getPassword() {
		return password;
	}

	public String getValidateCode() {
		return validateCode;
	}

	public ActionResult getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public ValidationRule getUser() {
		return user;
	}

	public String getRole() {
		return role;
	}

}
