/*
 * Enforces per-resource access rules for modules. On module load it reads the [security] options
 * and records the module's mode in a shared table. It then fills the shared rule table, either by
 * reimporting security_resources.csv into the database and reading it back, or by reading the
 * database directly. isPermitted uses the mode and the resource and path filters to decide whether
 * a request needs checking, then asks the static isAllowed, which walks the rule, its dependencies
 * and the grant lists for the current user.
 */
package com.dorroro.menu;

import com.dorroro.csv.CsvReader;
import com.dorroro.db.DbException;
import com.dorroro.db.DbManager;
import com.dorroro.db.ValueExtractor;
import com.dorroro.config5.Query;
import com.dorroro.hook.ModuleLoadListener;
import com.dorroro.hook.PermissionHook;
import com.dorroro.io.FileChangeListener;
import com.dorroro.io.FileMonitor;
import com.dorroro.module.AccessDeniedException;
import com.dorroro.module.ModuleException;
import com.dorroro.modules.Module;
import com.dorroro.modules.ModuleManager;
import com.dorroro.modules.ModulePathParser;
import com.dorroro.resource.ResourceHandle;
import com.dorroro.util5.Ini;
import com.dorroro.util5.MapBuilder;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.AccountInfo;
import com.dorroro.web2.LoginManager;
import com.dorroro.web2.ValidationRule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 标准资源权限管理器
 */
public class ResourcePermissionManager implements FileChangeListener, ModuleLoadListener, PermissionHook {
	private static final Log LOG = LogFactory.getLog(ResourcePermissionManager.class);

	/**
	 * 模块名称对应的权限控制模式
	 */
	private static final Map moduleModes = new Hashtable();
	/**
	 * Grant lists keyed by module name, then by resource path, then by "user", "dept" or
	 * "usergroup", each holding a List of strings; isAllowed reads it under a lock on this map.
	 */
	static final Map accessGroups = new Hashtable();
	/**
	 * Rules keyed by module name, then by resource path. It is a plain HashMap, so every access is
	 * wrapped in synchronized (resourceRules). isAllowed looks modules up by
	 * ModulePathParser.getModuleDir(), so that value must equal the module name used here for a
	 * rule to be found.
	 */
	static final Map resourceRules = new HashMap();

	private static final Map pendingGrants = new HashMap();

	/**
	 * Module names from security.depends, split on commas without trimming; consulted only when
	 * mode is 2.
	 */
	private String[] depends;
	/**
	 * Action names from security.resource; an entry starting with ~ names an action to skip when
	 * resourceMode is 0.
	 */
	private String[] resources;
	/**
	 * Patterns from security.path, matched against the request's sub-path by StringUtils2.matches.
	 */
	private String[] paths;

	private Ini config = null;
	/**
	 * Stays 0 when the module config has no [security] section, which turns checks off for this
	 * module.
	 */
	private Integer mode = 0;

	/**
	 * For resourceMode and pathMode, 0 means the lists name what to skip; any other value means
	 * they name what must be checked.
	 */
	private Integer resourceMode = 1;
	Module module;
	private Integer pathMode = 1;

	static {
		// Runs once when the class is initialized; a DbException is logged, not thrown, so
		// initialization still succeeds.
		loadAllAccess();
	}

	/**
	 * The root rule is marked visited before the walk, so a dependency cycle leading back to it
	 * ends the recursion.
	 */
	private static void collectRules(ResourceRule rule, List list) {
		Set visited = new HashSet();
		visited.add(rule);
		collectRules(rule, list, visited);
	}

	/**
	 * Depth-first walk over the dependencies. A dependency whose rule has accessControl 2 is
	 * expanded rather than added, any other existing rule is added, and dependencies with no
	 * module map or no rule are skipped. Example: A(2) depends on B(2) and C(1), and B depends on
	 * A; B is expanded, A is already visited and skipped, so the list ends as [C]. The lock is
	 * reentrant, so recursing while holding it does not block.
	 */
	private static void collectRules(ResourceRule rule, List list, Set visited) {
		ResourceRule currRule;
		Map moduleResources;
		synchronized (resourceRules) {
			for (ModulePathParser path : rule.dependencies) {
				moduleResources = (Map) resourceRules.get(path.getModuleDir());
				if (moduleResources != null) {
					currRule = (ResourceRule) moduleResources.get(path.getResourcePath());
					if (currRule != null && currRule.accessControl == 2) {
						if (visited.add(currRule)) {
							collectRules(currRule, list, visited);
						}
					} else if (currRule != null) {
						list.add(currRule);
					}
				}
			}
		}
	}

	/**
	 * 判断用户是否有该资源权限
	 */
	public static boolean isAllowed(ValidationRule user, ModulePathParser path) {
		// Tests run in a fixed order: rule lookup, rule and module mode, anonymous and admin
		// users, role type, then grants on the rule itself or, for accessControl 2, on the rules
		// it depends on. The first passing test returns true; false comes only after every grant
		// has been tried.
		ResourceRule rule = null;
		Map moduleResources = null;
		synchronized (resourceRules) {
			if (resourceRules.containsKey(path.getModuleDir())) {
				moduleResources = (Map) resourceRules.get(path.getModuleDir());
				rule = (ResourceRule) moduleResources.get(path.getResourcePath());
			}
		}
		if (rule == null) {
			return true;
		}// 未被引用就不做控制

		if (-1 == rule.accessControl) {
			return true;
		}// 取消授权，直接放行

		Integer mode = (Integer) moduleModes.get(rule.module);
		if (mode == null) {
			return true;
		}// 模块未做控制，直接放行
		if (mode.intValue() == 0) {
			return true;
		}// 模块无效模式，直接放行
		// 判断用户是否有模块权限

		if (user == null) {
			// With control on, an anonymous user is refused before any grant is read.
			return false;
		} else if (user.hasAdminRole()) {
			return true;
		}// 超级用户，直接放行

		// The user's id is compared as a string, and getTitle() supplies the department path
		// matched below.
		String userId = String.valueOf(user.getId());
		String deptPath = user.getTitle();
		AccountInfo[] roles = user.getRoles();
		if (roles != null) {
			for (AccountInfo role : roles) {
				if (1 == role.getType().intValue()) {
					return true;// 角色类型为1，直接放行
				}
			}
		}

		if (rule.accessControl == 0) {
			return true;
		} else {
			List rules = new ArrayList();
			// accessControl 2 hands the decision to the dependencies; any other value here, such
			// as 1, checks grants on the rule itself.
			if (2 == rule.accessControl) {
				// 收集依赖的资源规则
				collectRules(rule, rules);
				// A delegating rule whose dependencies resolve to no rules leaves the resource
				// open.
				if (rules.size() == 0) {
					return true;
				}
			} else {
				rules.add(rule);// 直接授权模式，需要进行权限检查
			}
			// Rules are tried in collection order, and a grant on any one of them is enough.
			for (ResourceRule currRule : (List<ResourceRule>) rules) {
				if (currRule.accessControl == 0) {
					return true;// 公开权限，直接放行
				} else if (-1 == currRule.accessControl) {
					return true;// 取消授权，直接放行
				}

				Map accesses = null;
				List<String> users = null;
				List<String> dept = null;
				List<String> groups = null;

				synchronized (accessGroups) {
					// Grants are looked up under the collected rule's module and the collected
					// rule's path.
					moduleResources = (Map) accessGroups.get(currRule.module);
					if (moduleResources != null) {
						accesses = (Map) moduleResources.get(currRule.path);
						if (accesses != null) {
							users = (List) accesses.get("user");
							dept = (List) accesses.get("dept");
							groups = (List) accesses.get("usergroup");
						}
					}
				}

				// 判断用户是否有行的权限
				if (users != null) {
					for (String allowableUserId : users) {
						if (userId.equals(allowableUserId)) {
							return true;
						}
					}
				}

				if (deptPath != null && dept != null) {
					for (String deptId : dept) {
						// A department grant covers its own path and everything below it: grant
						// a/b matches a/b and a/b/c but not a/bc, because of the appended slash.
						if (deptPath.equals(deptId) || deptPath.startsWith(deptId + "/")) {
							return true;
						}
					}
				}

				// Group grants hold role codes, and a grant matches any of the user's roles by
				// getCode().
				if (roles != null && roles.length > 0 && groups != null) {
					for (String group : groups) {
						for (AccountInfo role : roles) {
							if (group.equals(role.getCode())) {
								return true;
							}
						}

					}
				}
			}
		}
		return false;
	}

	/**
	 * 判断用户是否有该资源权限
	 */
	public static boolean isAllowed(ValidationRule user, String path) {

		// Parses the raw path string and delegates to the ModulePathParser overload.
		return isAllowed(user, new ModulePathParser(path));
	}

	/**
	 * Used for mode 2. Returns 1 as soon as any module named in depends is registered with mode 1,
	 * and 0 otherwise, including when depends is null or empty. Example: with depends a,b where b
	 * is in mode 1, the result is 1.
	 */
	private Integer resolveDependencyMode() {
		if (depends != null) {
			for (String deptId : depends) {
				Integer mode = (Integer) (moduleModes.get(deptId) == null ? null : moduleModes.get(deptId));
				if (mode != null && mode.intValue() == 1) {
					return mode;
				}
			}
		}
		return 0;
	}

	/**
	 * Replaces this module's entry in resourceRules with a new map built from the
	 * GET_RESOURCE_INFO rows. The map is put and filled inside one lock, so readers never see it
	 * half filled. A DbException is logged, not thrown.
	 */
	private void loadResourcesFromServer() {
		try {
			Query.loadDirect("/com/renletro/framework/module/addon/impl/Q_RESOURCE.xml", "GET_RESOURCE_INFO")
					.executeWithHandler(MapBuilder.create().put2("module_path", module.getName()),
							new ValueExtractor() {
								@Override
								public Object extract(ResultSet rs) throws Exception {
									Map resources;
									String resourcePath;
									int accessControl;
									String depends;
									ResourceRule rule;
									synchronized (resourceRules) {
										resources = new HashMap();
										resourceRules.put(module.getName(), resources);

										while (rs.next()) {
											resourcePath = rs.getString("RES_PATH");
											accessControl = rs.getInt("ACCESS_CONTROL");
											// ACCESS_DEPENDS is a comma-separated list; null gives
											// a rule with no dependencies.
											depends = rs.getString("ACCESS_DEPENDS");
											resources.put(resourcePath,
													rule = new ResourceRule(ResourcePermissionManager.this, module.getName(), resourcePath,
															accessControl,
															depends == null ? new String[0] : depends.split(",")));
										}
									}
									return null;
								}

							});
		} catch (DbException e) {
			LOG.error("加载模块资源信息失败，权限控制可能模块正常工作", e);
		}
	}

	/**
	 * Inserts one INSERT_RESOURCE row per record of base/<module>/security_resources.csv, taking
	 * columns 0 to 3 as path, title, access control and depends, and tagging each row with the
	 * module's name and display name. A missing file throws FileNotFoundException, which onChange
	 * treats as a module without resources.
	 */
	private void importResourceCsv(Module module) throws DbException, FileNotFoundException, IOException {
		String resourceName;
		String resourceTitle;
		String accessDepends;
		String accessControl;

		Query query;
		MapBuilder parameters;

		// 从CSV文件读取权限资源定义
		CsvReader reader = new CsvReader(new FileInputStream(new File(
				ModuleManager.getInstance().getModulesDir(), "base" + File.separator + module.getName() + File.separator
						+ "security_resources.csv")), ' ', Charset.forName("UTF-8"));
		reader.setReadOption(true);
		try {
			query = Query.loadDirect("/com/renletro/framework/module/addon/impl/Q_RESOURCE.xml", "INSERT_RESOURCE");
			parameters = MapBuilder.create();
			while (reader.readRecord()) {
				resourceName = reader.get(0);
				resourceTitle = reader.get(1);
				accessControl = reader.get(2);
				accessDepends = reader.get(3);
				parameters.put2("module_path", module.getName()).put2("module_name", module.getInfoName())
						.put2("res_path", resourceName).put2("res_name", resourceTitle)
						.put2("access_control", accessControl).put2("access_depends", accessDepends);
				query.execute(parameters);
			}
		} finally {
			// Closes the reader even when a row fails.
			reader.close();
		}
	}

	private static void loadAllAccess() {
		try {
			Query.loadDirect("/com/renletro/framework/module/addon/impl/Q_RESOURCE.xml", "GET_ALL_ACCESS").execute((Map) null);
		} catch (DbException e) {
			LOG.error("加载授权信息失败，权限控制可能不能正常工作", e);
		}
	}

	/**
	 * Removes all resource rows for this module so that the CSV import starts from an empty set.
	 */
	private void deleteResources(Module module) throws DbException {
		Query.loadDirect("/com/renletro/framework/module/addon/impl/Q_RESOURCE.xml", "DELETE_RESOURCE")
				.execute(MapBuilder.create().put2("module_path", module.getName()));
	}

	/*------------------------------- 模块扩展点接口 ----------------------------------*/

	@Override
	public void onLoad(Module module) throws ModuleException {
		String loadFromFile;
		// Kept for onChange and loadResourcesFromServer, which always act on the module stored
		// here.
		this.module = module;

		config = module.getConfig();
		// Without a [security] section these fields keep their defaults, and the module's mode is
		// registered as 0.
		if (config.hasSection("security")) {
			mode = StringUtils2.toInteger(config.get("security", "mode"));
			depends = config.hasOption("security", "depends")
					? config.get("security", "depends").split(",")
					: new String[0];


			resourceMode = StringUtils2.toInteger(config.get("security", "resource_mode"));
			resources = config.hasOption("security", "resource") ? config.get("security", "resource").split(",")
					: new String[0];


			pathMode = StringUtils2.toInteger(config.get("security", "path_mode"));
			paths = config.hasOption("security", "path") ? config.get("security", "path").split(",") : new String[0];

		}
		// Registered by module name so that the static isAllowed can find the mode of the module
		// that owns a rule.
		moduleModes.put(module.getName(), mode == null ? 0 : mode.intValue());


		loadFromFile = config.get("security", "load_from_file");
		// The module's own load_from_file wins; when it is absent or empty, the global
		// security.load_from_file is used, with true as its default. Only the trimmed value true,
		// in any case, selects the CSV import.
		if ("true".equalsIgnoreCase(
				((loadFromFile == null || loadFromFile.isEmpty())
						? ModuleManager.getInstance().getGlobalConfig().getStringOrDefault("security", "load_from_file",
								"true")
						: loadFromFile).trim())) {
			// 从CSV文件导入资源定义
			onChange(new File(ModuleManager.getInstance().getModulesDir(),
					"base" + File.separator + module.getName() + File.separator + "security_resources.csv"));
		} else {
			// 从数据库直接加载记录
			loadResourcesFromServer();
		}
		// With scan mode 0 the whole base directory is watched for .csv changes, and onChange
		// filters for security_resources.csv.
		if (FileMonitor.getScanMode() == 0) {
			FileMonitor.addListener(new File(ModuleManager.getInstance().getModulesDir(), "base"), this,
					".csv");
		}
            LOG.debug("模块 [" + module.getInfoName() + "] 的默认权限控制支持已加载");

	}

	/*----------------------------------- 文件监听器接口 -------------------------------------*/

	@Override
	public void onChange(File file) {
		// Only the file name is checked, and the import always targets this manager's module.
		if (!"security_resources.csv".equals(file.getName())) {
			return;
		}

		try {
			// Delete and import share one transaction, so a failed import rolls back to the
			// previous rows; the in-memory rules are reloaded only after commit.
			DbManager.beginTransaction();

			deleteResources(module); // 删除掉被引用的资源关联关系

			importResourceCsv(module);

			DbManager.commit();

			loadResourcesFromServer();
		} catch (FileNotFoundException e) {
			// Rollback failures are ignored, so the error that is logged is the original one.
			try {
				DbManager.rollback();
			} catch (Exception e1) {

			}
                    LOG.debug("模块 [" + module.getInfoName() + "] 的安全资源配置文件不存在");
		} catch (IOException e) {
			try {
				DbManager.rollback();
			} catch (Exception e1) {

			}
                    LOG.error("模块 [" + module.getInfoName() + "] 的安全资源配置文件处理失败", e);
		} catch (DbException e1) {
			try {
				DbManager.rollback();
			} catch (Exception e2) {

			}
                    LOG.error("初始化资源信息失败，将无法对资源进行权限分配", e1);
		}
	}

        @Override
        public boolean isPermitted(ResourceHandle context) throws ModuleException {
            // Handle-based checks always pass; enforcement happens in the path overload.
            return true;
        }

        @Override
        public boolean isPermitted(ModulePathParser context) throws ModuleException {
            // 是否启用资源控制
            Integer effectiveMode = (mode == null) ? 0 : (mode.intValue() == 2
                            ? resolveDependencyMode()
                            : mode);// 取依赖模块的配置
            // With mode 2 the effective mode comes from the depended modules, so checks apply only
            // when one of them is in mode 1.
            if (effectiveMode.intValue() == 0) {
                return true;// 如果不需要进行权限验证，直接返回
            }

            /*
             * 要验证的资源可以通过resourceMode和pathMode 2个参数过滤：
             * resourceMode=0: 资源列表中有"~动作"匹配则不验证，否则继续
             * resourceMode为其他值: 资源列表中有动作匹配才继续，否则不验证
             * pathMode=0: 有一个路径匹配则不验证，否则继续
             * pathMode为其他值: 有一个路径匹配才继续，否则不验证
             */

            if (resources != null && resources.length > 0 && resourceMode != null) {
                // Example: with resource=~list and action list, the check is skipped; any other
                // action goes on to the path filter. Matching ignores case.
                if (resourceMode.intValue() == 0) {
                    // 忽略模式
                    for (String r : resources) {
                        if (r.equalsIgnoreCase("~" + context.getAction())) {
                            return true;// 跳过权限验证
                        }
                    }
                } else {
                    // 只验证模式
                    boolean ignore = false;
                    // Here only listed actions go on to be checked: with resource=save,delete, an
                    // action view returns true below.
                    for (String r : resources) {
                        if (r.equalsIgnoreCase(context.getAction())) {
                            ignore = true;
                            break;// 必须验证权限
                        }
                    }

                    if (!ignore) {
                        return true;
                    }
                }
            }

            // The path filter runs only for requests the resource filter let through. With
            // pathMode 0 any matching pattern skips the check; otherwise only a matching pattern
            // keeps it.
            if (paths != null && paths.length > 0 && pathMode != null) {
                boolean ignore = true;
                boolean matched;
                if (pathMode.intValue() == 0) {
                    // 忽略模式
                    ignore = false;
                    for (String path : paths) {
                        if (StringUtils2.matches(context.getSubPath(), path)) {
                            ignore = true; // 跳过权限验证
                            break;
                        }
                    }
                } else {
                    for (String path : paths) {
                        matched = StringUtils2.matches(context.getSubPath(), path);
                        if (matched) {
                            ignore = false;// 必须验证权限
                            break;
                        }
                    }
                }
                if (ignore) {
                    return true;
                }
            }

            // 验证结果
            if (!isAllowed(LoginManager.getCurrentUser(), context)) {
                // A refusal is reported as AccessDeniedException with code M-00008 and the raw
                // request path; this method never returns false.
                throw new AccessDeniedException("M-00008", context.getRawPath());
            }
            return true;
        }

        @Override
        public void onUnload(Module module) throws ModuleException {
            // Once the mode is removed, isAllowed lets through every rule of this module, while
            // the rules themselves stay in resourceRules.
            moduleModes.remove(module.getName());
            FileMonitor.removeListener(new File(ModuleManager.getInstance().getModulesDir(), "base"),
                            this);// 不再继续监听csv变化
            LOG.debug("模块 [" + module.getInfoName() + "] 的默认权限控制支持已卸载");
        }

}
