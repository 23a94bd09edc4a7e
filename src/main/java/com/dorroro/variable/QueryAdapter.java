/*
 * Variable adapter named QUERY that computes a variable by running a query from an XML query file.
 * The file is chosen per lookup from a request, session or application attribute, which set
 * writes, and otherwise falls back to a configured default. get merges all scoped attributes and
 * the request parameters into one map. It passes that map, the file and the variable name to
 * QueryExecutor.executeSql.
 */
package com.dorroro.variable;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.dorroro.config5.QueryLoader;
import com.dorroro.db.ParamUtils;
import com.dorroro.query.QueryContext;
import com.dorroro.query.QueryExecutor;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.FrameworkConfig;
import com.dorroro.web2.LogUtil;
import com.dorroro.web2.PathConfig;
import com.dorroro.web2.SystemContext;

public class QueryAdapter implements VariableAdapter {
	private String queryFile = null;
	private QueryLoader queryEngine = null;
	private String queryFileKey = "_com.renletro.var.query_file_key";
	/**
	 * Request scope is checked first, then session, then servlet context, then the default; the
	 * first non-empty value wins.
	 */
	private String getQueryFile() {
		String qf = (String) SystemContext.getRequestContext().getAttribute(queryFileKey);
		if(StringUtils2.isEmpty(qf) && SystemContext.getSession() != null)
			qf = (String) SystemContext.getSession().getAttribute(queryFileKey);
		if(StringUtils2.isEmpty(qf) && SystemContext.getSession() != null)
			qf = (String) SystemContext.getSession().getServletContext().getAttribute(queryFileKey);
		if(StringUtils2.isEmpty(qf))
			qf = this.getDefaultQueryFile();
		return qf;
	}
	/**
	 * The configured path is read once and kept in the field for later calls.
	 */
	private String getDefaultQueryFile() {
		if(StringUtils2.isEmpty(this.queryFile))
		{
			this.queryFile = FrameworkConfig.getInstance().getParamOrDefault("variable_query_file", "WEB-INF/modules/var/querys/Q_QUERY_VAR.xml");
		}
		return this.queryFile;
	}
	/**
	 * The engine is built lazily on first use and reused by this adapter afterwards.
	 */
	private QueryLoader getQueryEngine() throws Exception {
		if(queryEngine == null)
		{
			this.queryEngine = QueryLoader.create(PathConfig.getRootPath());
		}
		return queryEngine;
	}
	@Override
	public Object get(String name) {
		String xmlFile = this.getQueryFile();

		if(StringUtils2.isEmpty(xmlFile)) {
			LogUtil.warn("未指定查询文件，无法获取指定变量 [" + name + "]  的值");
			return null;
		}
		try {
			// Entries go in this order: application, session, request attributes, request
			// parameters. A later put replaces an earlier one, so a request parameter wins over an
			// attribute of the same name.
			Map m = new HashMap();
			Enumeration e;
			if(SystemContext.getSession() != null) {
				e = SystemContext.getSession().getServletContext().getAttributeNames();
				while(e.hasMoreElements()) {
					String n = (String) e.nextElement();
					m.put(n, SystemContext.getSession().getServletContext().getAttribute(n));
				}
				e = SystemContext.getSession().getAttributeNames();
				while(e.hasMoreElements()) {
					String n = (String) e.nextElement();
					m.put(n, SystemContext.getSession().getAttribute(n));
				}
			}
			e = SystemContext.getRequestContext().getAttributeNames();
			while(e.hasMoreElements()) {
				String n = (String) e.nextElement();
				m.put(n,  SystemContext.getRequestContext().getAttribute(n));
			}
			m.putAll(ParamUtils.toSingleValueMap(SystemContext.getRequestContext().getParameters()));
			return QueryExecutor.executeSql(xmlFile, name, m, QueryContext.create(this.getQueryEngine()));
		} catch(Exception ex) {
			// Any failure is logged and the variable resolves to null.
			LogUtil.error("获取QUERY变量发生错误", ex);
		}
		return null;
	}
	@Override
	public void set(String name, ScopedValue... value) {
		try {
			for(ScopedValue sv : value) {
				// Only values named FILE (matched case-insensitively) with a non-null value are
				// used. The scope picks where the file path is stored, and any scope other than
				// request or session goes to the servlet context.
				if(sv != null && sv.getValue() != null && "FILE".equalsIgnoreCase(sv.getName())) {
					if(sv.getScope() == ScopedValue.SCOPE_REQUEST)
					{
						SystemContext.getRequestContext().setAttribute(queryFileKey, StringUtils2.valueOf(sv.getValue()));
					}
					else if(sv.getScope() == ScopedValue.SCOPE_SESSION)
					{
						SystemContext.getSession().setAttribute(queryFileKey, StringUtils2.valueOf(sv.getValue()));
					}
					else
					{
						SystemContext.getSession().getServletContext().setAttribute(queryFileKey, StringUtils2.valueOf(sv.getValue()));
					}
				}
			}
		} catch(Exception e) {
			// Because the loop sits inside the try, an exception such as a missing session stops
			// processing of the remaining values.
			LogUtil.error("配置QUERY变量适配器失败，如果不是运行于WEB环境可以忽略该错误", e);
		}
	}
	@Override
	public String getName() {
		return "QUERY";
	}
	@Override
	public boolean supportsPath() {
		return false;
	}

}
