package com.dorroro.module;

import com.dorroro.web2.FrameworkConfig;

/**
 * The application's module settings, from the params of framework.xml. Paths are relative to
 * the web root:
 * <ul>
 * <li>app-name: the application's folder, whose libs/ jars join the module classpath (default "app")</li>
 * <li>module-base-path: where the modules are deployed and read from (default "modules")</li>
 * <li>module-dir: the module sources that the deployer watches (default "WEB-INF/module-src")</li>
 * <li>branch-root: the folder of the branch copies (default "WEB-INF/module-branches")</li>
 * </ul>
 */
public class AppConfig {

	private static AppConfig instance;

	private final String name;
	private final String moduleBasePath;
	private final String moduleDir;
	private final String branchRoot;

	private AppConfig(FrameworkConfig config) {
		name = config.getParamOrDefault("app-name", "app");
		moduleBasePath = config.getParamOrDefault("module-base-path", "modules");
		moduleDir = config.getParamOrDefault("module-dir", "WEB-INF/module-src");
		branchRoot = config.getParamOrDefault("branch-root", "WEB-INF/module-branches");
	}

	/** Read once, from the framework's config, which must be initialised first. */
	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig(FrameworkConfig.getInstance());
		}
		return instance;
	}

	public String getName() {
		return name;
	}

	public String getModuleBasePath() {
		return moduleBasePath;
	}

	public String getModuleDir() {
		return moduleDir;
	}

	public String getBranchRoot() {
		return branchRoot;
	}
}
