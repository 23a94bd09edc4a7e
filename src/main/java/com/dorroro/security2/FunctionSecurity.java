/*
 * Keeps static in-memory caches of functions, modules, menus and function data sources, fills them
 * from queries in Q_FRAMEWORK_SERVICE_SECURITY.xml, and answers whether a user may use a function.
 * Loading the class runs init, which fills the caches in a fixed order and registers a login
 * listener. On login the listener reloads the user's function set, and on logout it drops it. A
 * request path is matched to a function by the part of the function's stored URL before "?", and
 * the query pairs of that URL act as rules that the request parameters must carry. Access then
 * depends on the function's level, the user's set (kept as a LoginManager user attribute) and, for
 * PARENT_ACCESS, the chain of parents. The loaders also write JavaScript files into a script
 * directory, each through a .tmp file that then replaces the final file.
 */
package com.dorroro.security2;

import com.dorroro.db.ParamUtils;
import com.dorroro.db.ResultSetBeanMapper;
import com.dorroro.db.ValueExtractor;
import com.dorroro.model4.Address;
import com.dorroro.model4.Contact;
import com.dorroro.model4.Order;
import com.dorroro.model4.Profile;
import com.dorroro.query.QueryContext;
import com.dorroro.query.QueryExecutor;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.PairParser;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.FrameworkConfig;
import com.dorroro.web2.LoginInterceptor;
import com.dorroro.web2.LoginManager;
import com.dorroro.web2.PathConfig;
import com.dorroro.web2.SystemContext;
import com.dorroro.web2.ValidationRule;

import java.io.File;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Only static members are used; the private constructor prevents instances, and the static block
 * at the end loads every cache when the class is first used.
 */
public class FunctionSecurity
{
	/**
	 * 公开访问
	 */
	public static final int PUBLIC_ACCESS = 0;
	/**
	 * 需要用户具有该功能的权限
	 */
	public static final int USER_ACCESS = 1;

	/**
	 * 需要参考上级菜单权限
	 */
	public static final int PARENT_ACCESS = 2;
	/**
	 * Attribute name under which the current function Profile is stored, in the request and in the
	 * session.
	 */
	private static final String CURRENT_FUNCTION_KEY = "___CURRENT_FUNCTION_";

	/**
	 * LoginManager user attribute holding the Set of function ID strings that a user owns.
	 */
	private static final String USER_FUNC_SET_KEY = "_USER_FUNC_SET_KEY";
	private static Log log = LogFactory.getLog(FunctionSecurity.class);

	/**
	 * 功能ID和功能相关信息映射关系
	 */
	final static Map functionsById = new HashMap();

	/**
	 * Function id (getFirstName) to parent id (getRegion), only for functions that have a parent;
	 * PARENT_ACCESS checks walk this chain.
	 */
	private final static Map parentIds = new HashMap();

	/**
	 * Function id to a Map of parameter name to a List of values, taken from the query string of
	 * the function's stored URL.
	 */
	private final static Map paramRules = new HashMap();
	/**
	 * Path without its query string to the List of functions sharing it, tried in list order by
	 * findMatchingFunction.
	 */
	private final static Map functionsByPath = new HashMap();
	private final static Map menusByGroup = new HashMap();
	final static Map menusById = new HashMap();

	/**
	 * Returns the first candidate for the path whose rules are all met, where each request
	 * parameter value is a Set. For example, a function stored as "/a.do?op=list" has the rule op
	 * -> ["list"]: params {op: {"list"}} match it, while {op: {"edit"}} fail and the next
	 * candidate is tried. A function without a query string has an empty rule map and matches any
	 * params; the result is null when the path is unknown or no candidate matches.
	 */
	public static Profile findMatchingFunction(String path, Map params)
			throws Exception
	{
		List list = (List) functionsByPath.get(path);
		if (list != null)
		{
			for (Iterator it = list.iterator(); it.hasNext();)
			{
				Profile one = (Profile) it.next();
				boolean match = true;

				Map ruleMap = (Map) paramRules.get(one.getFirstName());
				for (Iterator ite = ruleMap.entrySet().iterator(); ite.hasNext();)
				{
					Map.Entry ent = (Map.Entry) ite.next();
					// A candidate is rejected if the request lacks any parameter that its rules
					// name.
					if (!params.containsKey(ent.getKey()))
					{
						match = false;
						break;
					} else
					{
						Set set = (Set) params.get(ent.getKey());
						List rules = (List) ent.getValue();
						if (rules != null)
						{
							for (Iterator itar = rules.iterator(); itar
									.hasNext();)
							{
								String rule = (String) itar.next();
								// Each rule value goes through StringUtils2.normalize before the
								// lookup, so the request Set must hold normalized values; a null
								// Set fails the rule.
								if (set == null
										|| !set.contains(StringUtils2
												.normalize(rule)))
								{
									match = false;
									break;
								}
							}
						}
						// Stops checking this candidate's remaining rules after the first failure.
						if (!match) break;
					}
				}
				if (match)
				{
					return one;
				}
			}
		}
		return null;
	}

	public static List getFunctionsByPath(String path)
	{
		return (List) functionsByPath.get(path);
	}

	/**
	 * 装载所有的功能信息
	 * 
	 * @throws Exception
	 */
	public static void loadAllFunctions() throws Exception
	{
		log.debug("开始装载所有的功能信息");
		// Cleared first so that the map holds only the rows returned by this query.
		functionsById.clear();
		QueryExecutor.executeSqlWithHandler(
				"service/security/Q_FRAMEWORK_SERVICE_SECURITY.xml",
				"Q_FUNCTION_LIST", null, QueryContext.createDefault(),
				new ValueExtractor()
				{
					@Override
					public Object extract(ResultSet rs) throws Exception
					{
						// One mapper, built from the result metadata, fills every row's Profile.
						ResultSetBeanMapper mapper = new ResultSetBeanMapper(
								rs.getMetaData(), Profile.class);
						while (rs.next())
						{
							Profile component = new Profile();
							mapper.mapRow(rs, component);
							functionsById.put(component.getFirstName(),
									component);
						}
						return null;
					}
				});
		// The derived maps are rebuilt from the freshly loaded functionsById.
		parentIds.clear();
		functionsByPath.clear();
		paramRules.clear();
		Set set = functionsById.entrySet();
		// A single collector is reused; setParams and setPath aim it at the current function's
		// rule map before each parse.
		ParamCollector collector = new ParamCollector();
		for (Iterator it = set.iterator(); it.hasNext();)
		{
			Map.Entry ent = (Map.Entry) it.next();
			Profile one = (Profile) ent.getValue();
			if (one.getRegion() != null) // 有上级菜单
			{
				parentIds.put(one.getFirstName(), one.getRegion());
			}
			Map map = (Map) paramRules.get(one.getFirstName());
			if (map == null)
			{
				map = new HashMap();
				paramRules.put(one.getFirstName(), map);
			}
			collector.setParams(map);
			collector.setPath(one.getFirstName());
			// Starts as the full URL; when the URL is null the function is filed under a null path
			// key.
			String tmpPath = one.getStreet();
			if (one.getStreet() != null)
			{
				// For example, "/u/list.do?type=a&type=b" gives the rules type -> ["a","b"] and
				// the path "/u/list.do".
				int pos = one.getStreet().indexOf("?");
				if (pos != -1)
				{
					// 解析url中的参数，作为该功能的参数匹配规则
					PairParser.parseInto(one.getStreet().substring(pos + 1),
							"&", "=", collector);
					tmpPath = tmpPath.substring(0, pos);
				}
			}
			List list = (List) functionsByPath.get(tmpPath);
			if (list == null)
			{
				list = new ArrayList();
				functionsByPath.put(tmpPath, list);
			}
			list.add(one);
		}
		// 将所有的功能写入到一个java script文件
		FileWriter writer = null;
		try
		{
			// The whole _ALL_FUNCTION object is written to a .tmp file first and only then
			// replaces functions.js.
			File dir = getScriptDir();
			File temp = new File(dir, "_functions.js.tmp");
			writer = new FileWriter(temp);
			writer.write("var _ALL_FUNCTION={");
			int i = 0;
			for (Iterator it = set.iterator(); it.hasNext();)
			{
				Map.Entry ent = (Map.Entry) it.next();
				Profile one = (Profile) ent.getValue();
				// A comma comes before every entry except the first.
				if (i > 0) writer.write(",");
				// Each entry looks like 'F01':{a:1,d:-1}, where a is the access level and d the
				// parent id, or -1 when there is none; both are written unquoted.
				writer.write("'" + (String) ent.getKey() + "':{");
				writer.write("a:" + one.getHouseNumber());
				writer.write(",");
				writer.write("d:"
						+ (one.getRegion() == null ? "-1" : one.getRegion()));
				writer.write("}");
				i++;
			}
			writer.write("};");
			writer.close();
			File func = new File(dir, "functions.js");
			if (func.exists())
			{
				func.delete();
			}
			temp.renameTo(func);
		} catch (Exception e)
		{
			// A failed write is only logged, and the maps loaded above stay in use.
			log.error("", e);
		} finally
		{
			IOUtils.closeQuietly(writer);
		}
	}

	/**
	 * 装载某个用户的功能列表
	 * 
	 * @param reload
	 *            强制重新装载
	 * @throws Exception
	 */
	public static void loadUserFunctions(final long userId,
			boolean isManageRole, boolean reload) throws Exception
	{
		Long id = new Long(userId);
		// The user's cached set; the query runs only when no set exists or reload is true.
		Set set = (Set) LoginManager.getUserAttribute(id, USER_FUNC_SET_KEY);
		if (set != null && !reload)
		{
			return;
		}
		QueryExecutor.executeSqlWithHandler(
				"service/security/Q_FRAMEWORK_SERVICE_SECURITY.xml",
				"Q_USER_FUNCTION", ParamUtils.toMap(
						new String[] { "user_id", "loadAll" }, new Object[] {
								new Long(userId), "true" }),
				QueryContext.createDefault(), new ValueExtractor()
				{
					@Override
					public Object extract(ResultSet rs) throws Exception
					{
						// The empty set is stored as the user attribute before any rows are read,
						// and the same object is then filled.
						Set set = new HashSet();
						LoginManager.setUserAttribute(new Long(userId),
								USER_FUNC_SET_KEY, set);
						while (rs.next())
						{
							set.add(rs.getString("FUNCTION_ID"));
						}
						return null;
					}
				});
		// 将拥有的功能写入到一个java script文件
		FileWriter writer = null;
		try
		{
			File dir = getScriptDir();
			// Each user gets their own file, named by user id.
			File temp = new File(dir, "user_function_" + userId + ".js.tmp");
			writer = new FileWriter(temp);
			writer.write("var _USER_FUNCTIONS=[");
			int i = 0;
			if (isManageRole)
			{
				// Manage-role users get every known function id, not their own set.
				set = functionsById.keySet();
			} else
			{
				set = (Set) LoginManager.getUserAttribute(id, USER_FUNC_SET_KEY);
			}
			if (set != null)
			{
				for (Iterator it = set.iterator(); it.hasNext();)
				{
					String one = (String) it.next();
					if (i > 0) writer.write(",");
					// Ids are written raw into the array, so ids 12 and 15 give var
					// _USER_FUNCTIONS=[12,15];
					writer.write("" + one);
					i++;
				}
			}
			writer.write("];");
			writer.close();
			File func = new File(dir, "user_function_" + userId + ".js");
			if (func.exists())
			{
				func.delete();
			}
			temp.renameTo(func);
		} catch (Exception e)
		{
			log.error("", e);
		} finally
		{
			IOUtils.closeQuietly(writer);
		}
	}

	/**
	 * Stores the function on the request and on the session whenever each is available;
	 * getCurrentFunction prefers the request copy.
	 */
	public static void setCurrentFunction(Profile function)
	{
		HttpServletRequest req = SystemContext.getRequestContext();
		if (req != null)
		{
			req.setAttribute(CURRENT_FUNCTION_KEY, function);
		}
		HttpSession session = SystemContext.getSession();
		if (session != null)
		{
			session.setAttribute(CURRENT_FUNCTION_KEY, function);
		}
	}

	/**
	 * Removing the set makes the next checkFunctionAccess query it again.
	 */
	public static void clearUserFunctions(Long userId)
	{
		LoginManager.removeUserAttribute(userId, USER_FUNC_SET_KEY);
	}

	/**
	 * Rules are applied in order: a manage role always passes, a null function passes, and
	 * PUBLIC_ACCESS passes. USER_ACCESS needs the id in the user's set; PARENT_ACCESS passes on
	 * its own id or falls back to the parent; any other level fails. Example: F3 is PARENT_ACCESS
	 * with parent F1 (USER_ACCESS), and the user owns only F1; F3 is not in the set, so F1 is
	 * checked and passes.
	 */
	public static boolean checkFunctionAccess(long userId,
			boolean isManageRole, Profile function) throws Exception
	{
		if (isManageRole) return true;
		// Makes sure the user's set is loaded before it is read below.
		loadUserFunctions(userId, isManageRole, false);
		// Also ends the parent walk: with no parentIds entry the lookup is by null, which returns
		// null unless some function was stored under a null id.
		if (function == null) return true;
		if (function.getHouseNumber().intValue() == PUBLIC_ACCESS) return true;
		Set set = (Set) LoginManager.getUserAttribute(new Long(userId),
				USER_FUNC_SET_KEY);
		if (USER_ACCESS == function.getHouseNumber().intValue())
		{
			if (set != null && set.contains(function.getFirstName())) return true;
		} else if (PARENT_ACCESS == function.getHouseNumber().intValue())
		{
			if (set != null && set.contains(function.getFirstName())) return true;
			return checkFunctionAccess(userId, isManageRole,
					(Profile) functionsById.get(parentIds.get(function
							.getFirstName())));
		}

		return false;
	}

	/**
	 * 判断某个路径的功能是否可以被访问
	 * 
	 * @param path
	 *            功能路径
	 * @throws Exception
	 */
	public static boolean checkAccessByPath(long userId, boolean isManageRole,
			String path, Map params) throws Exception
	{
		// A path with no matching function is treated as unrestricted.
		Profile function = findMatchingFunction(path, params);
		if (function == null) return true;
		return checkFunctionAccess(userId, isManageRole, function);
	}

	/**
	 * 判断是否具有指定功能的操作权限
	 * 
	 * @throws Exception
	 */
	public static boolean checkAccess(long userId, boolean isManageRole,
			boolean all, String... functions) throws Exception
	{
		// Ids not in functionsById are skipped. With all=true every known function must pass; with
		// all=false any one is enough. Example: all=false with ["X","F1"], where X is unknown and
		// F1 passes, returns true.
		for (int i = 0; i < functions.length; i++)
		{
			Profile func = (Profile) functionsById.get(functions[i]);
			if (func != null)
			{
				if (checkFunctionAccess(userId, isManageRole, func))
				{
					if (!all) return true; // 显示功能列表的时候，快速查询
				} else
				{
					if (all) return false; // 如果一个操作，必须检查所有的权限，当有一项不满足时，直接返回false，省着查了
				}
			}
		}
		// Reached with all=true only when no known function failed, including when none was known;
		// with all=false no function passed, and an empty list gives false.
		if (all)
		{
			return true;
		} else
		{
			return false;
		}
	}

	public static Profile getFunctionById(String id)
	{
		return (Profile) functionsById.get(id);
	}

	/**
	 * Modules keyed by getLine1, rebuilt by loadModules.
	 */
	final static Map modulesById = new HashMap();

	public static void loadModules() throws Exception
	{
		modulesById.clear();
		QueryExecutor.executeSqlWithHandler(
				"service/security/Q_FRAMEWORK_SERVICE_SECURITY.xml",
				"Q_MODULE_LIST", null, QueryContext.createDefault(),
				new ValueExtractor()
				{
					@Override
					public Object extract(ResultSet rs) throws Exception
					{
						ResultSetBeanMapper mapper = new ResultSetBeanMapper(
								rs.getMetaData(), Address.class);
						while (rs.next())
						{
							Address component = new Address();
							mapper.mapRow(rs, component);
							modulesById.put(component.getLine1(), component);
						}
						return null;
					}
				});
	}

	public static Address getModule(String id)
	{
		return (Address) modulesById.get(id);
	}

	/**
	 * Keys menusById by getId and menusByGroup by getTag, groups menus by getName for the script,
	 * and writes _ALL_MENUS to menus.js through a .tmp file.
	 */
	public static void loadMenus() throws Exception
	{
		menusById.clear();
		QueryExecutor.executeSqlWithHandler(
				"service/security/Q_FRAMEWORK_SERVICE_SECURITY.xml",
				"Q_MENU_LIST", null, QueryContext.createDefault(),
				new ValueExtractor()
				{
					@Override
					public Object extract(ResultSet rs) throws Exception
					{
						ResultSetBeanMapper mapper = new ResultSetBeanMapper(
								rs.getMetaData(), Order.class);
						while (rs.next())
						{
							Order menu = new Order();
							mapper.mapRow(rs, menu);
							menusById.put(menu.getId(), menu);
						}
						return null;
					}
				});
		// Local grouping used only for the script output.
		Map ggMap = new HashMap();
		menusByGroup.clear();
		for (Iterator it = menusById.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry ent = (Map.Entry) it.next();
			List list = (List) menusByGroup.get(((Order) ent.getValue())
					.getTag());
			if (list == null)
			{
				list = new ArrayList();
				menusByGroup.put(((Order) ent.getValue()).getTag(), list);
			}
			list.add((Order) ent.getValue());
			String group = ((Order) ent.getValue()).getName();
			// Menus whose getName is null are grouped under "0".
			if (group == null) group = "0";
			List gg = (List) ggMap.get(group);
			if (gg == null)
			{
				gg = new ArrayList();
				ggMap.put(group, gg);
			}
			gg.add((Order) ent.getValue());
		}

		FileWriter writer = null;
		try
		{
			File dir = getScriptDir();
			File temp = new File(dir, "_menus.js.tmp");
			writer = new FileWriter(temp);
			writer.write("var _ALL_MENUS={");
			int i = 0;
			for (Iterator it = ggMap.keySet().iterator(); it.hasNext();)
			{
				String key = (String) it.next();
				if (i > 0) writer.write(",");

				List menus = (List) ggMap.get(key);
				writer.write("'" + key + "':[");
				for (int j = 0; j < menus.size(); j++)
				{
					if (j > 0) writer.write(",");
					writer.write("{");
					Order one = (Order) menus.get(j);
					// Each entry looks like {'id':'M1','name':'...','func':'F1'}; only the name is
					// escaped with StringUtils2.escape using "\\", while the id and tag are
					// written as they are.
					writer.write("'id':'" + one.getId() + "'");
					writer.write(",'name':'"
							+ StringUtils2.escape(one.getCode(), "\\") + "'");
					writer.write(",'func':'" + one.getTag() + "'");
					writer.write("}");
				}
				writer.write("]");
				i++;
			}
			writer.write("};");
			writer.close();
			File func = new File(dir, "menus.js");
			if (func.exists())
			{
				func.delete();
			}
			temp.renameTo(func);
		} catch (Exception e)
		{
			log.error("", e);
		} finally
		{
			IOUtils.closeQuietly(writer);
		}
	}

	public static List getMenusByGroup(String groud)
	{
		return (List) menusByGroup.get(groud);
	}

	/**
	 * Lists of Contact rows grouped by the value of getEmail.
	 */
	static final Map functionDataSources = new CaseInsensitiveMap(true);

	public static void loadFunctionDataSources() throws Exception
	{
		functionDataSources.clear();
		// The query gets an empty parameter map.
		QueryExecutor.executeSqlWithHandler(
				"service/security/Q_FRAMEWORK_SERVICE_SECURITY.xml",
				"Q_FUNC_DATASOURCE_LIST", ParamUtils
						.toMap(new String[] {}, new Object[] {}),
				QueryContext.createDefault(), new ValueExtractor()
				{
					@Override
					public Object extract(ResultSet rs) throws Exception
					{
						ResultSetBeanMapper mapper = new ResultSetBeanMapper(
								rs.getMetaData(), Contact.class);
						while (rs.next())
						{
							Contact component = new Contact();
							mapper.mapRow(rs, component);
							List list = (List) functionDataSources
									.get(component.getEmail());
							if (list == null)
							{
								list = new ArrayList();
								functionDataSources.put(component.getEmail(),
										list);
							}
							// contains relies on Contact equality, so rows that are equal are
							// stored only once per key.
							if (!list.contains(component)) list.add(component);
						}
						return null;
					}
				});
	}

	public static Order getMenu(String id)
	{
		return (Order) menusById.get(id);
	}

	/**
	 * 构造函数
	 */
	private FunctionSecurity()
	{

	}

	/**
	 * Has an empty body; the caches change only through the load methods.
	 */
	public static void reset()
	{

	}

	/**
	 * Reads the request attribute first and falls back to the session when the request has none.
	 */
	public static Profile getCurrentFunction()
	{
		Profile one = null;
		HttpServletRequest req = SystemContext.getRequestContext();
		if (req != null)
		{
			one = (Profile) req.getAttribute(CURRENT_FUNCTION_KEY);
		}
		if (one == null)
		{
			HttpSession session = SystemContext.getSession();
			if (session != null)
			{
				one = (Profile) session.getAttribute(CURRENT_FUNCTION_KEY);
			}
		}
		return one;
	}

	/**
	 * 判断某个路径是否是需要进行权限验证的功能
	 */
	public static boolean hasFunction(String path)
	{
		// Keys are URLs without their query string, so a path that still has "?..." does not
		// match.
		return functionsByPath.containsKey(path);
	}

	/**
	 * Returns null when the function has no data sources.
	 */
	public static List getFunctionDataSources(String function)
	{
		return (List) functionDataSources.get(function);
	}

	/**
	 * Returns the directory below PathConfig's root path given by the temp-script-dir setting,
	 * "scripts/temp" by default, and creates it when it is missing.
	 */
	private static File getScriptDir() throws Exception
	{
		File dir = new File(PathConfig.getRootPath(), FrameworkConfig
				.getInstance().getParamOrDefault("temp-script-dir",
						"scripts/temp"));
		if (!dir.exists() || !dir.isDirectory())
		{
			dir.mkdirs();
		}
		return dir;
	}

	static
	{
		init();
	}

	/**
	 * Loads modules, functions, menus and data sources in that order, then registers the login
	 * listener; any exception skips the remaining steps and is only logged.
	 */
	private static void init()
	{
		try
		{
			loadModules();
			loadAllFunctions();
			loadMenus();
			loadFunctionDataSources();
			LoginManager.addLoginListener(new LoginInterceptor()
			{
				@Override
				public int checkLogin(ValidationRule rule, HttpSession session)
				{
					try
					{
						// The forced reload (true) replaces any set left from an earlier session.
						FunctionSecurity.loadUserFunctions(rule.getId()
								.longValue(), rule.hasAdminRole(), true);
					} catch (Exception e)
					{
						// ignore
					}
					// Returns 0 whether or not the load succeeded, because load exceptions are
					// swallowed above.
					return 0;
				}

				@Override
				public int checkLogout(ValidationRule sessionObject,
						HttpSession session)
				{
					if (sessionObject != null)
					{
						// Drops the cached set so that a later login loads it again.
						clearUserFunctions(sessionObject.getId());
					}

					return 0;
				}
			});
		} catch (Exception e)
		{
			log.error("执行初始化失败，将无法使用功能权限的相关功能", e);
		}
	}
}
