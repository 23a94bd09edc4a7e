/*
 * A singleton loads and tracks modules found under a configured modules directory, driven by
 * file-change callbacks. onChange first applies the global module_config.ini and then starts
 * monitoring the "base" tree. Each changed module .ini starts a ModuleLoaderThread, which calls
 * loadModule and stores the result in the shared modules map. loadModule blocks in findModule
 * until every dependency has appeared in that map. The static helpers read the singleton field, so
 * getInstance must run before any of them.
 */
package com.dorroro.modules;

import com.dorroro.bundle.ModuleCache;
import com.dorroro.component.DefaultComponent;
import com.dorroro.config5.Query;
import com.dorroro.context.Event;
import com.dorroro.context.EventSpecBuilder;
import com.dorroro.db.DbException;
import com.dorroro.db.DbHelper;
import com.dorroro.hook.Hook;
import com.dorroro.io.FileChangeListener;
import com.dorroro.io.FileMonitor;
import com.dorroro.logging2.Logger2;
import com.dorroro.module.AppConfig;
import com.dorroro.module.ModuleException;
import com.dorroro.util5.ArrayFormatter;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.Ini;
import com.dorroro.util5.MapBuilder;
import com.dorroro.util5.ObjectFactory;
import com.dorroro.util5.StringUtils2;
import com.dorroro.variable.VariableManager;
import com.dorroro.web2.PathConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class ModuleManager implements FileChangeListener {
	static {
		VariableManager.getInstance().registerAdapter(new DefaultComponent());
		Logger2.setTag("SYSTEM");
	}
	
	/**
	 * This is created lazily by getInstance, and every static helper dereferences it directly, so
	 * those helpers throw NullPointerException until getInstance has run.
	 */
	private static ModuleManager instance;

	/**
	 * These settings apply to all module lifecycle events: they fire asynchronously and are set
	 * not to stop on the first handler or on an error.
	 */
	private EventSpecBuilder eventConfig = new EventSpecBuilder()
			.setTarget("Framework/Module")
			.setStopOnFirst(false)
			.setStopOnError(false)
			.setAsync(true);
	
	/**
	 * Monitor shared with ModuleLoaderThread: waitForModule sleeps on it and each loader calls
	 * notifyAll on it after every load attempt.
	 */
	Object moduleLock = new Object();
	Log logger = LogFactory.getLog(this.getClass());
	private File modulesDir = null;
	private String modulesAbsolutePath = null;
	private File moduleBaseDir = null;
	private String moduleBaseRelativePath = null;
	private Ini globalConfig = null;
	private File exceptionsFile = null;
	private boolean initialized = false;
	/**
	 * Modules keyed by their path relative to "base", for example "sys/menu". Loader threads write
	 * it and waitForModule polls it.
	 */
	Map modules = new HashMap();
	/**
	 * Holds getExtends results per path and is emptied each time the global config is reapplied.
	 */
	private Map extendsCache = new CaseInsensitiveMap(true);
	private AppConfig config;

	private ModuleManager(AppConfig config) {
		this.config = config;
		// modulesDir is anchored at the web root, while moduleBaseDir below keeps the configured
		// path unanchored, so its string stays relative for getRelativePath.
		this.modulesDir = new File(PathConfig.getRootPath(), this.config
				.getModuleBasePath());
		// Backslashes become slashes so later replace and indexOf calls match forward-slash paths
		// on Windows too.
		this.modulesAbsolutePath = this.modulesDir.getAbsolutePath().replace(
				'\\', '/');

		this.moduleBaseDir = new File(this.config.getModuleBasePath());
		this.moduleBaseRelativePath = this.moduleBaseDir.getPath().replace('\\',
				'/');

		this.globalConfig = new Ini(true);
		ModuleCache.load(new File(PathConfig.getRootPath(),
				"WEB-INF/caches"));
		// At first only the global config is watched; onChange adds the "base" tree on the first
		// config load.
		FileMonitor.addListener(new File(this.modulesDir, "module_config.ini"), this, ".ini");
	}
	

	public static Module getModule(String key) throws ModuleException {
		return instance.findModule(key);
	}


	public static ModuleManager getInstance() {
		if (instance == null) {
			instance = new ModuleManager(AppConfig.getInstance());
		}
		return instance;
	}

	/**
	 * The modules prefix is removed from the absolute path before lookup, for example
	 * "/web/modules/ext/a.ini" becomes "/ext/a.ini".
	 */
	public static File resolveFile(File file, String[] dirs) {
		return findFile(file.getAbsolutePath().replace('\\', '/').replace(instance.modulesAbsolutePath,
				""), dirs);
	}

	/**
	 * 查找某一文件；如果在指定的路径中无法找到，则返回基础路径中的文件
	 * @param file 文件相对路径
	 * @param dirs 用于查找的磁盘路径
	 */
	public static File findFile(String file, String... dirs) {
		// Directories are tried in the given order and the first existing regular file wins.
		// Example: findFile("sys/x.java", "ext") checks modules/ext/sys/x.java first.
		if (dirs != null) {
			for (String dir : dirs) {
				File f = new File(instance.modulesDir, dir + File.separator
						+ file);
				if ((f.exists()) && (f.isFile())) {
					return f;
				}
			}
		}
		// The base file is returned even when it does not exist, so this method never returns
		// null.
		return new File(instance.modulesDir, "base" + File.separator + file);
	}

	public static void main(String[] args) throws Exception {
		ModuleManager i = getInstance();

		File f = new File("E:\\");
		// Replacing modulesDir after construction leaves the config monitor registered on the
		// original directory.
		i.modulesDir = new File(f, "WebRoot/modules");
		System.out.println(instance.modulesDir.getPath());
		System.out.println(getRelativePath("sys/menu/java/UserMenu.java",
				new String[] { "ext" }));
	}

	public static String getModulesAbsolutePath() {
		return instance.modulesAbsolutePath;
	}

	public static String getFilePath(File f, String... dirs) {
		return getFilePath(f.getAbsolutePath().replace('\\', '/').replace(instance.modulesAbsolutePath,
				""), dirs);
	}

	public static String getFilePath(String file, String... dirs) {
		// Returns the absolute path of the first branch match, or of the base fallback.
		File f = findFile(file, dirs);
		if (f == null)
			return null;
		return f.getAbsolutePath();
	}

	private void unloadModule(Module module) throws ModuleException {
	}

	public static File getModuleBaseDir() {
		return instance.moduleBaseDir;
	}

	/**
	 * Example: modulesAbsolutePath "/web/modules", base relative path "modules" and a match at
	 * "/web/modules/base/sys/a.java" give "modules/base/sys/a.java". If the prefix is not found,
	 * the absolute path comes back unchanged.
	 */
	public static String getRelativePath(String file, String... dirs) {
		String modulePath = findFile(file, dirs).getAbsolutePath().replace('\\',
				'/');
		int i = modulePath.indexOf(instance.modulesAbsolutePath);
		if (i != -1) {
			return instance.moduleBaseRelativePath
					+ modulePath.substring(i
							+ instance.modulesAbsolutePath.length(),
							modulePath.length());
		}
		return modulePath;
	}

	public static String getModuleBasePath() {
		return instance.moduleBaseRelativePath;
	}

	/**
	 * A trailing slash is dropped and the last segment becomes the key, so "sys/menu/" reads
	 * modules/base/sys/menu/menu.ini. A missing file or a directory raises M-00003. The optional
	 * menu.custom.ini is loaded second into the same Ini.
	 */
	final Module loadModule(String path) throws ModuleException {
		if (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		int i = path.lastIndexOf("/");
		String key;
		if (i == -1)
			key = path;
		else {
			key = path.substring(i + 1);
		}
		File configFile = new File(this.modulesDir, "base/" + path + "/" + key + ".ini");
		if ((!configFile.exists()) || (configFile.isDirectory())) {
			throw new ModuleException("M-00003", path);
		}
		Ini config;
		try {
			config = new Ini(true);
			config.load(configFile);
			File custom = new File(this.modulesDir, "base/" + path + "/" + key + ".custom.ini");
			if ((custom.exists()) && (custom.isFile())) {
				config.load(custom);
			}

			Event.newEvent(this.eventConfig, "onModuleLoad")
					.setAttribute("path", path)
					.setAttribute("name", config.getString("info", "name", key))
					.fire();

			
			
			Module module = new Module();
			module.setDirectory(new File(this.modulesDir, "base/" + path));
			module.setName(path);
			module.setConfig(config);
			module.setKey(key);

			// Global addons are put first so they are instantiated before the module's own. Any
			// error reading the global list is ignored, which leaves only the module's list.
			List addons = config.getOptionNames("addons");
			try {
				addons
						.addAll(0, globalConfig
								.getOptionNames("addons"));
			} catch (Exception e) {
			}
			Set instanced = new HashSet();
			Iterator iter = addons.iterator();
			while (iter.hasNext()) {
				String clazz = ((String) iter.next()).trim();
				try {
					// A duplicate hook class is instantiated once. A class that fails fires
					// onModuleLoadError and aborts the load with M-00006.
					if (!instanced.contains(clazz)) {
						instanced.add(clazz);
						module.addHook((Hook) ObjectFactory.newInstance(Hook.class, clazz));
					}
				} catch (Exception e) {
					Event.newEvent(this.eventConfig, "onModuleLoadError")
							.setAttribute("path", path)
							.setAttribute("name", config.getString("info", "name", key))
							.setAttribute("exception", e)
							.fire();
					
					throw new ModuleException("M-00006", e, clazz, path);
				}
			}
			// The set is cleared so that it can deduplicate dependency names separately from hook
			// classes.
			instanced.clear();


			List dependencies = config.getOptionNames("depends");
			try {
				dependencies.addAll(0, globalConfig
								.getOptionNames("depends"));
			} catch (Exception e) {
			}

			iter = dependencies.iterator();
			while (iter.hasNext()) {
				try {
					String v = ((String) iter.next()).trim();
					if (instanced.contains(v))
						continue;
					instanced.add(v);
					if (!v.equalsIgnoreCase(module.getName())) {
						// findModule waits with no timeout, so this load stalls until another
						// loader thread has stored the dependency.
						module.addDependent(findModule(v));
						continue;
					}

				} catch (ModuleException e) {
					Event.newEvent(this.eventConfig, "onModuleLoadError")
							.setAttribute("path", path)
							.setAttribute("name", config.getString("info", "name", key))
							.setAttribute("exception", e)
							.fire();

					throw new ModuleException("M-00005", e, path);
				}
				// a module naming itself as a dependency ends the dependency scan
				break;
			}
			
			// The version is recorded, and install run if needed, before module.load.
			saveModuleRecord(module);
			
			module.load();

			Event.newEvent(this.eventConfig, "onModuleLoaded")
					.setAttribute("path", path)
					.setAttribute("name", config.getString("info", "name", key))
					.setAttribute("module", module)
					.fire();
			return module;
		} catch (IOException e) {
			// The name is the bare key here because the config may not have been read.
			Event.newEvent(this.eventConfig, "onModuleLoadError")
					.setAttribute("path", path)
					.setAttribute("name", key)
					.setAttribute("exception", e)
					.fire();

			throw new ModuleException("M-00004", path);

		}
	}

	/**
	 * The stored version for this path is compared with the module's version. A missing record
	 * triggers install plus INSERT_MODULE; a lower stored version, for example 2 against version
	 * "3", triggers install plus UPDATE_MODULE_VERSION; an equal or higher one does nothing.
	 */
	private void saveModuleRecord(Module module) throws ModuleException {
		try {
			Query q = Query.loadDirect("/com/renletro/framework/module/runtime/Q_MODULE.xml", "CHECK_MODULE_INSTALL");
			Long v = (Long) q.executeWithHandler(MapBuilder.create().put2("module_path", module.getName()), DbHelper.scalarHandler);
			Long vv = StringUtils2.toLong(module.getVersion());
			// When the module's version does not convert to a number, today's date in the yyyyMMdd
			// pattern is used as the version.
			if (vv == null) {
				vv = StringUtils2.toLong(ArrayFormatter.format(new Date(), "yyyyMMdd"));
			}
			
			if (v == null || vv > v) {
				module.install();
				if (v == null) {
					q = Query.loadDirect("/com/renletro/framework/module/runtime/Q_MODULE.xml", "INSERT_MODULE");
					MapBuilder mb = MapBuilder.create().put2("module_path", module.getName())
							.put2("module_name", module.getInfoName())
							.put2("module_author", module.getAuthor())
							.put2("module_version", vv);
					q.execute(mb);
				} else {
					q = Query.loadDirect("/com/renletro/framework/module/runtime/Q_MODULE.xml", "UPDATE_MODULE_VERSION");
					q.execute(MapBuilder.create().put2("module_path", module.getName()).put2("module_version", vv));
				}
			}
			
		} catch (DbException e) {
			throw new ModuleException("M-00007", e, module.getName());
		}
	}


	public static Collection getModules() {
		return instance.modules.values();
	}

	private void reloadConfig() {
	}

	/**
	 * timeout is in seconds. A positive value waits once, at most that long or until a loader
	 * notifies, and may return null. Zero or less polls every 500 ms and returns only once the key
	 * is present. If interrupted, the current value, possibly null, is returned.
	 */
	public Module waitForModule(String key, int timeout)
			throws ModuleException {
		Module module = (Module) modules.get(key);
		try {
			synchronized (moduleLock) {
				while (module == null) {
					moduleLock.wait(timeout > 0 ? timeout * 1000 : 500);
					module = (Module) modules.get(key);
					if (timeout > 0)
						break;
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return module;
	}

	@Override
	public void onChange(File file) {
		// The global config counts only when it sits directly in modulesDir.
		if ("module_config.ini".equalsIgnoreCase(file.getName())
				&& (file.getParentFile().getAbsolutePath().equalsIgnoreCase(modulesDir
						.getAbsolutePath()))) {
			if ((file.exists()) && (file.isFile())) {
				try {
					globalConfig.load(file);
					reloadConfig();
				} catch (IOException e) {
					logger.error("加载模块框架配置文件失败", e);
				}
			}
			// The messages file is named by [general] exception.messages, default
			// "exceptions.ini", under modulesDir; load errors are ignored.
			this.exceptionsFile = new File(this.modulesDir, this.globalConfig.getString("general", "exception.messages", "exceptions.ini"));
			
			try {
				ModuleException.loadMessages(exceptionsFile);
			} catch (Exception e) {}
			
			FileMonitor.setPollInterval(StringUtils2.toLong(this.globalConfig.
					getString("params", "file_scan_time", "1500")));
			
			String tagSelector = this.globalConfig.getString("params", "tag_router", "");
			if (!tagSelector.isEmpty()) {
				try {
					// [params] tag_router names a PathProvider class. If it cannot be created, a
					// warning is logged and no provider is set.
					CoreContext.setProvider((PathProvider) ObjectFactory.newInstance(PathProvider.class, tagSelector.trim()));
				} catch (Exception e) {
					logger.warn("无法加载分支切换路由，将使用默认配置中的分支路由规则", e);
				}
			}
			
			synchronized (this.extendsCache) {
				// The extends rules may have changed, so cached lookups are discarded.
				extendsCache.clear();
			}

			// The base tree is registered once, on the first config load, so later reloads do not
			// add it again.
			if (!initialized) {
				logger.info("正在初始化模块，请稍候...");
				FileMonitor.addListener(new File(this.modulesDir, "base"), this, ".ini");
				initialized = true;
			}
			return;
		}

		// A change to the exception messages file only reloads the messages.
		if (exceptionsFile != null && exceptionsFile.getName().equals(file.getName()) 
				&& file.getParentFile().getAbsolutePath().equalsIgnoreCase(this.modulesDir.getAbsolutePath())) {
			ModuleException.loadMessages(exceptionsFile);
			return;
		}
	
		// Only files named after their folder pass, such as sys/menu/menu.ini or
		// sys/menu/menu.custom.ini.
		if (!file.getName().equals(file.getParentFile().getName() + ".ini") 
			&& !file.getName().equals(file.getParentFile().getName() + ".custom.ini")) {
			return;
		}
		// Example: base "/web/modules/base" and file "/web/modules/base/sys/menu/menu.ini" become
		// "/sys/menu/" and then "sys/menu".
		String fp = file.getAbsolutePath().replace('\\', '/');
		String moduleBaseDir = new File(this.modulesDir.getAbsolutePath(), "base").getAbsolutePath()
				.replace('\\', '/');
		String relativePath = fp.replace(moduleBaseDir, "");
		relativePath = relativePath.replace(file.getName(), "").trim();
		if (relativePath.charAt(0) == '/') {
			relativePath = relativePath.substring(1);
		}
		if (relativePath.endsWith("/")) {
			relativePath = relativePath.substring(0, relativePath.length() - 1);
		}
		
		if (file.getName().endsWith(".custom.ini")) {
			// A custom ini is merged into the loaded module's config in place without reloading
			// the module. It is ignored if that module is not loaded.
			Module module = (Module)modules.get(relativePath);
			if (module != null && module.getConfig() != null) {
				try {
					module.getConfig().load(file);
				} catch (IOException e) {
					logger.error("加载模块自定义配置文件失败：" + file.getAbsolutePath(), e);
				}
			}
			return;
		}
		// A main ini change reloads the module on a new thread, so onChange returns at once.
		new ModuleLoaderThread(this, relativePath, file).start();
	}

	/**
	 * Returns the first path segment below modulesDir, for example "base" for
	 * "/web/modules/base/sys/a.ini". It returns an empty string for null, for a path outside the
	 * directory, or for a file directly inside it.
	 */
	public String getModuleName(File file) {
		if (file == null) {
			return "";
		}
		String f = file.getAbsolutePath();
		String base = this.modulesDir.getAbsolutePath();
		
		int idx = f.indexOf(base);
		if (idx != 0 || f.length() <= base.length() || f.charAt(base.length()) != File.separatorChar) {
			return "";
		}
		
		base = f.substring(base.length() + 1);
		idx = base.indexOf(File.separator);
		
		if (idx == -1) {
			return "";
		}
		
		return base.substring(0, idx);
	}

	/**
	 * A null or empty path is looked up as "*". An entry missing from [extends] falls back to "*",
	 * then to "base". The value is split on commas with only the whole value trimmed, and callers
	 * receive the cached array itself.
	 */
	public String[] getExtends(String path) {
		synchronized (this.extendsCache) {
			if (path == null || path.isEmpty()) {
				return getExtends("*");
			}
	
			String[] value = (String[]) this.extendsCache.get(path);
			if (value == null) {
				String configured = this.globalConfig.getString("extends", path,
						"");
				if (configured.isEmpty()) {
					configured = this.globalConfig.getString("extends", "*",
							"base");
				}
				value = configured.trim().split(",");
				this.extendsCache.put(path, value);
			}
			return value;
		}
	}
	public Module findModule(String key) throws ModuleException {
		return waitForModule(key, 0);
	}

	public void removeModule(String key) throws ModuleException {
	}

	public File getModulesDir() {
		return instance.modulesDir;
	}
	public void loadAllModules() {
		// The global config is applied first so that extends rules and base monitoring exist
		// before any module loads.
		onChange(new File(this.modulesDir, "module_config.ini"));
		File base = new File(this.modulesDir, "base");
		Collection<File> iniFiles = base.isDirectory() ? FileUtils.listFiles(base, new ModuleConfigFilter(this), TrueFileFilter.INSTANCE) : new ArrayList<File>();
		Logger2.info("将要加载的模块数量：" + iniFiles.size());
		for (File ini : iniFiles) {
			// The monitor's recorded state is refreshed for each file before onChange loads it
			// directly. onChange skips any listed file not named after its folder.
			FileMonitor.refreshFileState(ini);
			onChange(ini);
		}
		// This is logged once the loader threads are started, not when they finish.
		Logger2.info("所有模块均已加载完毕");
	}

	public Ini getGlobalConfig() {
		return globalConfig;
	}


	public AppConfig getConfig() {
		return config;
	}
}
