/*
 * Decides whether a client IP may pass, and in which mode, using a rule list cached from the
 * database. loadRules fills the static rules, loginFlag and redirectUrl. checkIp loads them on
 * first use, asks findRule for the first rule that covers the address, and turns that rule's
 * retries value into an active flag plus a label path. requiresSmsCheck uses the same lookup but
 * reports only whether retries is 2. findRule and loadRules share the class lock, so a lookup
 * never sees the list halfway through a reload.
 */
package com.dorroro.security2;

import com.dorroro.db.BeanListHandler;
import com.dorroro.db.DbHelper;
import com.dorroro.model4.Config;
import com.dorroro.model4.Flag;
import com.dorroro.query.QueryContext;
import com.dorroro.query.QueryExecutor;
import com.dorroro.util5.StringUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IpAccessChecker {

	private static Log log = LogFactory.getLog(IpAccessChecker.class);
	/**
	 * Cached Config rules in query order. findRule returns the first match, so this order decides
	 * which rule wins when patterns overlap. loadRules replaces the list only as a whole.
	 */
	private static List rules = new ArrayList();

	/**
	 * Read from the login_flag parameter. When it is 0, an address with no matching rule still
	 * gets a config with retries 0 and redirectUrl as its path; any other value leaves such an
	 * address unmatched.
	 */
	private static long loginFlag = 0;
	private static String redirectUrl = "";
	/**
	 * Set only after a successful load, so a failed load is tried again on the next checkIp call.
	 */
	private static boolean loaded = false;

	public static Flag checkIp(String ip) throws Exception {
		log.debug("----------开始IP校验,IP地址为:" + ip);
		if(!loaded) {
			loadRules();
		}
		Flag flag = new Flag();
		String path = "";
		// The loopback address skips rule lookup and is active with an empty label.
		if (ip.equals("127.0.0.1")) {
			flag.setActive(true);
		} else {
			Config config = findRule(ip);
			// Null only when rules are loaded, none of them matches and loginFlag is nonzero.
			if (config == null) {
				flag.setActive(false);
				return flag;
			}
			// 0: 直接放行, 2: 放行但需短信校验
			if (config.getRetries() == 0) {
				flag.setActive(true);
			} else if (config.getRetries() == 2) {
				flag.setActive(true);
			} else {
				flag.setActive(false);
			}
			// For a matched rule this is its stored path; the fallback configs from findRule carry
			// the empty string or redirectUrl.
			path = config.getPath();
		}
		flag.setLabel(path);
		return flag;
	}
	
	/**
	 * The rule list and the loaded flag change only after all three queries succeed. A failure
	 * keeps the previous rules and is rethrown unchecked.
	 */
	public static synchronized void loadRules() {
		try {
			QueryContext ctx = QueryContext.createDefault();
			List entry = (List) QueryExecutor.executeProcWithHandler("/com/renletro/service/security/Q_IP_RULES.xml", "Q_IP_RULES_INFO", null, ctx, new BeanListHandler(Config.class));
			Long result = (Long)DbHelper.query("select value from sys_pa_parameter where code = 'login_flag'", DbHelper.scalarHandler);
			// A missing parameter keeps the current loginFlag rather than resetting it to 0.
			if (result != null) {
				loginFlag = result.longValue();
			}
			String url = (String)DbHelper.query("select value from sys_pa_parameter where code = 'redirect_url'", DbHelper.arrayHandler);
			// A blank value keeps the previous redirectUrl.
			if(!StringUtils2.isBlank(url)) {
				redirectUrl = url;
			}
			rules.clear();
			rules.addAll(entry);
			loaded = true;
		} catch (Exception e) {
			log.error("装载IP规则失败", e);
			throw new RuntimeException("装载IP规则失败", e);
		}
	}
	
	/**
	 * Manual run: loads the rules and checks one sample address.
	 */
	public static void main(String[] args) throws Exception {
		loadRules();
		requiresSmsCheck("203.0.113.1");
	}

	/**
	 * True only when the first matching rule has retries 2. Loopback, unmatched addresses and the
	 * fallback configs (retries 0) give false. Unlike checkIp it does not load rules, so before
	 * any load the empty list yields false.
	 */
	public static boolean requiresSmsCheck(String ip) throws Exception {
		log.debug("----------校验访问IP是否需要短信校验,ip:" + ip);
		if (ip.equals("127.0.0.1")) {
			return false;
		} else {
			Config config = findRule(ip);
			if (config != null) {
				// 2: 需短信校验
				if (config.getRetries() == 2) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first rule whose pattern covers the address, or a fallback. With no rules
	 * loaded, every address gets a new config with retries 0 and an empty path. Rules whose port
	 * value is neither 0 nor 1 are never matched.
	 */
	private synchronized static Config findRule(String ip) {
		Config config = null;
		String path = "";
		if(rules.size() == 0) {
			config = new Config();
			config.setRetries(0);
		} else {
			// Rule segment i is compared with address segment i.
			String[] aims = ip.split("\\.");
			Iterator itr = rules.iterator();
			while (itr.hasNext()) {
				config = (Config) itr.next();
				boolean flag = false;
				// 1: 按通配符(*, ?)逐段匹配
				if (config.getPort() == 1) {
					String[] strs = config.getUser().split("\\.");
					for (int i = 0; i < strs.length; i++) {
						if (strs[i].equals("*")) {
							flag = true;
						} else if (strs[i].contains("?")) {
							strs[i] = strs[i].replaceAll("\\?", "[0-9]");
							Pattern p = Pattern.compile(strs[i]);
							Matcher matcher = p.matcher(aims[i]);
							if (matcher.matches()) {
								flag = true;
							} else {
								flag = false;
								break;
							}
						} else if (strs[i].equals(aims[i])) {
							flag = true;
						} else {
							flag = false;
							break;
						}
					}
					if (flag) {
						return config;
					}
				} else if (config.getPort() == 0) {
					// 0: 按起止IP区间逐段匹配
					if(StringUtils2.isBlank(config.getUser())) {
						config.setUser("*.*.*.*");
					}
					if(StringUtils2.isBlank(config.getPassword())) {
						config.setPassword("*.*.*.*");
					}
					String[] names = config.getUser().split("\\.");
					String[] passwds = config.getPassword().split("\\.");
					// Segments are walked left to right, with user acting as the lower bound and
					// password as the upper. Each branch below either breaks with flag true (the
					// address is already inside), breaks with flag false (it is outside), or
					// leaves flag true so the next segment decides.
					for(int i = 0;i < aims.length;i++) {
						//起始段为*
						if(names[i].equals("*")) {
							if(passwds[i].equals("*")) {
								flag = true;
							} else {
								//密码数位中含有? name直接跳过
								if(passwds[i].contains("?")) {
									// A ? upper segment is compared by length first: a longer
									// bound matches at once and a shorter one rejects. At equal
									// length the first digit that is not ? decides, and the
									// address digit must be below it.
									if(passwds[i].length() > aims[i].length()) {
										flag = true; 
										break;
									} else if(passwds[i].length() < aims[i].length()) {
										flag = false;
										break;
									} else {
										for(int a = 0;a < passwds[i].length();a++) {
											char pchar = passwds[i].charAt(a);
											char achar = aims[i].charAt(a);
											int num2;
											if(pchar == '?') {
												flag = true;
												continue;
											}
											num2 = Integer.parseInt(pchar + "");
											if(Integer.parseInt(achar + "") >= num2) {
												flag = false;
											} else {
												flag = true;
											}
											break;
										}
										if(!flag) {
											break;
										}
									}
								} else {//密码数位中不包含? 比较密码数字和验证阅览
									// Example with upper segment 200: an address segment of 200
									// goes on to the next segment, 150 matches at once, and 250
									// rejects.
									int num = Integer.valueOf(passwds[i]);
									int anum = Integer.valueOf(aims[i]);
									if(anum == num) {
										flag =true;
									} else if(anum < num) {
										flag = true;
										break;
									} else {
										flag = false;
										break;
									}
								}
							}
						} else {//name数位中不包含*
							if(names[i].contains("?")) {
								//name中含有? password含有* 验证第一位
								if(passwds[i].equals("*")) {
									// A ? lower segment with a * upper: a shorter lower segment
									// matches at once and a longer one rejects. At equal length
									// the address digit must exceed the first digit that is not ?.
									if(names[i].length() > aims[i].length()) {
										flag = false;
										break;
									} else if(names[i].length() < aims[i].length()) {
										flag = true;
										break;
									} else {
										for(int a = 0;a < names[i].length(); a++) {
											char nchar = names[i].charAt(a);
											char achar = aims[i].charAt(a);
											if(nchar == '?') {
												flag = true;
												continue;
											}
											int nnum = Integer.parseInt(nchar + "");
											if(Integer.parseInt(achar + "") > nnum) {
												flag = true;
											} else {
												flag = false;
											}
											break;
										}
										if(!flag) {
											break;
										}
									}
								} else if(passwds[i].contains("?")) {
									//name含有？password也含有？从第一位开始验证
									if(passwds[i].length() > aims[i].length() && names[i].length() < aims[i].length()) {
										flag = true;
										break;
									} else if(passwds[i].length() < aims[i].length() || names[i].length() > aims[i].length()) {
										flag = false;
										break;
									} else {
										for(int a = 0;a < names[i].length();a++) {
											char nchar = names[i].charAt(a);
											char pchar = passwds[i].charAt(a);
											int anum = Integer.parseInt(aims[i].charAt(a) + "");
											if(nchar == '?') {
												if(pchar == '?') {
													flag = true;
													continue;
												}
												if(Integer.parseInt(pchar + "") > anum) {
													flag = true;
													break;
												} else {
													flag = false;
													break;
												}
											} else if(pchar == '?') {
												if(Integer.parseInt(nchar + "") < anum) {
													flag = true;
													break;
												} else {
													flag = false;
													break;
												}
											} else {
												int nnum = Integer.parseInt(nchar + "");
												int pnum = Integer.parseInt(pchar + "");
												if(nnum < anum && anum < pnum) {
													flag = true;
													break;
												}
												flag = false;
												break;
											}
										}
										if(!flag) {
											break;
										}
									}
								} else {
									//name含有? password为数字
									int nnum = Integer.valueOf(names[i]);
									int anum = Integer.valueOf(aims[i]);
									if(anum > nnum) {
										if(passwds[i].contains("?")) {
											if(passwds[i].length() > aims[i].length()) {
												flag = true;
												break;
											} else if(passwds[i].length() < aims[i].length()) {
												flag = false;
												break;
											} else {
												flag = true;
												for(int a = 0;a < passwds[i].length();a++) {
													char nchar = names[i].charAt(a);
													char pchar = passwds[i].charAt(a);
													char achar = aims[i].charAt(a);
													if(pchar == '?'){
														continue;
													}
													int pnum = Integer.parseInt(pchar + "");
													if(Integer.parseInt(achar + "") >= pnum) {
														flag = false;
													} else {
														flag = true;
													}
													break;
												}
												if(!flag) {
													break;
												}
											}
										} else {
											int pnum = Integer.valueOf(passwds[i]); 
											if(anum == pnum) {
												flag = true;
											} else if(anum < pnum) {
												flag = true;
												break;
											} else {
												flag = false;
												break;
											}
										}
									} else{
										flag = false;
										break;
									}
								}
							} else {
								//name数位中不包含？比较数字
								int nnum = Integer.valueOf(names[i]);
								int anum = Integer.valueOf(aims[i]);
								// 是否已大于起始段
								boolean above;
								if(anum == nnum) {
									above = false;
								} else if(anum < nnum) {
									flag = false;
									break;
								} else {
									above = true;
								}
								if(passwds[i].contains("?")) {
									if(passwds[i].length() > aims[i].length()) {
										flag = true;
										break;
									} else if(passwds[i].length() < aims[i].length()) {
										flag = false;
										break;
									} else {
										flag = true;
										for(int a = 0;a < passwds[i].length();a++) {
											char pchar = passwds[i].charAt(a);
											char achar = aims[i].charAt(a);
											if(pchar == '?'){
												continue;
											}
											int pnum = Integer.parseInt(pchar + "");
											if(Integer.parseInt(achar + "") >= pnum) {
												flag = false;
											} else {
												flag = true;
											}
											break;
										}
										if(!flag) {
											break;
										}
									}
								} else {
									if(!passwds[i].equals("*")) {
										int pnum = Integer.valueOf(passwds[i]).intValue();
										// Example with bounds 1 and 200 on the last segment: 1 and
										// 199 match, while 200 (already above the lower bound) and
										// 0 are rejected.
										if(anum > pnum || (anum == pnum && above)) {
											flag = false;
											break;
										}
										if(anum < pnum) {
											above = true;
										}
									}
									// A * upper bound needs only the lower-bound check above.
									flag = true;
								}
								// 大于起始段且在结束段以内，直接匹配
								if(above && flag) {
									break;
								}
							}
						}
						if(!flag) {
							break;
						}
					}
					if(flag) {
						return config;
					}
				}
			}
			// Reached when no rule matched; the fallback below then depends on loginFlag.
			config = null;
		}

		// With loginFlag 0 an unmatched address still gets retries 0, so checkIp lets it pass with
		// redirectUrl as its label.
		if (config == null && loginFlag == 0) {
			config = new Config();
			config.setRetries(0);
			path = redirectUrl;
		} else if (config == null) {
			return null;
		}
		// Only the fallback configs reach here; matched rules return earlier with their own path.
		config.setPath(path);
		return config;
	}
}
