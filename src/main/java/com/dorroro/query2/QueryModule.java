/*
 * Resource type for the "query" scheme. It pairs the resolver that builds QueryContext handles
 * with the single shared QueryExecutor, and only ErrorDispatcher handlers get a processor.
 */
package com.dorroro.query2;

import com.dorroro.dispatch.ErrorDispatcher;
import com.dorroro.filter.ActionHandler;
import com.dorroro.modules.CoreContext;
import com.dorroro.modules.ModuleManager;
import com.dorroro.modules.ModulePathParser;
import com.dorroro.resource.ResourceProcessor;
import com.dorroro.resource.ResourceResolver;
import com.dorroro.resource.ResourceType;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 查询服务
 * 
 */
public class QueryModule implements ResourceType {
	
	private QueryContextFactory contextFactory = new QueryContextFactory(this);
	
	/**
	 * Built once per module. Its constructor loads the query configuration, so that load happens
	 * when the QueryModule is created.
	 */
	private ResourceProcessor executor = new QueryExecutor(this);
	
	Log log = LogFactory.getLog(this.getClass());
	
	public ResourceProcessor createProcessor(ActionHandler filter) {
		// For any handler that is not an ErrorDispatcher this returns null, so no query processor
		// exists for it.
		if(filter instanceof ErrorDispatcher) {
			return executor;
		} else {
			return null;
		}
	}

	public String getScheme() {
		return "query";
	}

	public File getFile(ModulePathParser pathInfo) {
		String fileName = pathInfo.getSubPath();
		// Everything from the first dot onward is cut off and ".xml" is appended: "user/list.json"
		// becomes "user/list.xml", and "a.b/c" becomes "a.xml". The file is then looked up under
		// the module's querys folder across CoreContext's paths.
		int idx = fileName.indexOf('.');
		if(idx != -1){
			fileName = fileName.substring(0, idx);
		}
		if( !fileName.endsWith(".xml") ){
			fileName = fileName + ".xml";
		}
		return ModuleManager.findFile(pathInfo.getModuleDir()+ File.separator + "querys" + File.separator + fileName,CoreContext.getInstance().getPaths(pathInfo.getModuleDir()));
	}

	public String getDisplayName() {
		return "查询服务";
	}

	public String getLocalPath(ModulePathParser pathInfo) {
		return getFile(pathInfo).getAbsolutePath();
	}

	public ResourceResolver getResolver() {
		return contextFactory;
	}
}
