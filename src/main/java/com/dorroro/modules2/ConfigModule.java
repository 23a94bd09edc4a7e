/*
 * A Module variant that keeps its dependencies, parameters and processor in its own fields and
 * overrides their accessors. ModuleConfigHandler fills a ConfigModule while parsing a module's XML
 * configuration, so every read and write goes to these fields rather than the superclass's. File
 * indexing, name and enabled state still come from Module.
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

public class ConfigModule  extends Module {
	private Log log = LogFactory.getLog(getClass());

	/**
	 * These shadow the private fields of Module, which stay empty for a ConfigModule because every
	 * access goes through the overrides below.
	 */
	private List      dependencies2;//模块依赖
	private Map       params2;      //模块参数
	private ModuleCallback processor2;  //模块处理器（处理模块装置的相关事宜）

	public ConfigModule(File directory) {
		super(directory);
		dependencies2 = new ArrayList();
		params2       = new HashMap();
	}

	@Override
	public List getDependencies() {
		return dependencies2;
	}

	@Override
	public void addDependency(String dependency) {
		dependencies2.add(dependency);
	}

	@Override
	public void addParam(String key, String value) {
		params2.put(key, value);
	}

	@Override
	public Map getParams() {
		return params2;
	}
	/**
	 * 设置模块的处理器
	 * @param processorName 处理器类
	 * @throws Exception 
	 */
	@Override
	public void setProcessor(String processorName) throws Exception {
		// A null or blank name leaves the processor as it was.
		if (processorName != null) {
	 		if (!processorName.trim().equals("")) {
	 			try {
 				    this.processor2 =(ModuleCallback) Class.forName(processorName).newInstance();
	 			} catch (Exception e) {
					throw new Exception("模块["+this.getName()+"]的初始化处理器["+processorName+"]不存在");
	 			}
	 		}
		}
	}

	@Override
	public ModuleCallback getProcessor() {
		return processor2;
	}	
}
