/*
 * Runs a query defined in a module's querys XML file for an HTTP request and writes any result,
 * serialized, to the response. process casts its arguments to QueryContext and ErrorDispatcher and
 * hands them to executeQuery. That method builds a query context holding page info, request and
 * response, gathers request parameters and the current user, rejects names containing a ".."
 * segment, then reads, parses, vets and executes the query. One QueryLoader, created from the
 * modules directory, is shared by every request this executor serves.
 */
package com.dorroro.query2;

import com.dorroro.json.ConfigParser;
import com.dorroro.config5.Query;
import com.dorroro.config5.QueryLoader;
import com.dorroro.db.DbException;
import com.dorroro.dispatch.ErrorDispatcher;
import com.dorroro.dispatch.ResponseContext;
import com.dorroro.filter.ActionHandler;
import com.dorroro.modules.CoreContext;
import com.dorroro.modules.ModuleManager;
import com.dorroro.modules.ResourceUtils;
import com.dorroro.module.ModuleException;
import com.dorroro.resource.ResourceHandle;
import com.dorroro.resource.ResourceProcessor;
import com.dorroro.util5.ArrayUtils;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.LoginManager;
import com.dorroro.web2.PathConfig;
import com.dorroro.web4.PageQuery;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

class QueryExecutor implements ResourceProcessor {
	
	final QueryModule module;

	private QueryLoader queryConfig;
	
	
	QueryExecutor(QueryModule module){
		this.module = module;
		queryConfig = null;
		// If creating the loader fails, the error is logged and queryConfig stays null.
		try {
			queryConfig = QueryLoader.create(ModuleManager.getInstance().getModulesDir().getAbsolutePath());
		} catch (Exception e) {
			module.log.error("初始化查询配置失败",e);
		}
	}

	/**
	 * Splits on both slash and backslash and matches whole segments only: "a/../b" and "a\..\b"
	 * return true, while "a..b" returns false.
	 */
	private static boolean leavesQueryDir(String name){
		for( String part : name.split("[/\\\\]") ){
			if( "..".equals(part) ){
				return true;
			}
		}
		return false;
	}

	/**
	 * Keys are matched case-insensitively. A single blank value is dropped; a single non-blank
	 * value is stored as a String; two or more values stay as the String array, even if some are
	 * blank.
	 */
	protected Map buildParams(HttpServletRequest request){
		Map p = new CaseInsensitiveMap();
		Map params = request.getParameterMap();
		String[] v = null;
		Object obj = null;
		for( Object n : params.keySet() ){
			v = (String[])params.get(n);
			if( v != null && v.length > 0 ){
				obj = v;
				if( v.length == 1 ){
					if(StringUtils2.isBlank(v[0])){
						continue;
					}
					obj = v[0];
				} 
				p.put(n, obj);
			}
		}
		return p;
	}
	

	public void process(ResourceHandle context, ActionHandler filter)
			throws ModuleException {
		QueryContext context2 = (QueryContext)context;
		ErrorDispatcher dispatchFilter = (ErrorDispatcher)filter;
		this.executeQuery(context2,dispatchFilter);
	}

	
	public void executeQuery(QueryContext context,ErrorDispatcher dispatchFilter) throws ModuleException {
		ResponseContext resp = dispatchFilter.getResponseContext();
		if( resp == null ){
			throw new ModuleException("M-00009",context.modulePath+"/"+context.pageName);
		}
		
		com.dorroro.query.QueryContext  qc = com.dorroro.query.QueryContext.create(queryConfig);
		
		PageQuery pageQuery = new PageQuery();
		pageQuery.bindRequest(resp.getRequest());
		qc.setParam("_Sunrise_PageInfo", pageQuery);
		
		qc.setParam("_Sunrise_Request", resp.getRequest());
		
		qc.setParam("_Sunrise_Response", resp.getResponse());
		
		Map p = buildParams(resp.getRequest());
		
		p.put("_CurrUser", LoginManager.getCurrentUser());
		
		String queryId = null;
		// The query id is the last path segment: "user/list" gives "list", and "list" stays
		// "list".
		int lastSep = context.pageName.lastIndexOf("/");
		if( lastSep == -1 ){
			queryId = context.pageName;
		} else {
			queryId = context.pageName.substring(lastSep + 1);
		}
		// The traversal check runs before anything is read, so a name like "../x" never reaches
		// readBytes.
		if( leavesQueryDir(context.pageName) ){
			throw new ModuleException("M-00002",context.modulePath+"/"+context.pageName);
		}
		resp.disableCache();
		try {
			// For pageName "user/list" this reads "querys/user/list.xml", searching the module's
			// paths from CoreContext and then the cache.
			byte[] b = ResourceUtils.readBytes(context.modulePath, "querys/" + context.pageName+".xml", CoreContext.getInstance().getPaths(context.modulePath));
			Query query = queryConfig.parseStream(context.pageName, new ByteArrayInputStream(b),queryId);
			if( query == null ){
				throw new ModuleException("M-00002",context.modulePath+"/"+context.pageName);
			}
			// A query that lists "httpdispatch" among its excludes is refused with the same
			// not-found error as a missing query.
			if( ArrayUtils.indexOf(query.getExcludes(), "httpdispatch") != -1 ){
				throw new ModuleException("M-00002",context.modulePath+"/"+context.pageName);
			}
			Object result = query.executeInContext(p, qc);
			// A null result leaves the response untouched. Otherwise reset clears anything already
			// buffered before the serialized result is written.
			if( result != null ){
				resp.getResponse().reset();
				resp.getResponse().setCharacterEncoding(PathConfig.getClassesPath());
				resp.getResponse().getWriter().write( ConfigParser.serialize(result) );
			}
		} catch (ModuleException e) {
			throw e;
		} catch (DbException e) {
			throw new ModuleException("M-00012",e,context.modulePath+"/"+context.pageName);
		} catch (IOException e) {
			throw new ModuleException("M-00013",e,context.modulePath+"/"+context.pageName);
		} catch (Exception e) {
			throw new ModuleException("M-00013",e,context.modulePath+"/"+context.pageName);
		}
	}
}
