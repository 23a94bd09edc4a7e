/*
 * Holds one deploy target's name, path prefix, module file and optional target file, set through
 * chained setters. DeployFileVisitor matches a changed file's path against pathPrefix to pick the
 * target.
 */
package com.dorroro.deploy;

import java.io.File;

/**
 * 部署目标
 */
class  DeployTarget {
	/**
	 * 构造方法
	 * @param  deployer
	 */
	DeployTarget(DeployManager  deployer){
		 this.deployer =  deployer;
	}

	final DeployManager deployer;
	/**
	 * 模块名
	 */
	String name;
	/**
	 * 路径前缀
	 */
	String pathPrefix;
	/**
	 * 模块文件
	 */
	File file;
	/**
	 * 模块的自定义配置文件，位于 file 的上级目录，名为 name.custom.ini
	 */
	private File customIni;
	/**
	 * 模块部署的目标文件（默认值为空）
	 */
	File targetFile;
	DeployTarget setFile(File file) {
		this.file = file;
		return this;
	}

	DeployTarget setName(String name) {
		this.name = name;
		return this;
	}

	/**
	 * Built lazily beside the module file; for example, file /m/shop.ini and name shop give
	 * /m/shop.custom.ini. Returns null whenever file is null.
	 */
	File getCustomIni() {
		if (customIni == null && file != null)
		customIni = new File(file.getParent(), name + ".custom.ini");
		else if (file == null)
		return null;
		return customIni;
	}

	DeployTarget setTargetFile(File targetFile) {
		this.targetFile = targetFile;
		return this;
	}

	DeployTarget setPathPrefix(String pathPrefix) {
		this.pathPrefix = pathPrefix;
		return this;
	}

	String getName() {
		return name;
	}

	String getPathPrefix() {
		return pathPrefix;
	}

	File getFile() {
		return file;
	}

	File getTargetFile() {
		return targetFile;
	}

	/**
	 * Targets are equal by name, and any other object is compared through String.valueOf, so a
	 * target named shop equals the string shop. A null name never matches.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DeployTarget)
		return name != null && name.equals(((DeployTarget) obj).name);
		else
		return name != null && name.equals(String.valueOf(obj));
	}

}
