/*
 * Holds one module's root directory, name and path, an index of its files keyed by their path
 * inside the module, its dependencies, string parameters, an optional ModuleCallback processor and
 * an enabled flag. Scanners feed files through addFile, which stamps each ModuleFile with its
 * inner path and module name. QueueWorker later looks files up with getFileEntry and adds
 * redeployed ones back.
 */
package com.dorroro.modules2;

import com.dorroro.moduleframework.ModuleCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 描述应用程序扩展模块配置信息
 */
public class Module {

	private Log log = LogFactory.getLog(getClass());

	protected File directory;
	protected String name;
	protected String path;

	protected Map  files;//模块筛选出来的文件索引表

	private ModuleCallback processor;//处理器类（处理模块装置的相关事宜）
	private List dependencies;//模块依赖
	private Map  params;//模块参数
	private Boolean enabled;

	/**
	 * 构造
	 * @param directory 模块的根目录
	 */
	public Module(File directory) {
		this.directory = directory;
		// The name defaults to the directory name; ModuleScanner replaces it with setName because
		// its root is a version subdirectory.
		this.name      = directory.getName();
		this.path      = directory.getPath();
		this.files     = new HashMap();
		this.dependencies = new ArrayList();
		this.params       = new HashMap();
		this.enabled = false;
	}


	public List getDependencies() {
		return dependencies;
	}

	public void addFile(ModuleFile moduleFile) {
		String filePath = moduleFile.getFile().getPath();
		// Strips the module path as a plain string prefix, so the inner path keeps its leading
		// separator: path mods/foo and file mods/foo/web/a.jsp give /web/a.jsp. A file outside the
		// module keeps its full path, and a later file with the same inner path replaces the
		// earlier one in the index.
		String innerPath = filePath.startsWith(this.path) ? filePath.substring(this.path.length()) : filePath;
		moduleFile.setInnerPath(innerPath);
		moduleFile.setModuleName(this.name);
		this.files.put(innerPath, moduleFile);
	}

	/**
	 * 是否启用
	 */
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void addDependency(String dependency) {
		dependencies.add(dependency);
	}

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	public Map getParams() {
		return params;
	}
	/**
	 * 设置模块的处理器
	 * @param processorName 处理器类
	 * @throws Exception 
	 */
	public void setProcessor(String processorName) throws Exception {
		if (processorName != null) {
	 		if (!processorName.trim().equals("")) {
	 			try {
	 				// A missing class, a class without a usable no-arg constructor and a class
	 				// that is not a ModuleCallback all end in the same Exception naming the
	 				// module.
	 				this.processor =(ModuleCallback) Class.forName(processorName).newInstance();
	 			} catch (Exception e) {
					throw new Exception("模块["+this.getName()+"]的初始化处理器["+processorName+"]不存在");
	 			}
	 		}
		}
	}

	public ModuleCallback getProcessor() {
		return processor;
	}

	public void setName(String moduleName) {
		this.name = moduleName;
	}

	public ModuleFile getFileEntry(String innerPath) {
		return (ModuleFile) files.get(innerPath);
	}

	public String getName() {
		return name;
	}

	public String getPath2() {
		return path;
	}

	/**
	 * getFiles and getFileIndex return the same live map.
	 */
	public Map getFiles() {
		return files;
	}
	public Map getFileIndex() {
		return files;
	}

	public Boolean isEnabled() {
		return enabled;
	}

	public File getDirectory() {
		return this.directory;
	}
}
