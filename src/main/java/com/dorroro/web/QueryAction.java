/*
 * Web action that runs a configured query for an HTTP request. doExecute creates a QueryLoader
 * rooted at WEB-INF/querys on first use and fills a new QueryContext with paging info, request and
 * response. It turns the request parameters into a map and adds the current user. It then runs the
 * query file named by _file or file with the id from _id or id, or, when no file is given, the
 * procedure named by _res. getConfigEntries uses the same file and id lookup to report a query's
 * string values.
 */
package com.dorroro.web;

import com.dorroro.command3.ScriptProcessor;
import com.dorroro.config5.Query;
import com.dorroro.config5.QueryLoader;
import com.dorroro.context2.BaseAction;
import com.dorroro.query.QueryContext;
import com.dorroro.query.QueryExecutor;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.LoginManager;
import com.dorroro.web2.PathConfig;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 查询动作接口，查询动作将能够流程化査询调用
 */
public class QueryAction extends BaseAction {
    protected QueryLoader queryLoader = null;

    public QueryAction() {
        // Every construction sets the static script root for ScriptProcessor.
        ScriptProcessor.setScriptRoot(PathConfig.getRootPath() + "/WEB-INF/scripts");
    }

    private String getFileName() {
        // _file takes precedence over file, and a non-blank name is checked against the query
        // folder before it is returned.
        String s = request.getParameter("_file");
        if (StringUtils2.isBlank(s)) {
            s = request.getParameter("file");
        }
        if (!StringUtils2.isBlank(s)) {
            checkQueryFile(s);
        }
        return s;
    }

    private void checkQueryFile(String name) {
        String root = request.getRealPath("/WEB-INF/querys");
        // If the servlet container cannot map the folder to a real path, no containment check is
        // made.
        if (root == null) {
            return;
        }
        try {
            String base = new File(root).getCanonicalPath();
            String target = new File(base, name).getCanonicalPath();
            // Canonical paths resolve ".." segments, so a name such as "../x.xml" that resolves
            // outside the query folder is rejected with IllegalArgumentException.
            if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                throw new IllegalArgumentException("无效的查询文件: " + name);
            }
        } catch (IOException ex) {
            throw new IllegalArgumentException("无效的查询文件: " + name, ex);
        }
    }

    private String getQueryId() {
        String s = request.getParameter("_id");
        if (StringUtils2.isBlank(s)) {
            s = request.getParameter("id");
        }
        return s;
    }

    @Override
    protected Object doExecute() throws Exception {
        ensureQueryLoader();
        QueryContext ctx = QueryContext.create(queryLoader);
        ctx.setParam(QueryContext.PAGE_INFO_KEY, createPageQuery());
        ctx.setParam(QueryContext.REQUEST_KEY, request);
        ctx.setParam(QueryContext.RESPONSE_KEY, response);
        String qid = getQueryId();
        Map params = buildParams();
        // This is added after the request parameters, so a request parameter named _CurrUser is
        // overwritten.
        params.put("_CurrUser", LoginManager.getCurrentUser());
        String qfile = getFileName();
        if (!StringUtils2.isBlank(qfile)) {
            return QueryExecutor.executeSql(qfile, qid, params, ctx);
        } else {
            String proc = request.getParameter("_res");
            return QueryExecutor.executeProc(proc, qid, params, ctx);
        }
    }

    // 获取配置列表的条目
    public Set getConfigEntries() {
        String qFile = getFileName();
        String qid = getQueryId();
        try {
            ensureQueryLoader();
            // Values are collected in a new default context, while the query comes from this
            // action's loader. On any failure an empty set is returned.
            QueryContext ctx = QueryContext.createDefault();
            Query q = queryLoader.getQuery(qFile, qid, 0);
            queryLoader.fillParams(q, ctx);
            return ctx.getStringValues().entrySet();
        } catch (Exception ex) {
            log.error("无法获取查询配置参数", ex);
        }
        return new HashMap<String, String>().entrySet();
    }

    protected void ensureQueryLoader() throws Exception {
        if (queryLoader == null) {
            // The loader is created once per action instance, on first use.
            queryLoader = QueryLoader.create(request.getRealPath("/WEB-INF/querys"));
        }
    }

    // 生成参数Map
    protected Map buildParams() {
        Map vals = new CaseInsensitiveMap();
        Map valMap = request.getParameterMap();
        for (Iterator iter = valMap.keySet().iterator(); iter.hasNext(); ) {
            String key = (String) iter.next();
            Object tmpVal = valMap.get(key);
            String[] arr = (String[]) tmpVal;
            // Single values are unwrapped, blank single values are dropped, and multi-valued
            // parameters stay arrays. For example, a=["x"] gives "x", b=[""] is omitted, and
            // c=["1","2"] stays an array; empty arrays are skipped.
            if (tmpVal != null && arr.length > 0) {
                tmpVal = arr;
                if (arr.length == 1) {
                    if (StringUtils2.isBlank(arr[0])) {
                        continue;
                    }
                    tmpVal = arr[0];
                }
                vals.put(key, tmpVal);
            }
        }
        // Request attributes and the session wrapper are added after the loop, so they replace any
        // request parameters with these names.
        vals.put("_request", getRequestAttributes());
        vals.put("_session", getSessionWrapper());
        return vals;
    }
}
