/*
 * Resolver for the query module. Every path resolves to a new QueryContext and never to null, so
 * whether the query exists is only discovered by QueryExecutor; configure ignores its settings.
 */
package com.dorroro.query2;

import com.dorroro.modules.ModulePathParser;
import com.dorroro.module.ModuleException;
import com.dorroro.resource.ResourceHandle;
import com.dorroro.resource.ResourceResolver;

import java.util.Map;

class QueryContextFactory implements ResourceResolver {
	
	final QueryModule module;

	QueryContextFactory(QueryModule module){
		this.module = module;
	}
	
	public ResourceHandle resolve(ModulePathParser pathInfo) throws ModuleException {
		return newContext(pathInfo);
	}
	
	public QueryContext newContext(ModulePathParser info) throws ModuleException {
		QueryContext context = new QueryContext(module, info);
		// pageName is the sub-path below the module, such as "user/list", and modulePath is the
		// module directory; both are copied once so the executor can read them directly.
		context.pageName = info.getSubPath();
		context.modulePath = info.getModuleDir();
		return context;
	}

	public void configure(Map settings) throws ModuleException{
	}
	
}
