/*
 * Holds one resource's access rule: its module, path and access control value, plus dependencies
 * parsed into ModulePathParser objects when the rule is built.
 */
package com.dorroro.menu;

import com.dorroro.modules.ModulePathParser;

/**
 * 资源规则
 * 
 */
class ResourceRule {
	
	final ResourcePermissionManager owner;
	
	String module;
	
	String path;
	
	int accessControl;
	
	ModulePathParser[] dependencies;
	
	/**
	 * 创建资源规则
	 * @param owner 所属权限管理器
	 * @param module 模块目录
	 * @param path 资源路径
	 * @param accessControl 授权模式
	 * @param dependencies 资源依赖
	 */
	ResourceRule(ResourcePermissionManager owner, String module, String path, int accessControl,
			String... dependencies) {
		this.owner = owner;
		this.module = module;
		this.path = path;
		this.accessControl = accessControl;
		this.dependencies = new ModulePathParser[dependencies.length];
		for (int i = 0; i < dependencies.length; i ++) {
			String dependency = dependencies[i].trim();
			// A dependency starting with ~ is made local to this rule's module: in module crm,
			// "~edit" becomes "!crm/~edit".
			if (dependency.startsWith("~")) {
				dependency = "!" + module + "/"
						+ dependency;
			}
			this.dependencies[i] = new ModulePathParser(dependency);
		}
	}
	
}
