/*
 * Handle for one query request. It carries the owning QueryModule as its resource type and the
 * parsed path, while QueryContextFactory fills in pageName and modulePath for QueryExecutor to
 * use.
 */
package com.dorroro.query2;

import com.dorroro.modules.ModulePathParser;
import com.dorroro.resource.ResourceHandle;
import com.dorroro.resource.ResourceType;

/**
 * 代表一个查询对象
 *
 */
class QueryContext implements ResourceHandle {
	
	final QueryModule module;
	private ModulePathParser info;
	String pageName;
	String modulePath; 
	
	QueryContext(QueryModule module,ModulePathParser info){
		this.module = module;
		this.info = info;
	}
	
	
	public ResourceType getProvider() {
		return module;
	}

	/**
	 * Returns the whole parsed path object, not a file name string.
	 */
	public ModulePathParser getFileName() {
		return info;
	}
}
