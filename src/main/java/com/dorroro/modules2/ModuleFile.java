/*
 * Wraps one module file together with its name, string parameters, its path inside the module and
 * the name of the owning module. Module.addFile or TaskScheduler fills in the path and the module
 * name.
 */
package com.dorroro.modules2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ModuleFile {
	private File file;
	private String name;
	private Map  params;

	private String innerPath;//作为扩展模块文件，文件所在的路径名
	private String moduleName;//所属模块名

	public ModuleFile(File file) {
		this.file   = file;
		this.name   = file.getName();
		this.params = new HashMap(); 
	}

	public String getName() {
		return name;
	}
	public String getParam(String paramKey) {
		return (String) params.get(paramKey);
	}
	public void putParam(String paramKey, String value) {
		params.put(paramKey, value);
	}
	public File getFile() {
		return file;
	}
	public void setInnerPath(String innerPath) {
		this.innerPath = innerPath;
	}
	public String getInnerPath() {
		return innerPath;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	public String getModuleName() {
		return moduleName;
	}

	/**
	 * Equality and hash depend on the file alone, so QueueWorker's HashSet collapses two queued
	 * entries for the same file even when their module name or inner path differ.
	 */
	public boolean equals(Object obj)
	{
		if(this == obj)
			return true;
		if(obj != null && getClass() == obj.getClass())
		{
			ModuleFile moduleFile = (ModuleFile)obj;
			if(file != null ? !file.equals(moduleFile.file) : moduleFile.file != null)
				return false;
		} else
		{
			return false;
		}
		return true;
	}

	public int hashCode()
	{
		return file == null ? 0 : file.hashCode();
	}
}
