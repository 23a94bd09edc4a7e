/*
 * Holds one query definition and offers static loaders that build an instance from a module path,
 * an XML fragment or a name through QueryLoader. The definition covers SQL text, condition,
 * grouping, ordering, count SQL, suffix, data source, timeout, mode, display elements, include and
 * exclude lists, and named parameter definitions. The loaders log any exception and return null
 * rather than throwing. Instances are filled through setters or the chainable with/add methods,
 * can absorb a base query through inheritFrom, and run by passing themselves to QueryExecutor with
 * a parameter map and an optional QueryContext.
 */
package com.dorroro.config5;

import com.dorroro.db.DbException;
import com.dorroro.db.ValueExtractor;
import com.dorroro.modules.CoreContext;
import com.dorroro.modules.ModulePathParser;
import com.dorroro.modules.ResourceUtils;
import com.dorroro.query.QueryContext;
import com.dorroro.query.QueryExecutor;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.LogUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 查询定义类
 */

public class Query {
    private Long timeout;
    private String dataSource;
    private String sqlText;
    private String name;
    private String countSql;
    private String orderBy;
    private String condition;
    private String groupBy;
    private String suffix;
    /**
     * Parameter definitions keyed by name; addParamDef replaces an existing entry with the same
     * name, and inheritFrom merges base entries into this map.
     */
    private Map paramDefs = new CaseInsensitiveMap(true);
    /**
     * Elements in insertion order; inheritFrom appends the base query's elements after those
     * already present.
     */
    private List elements = new ArrayList();
    /**
     * Stays 1 until setMode is called.
     */
    private int mode = 1;
    private List includes = new ArrayList();
    private List excludes = new ArrayList();

    /**
     * 加载查询，根据模块路径确定 XML 文件：
     * 
     * 波浪号形式从 querys/[子路径].xml 加载，否则从 [动作路径]/[子路径].xml 加载
     */
    public static Query loadQuery(ModulePathParser pathParser, String qid) {
        try {
            String xmlName;
            // The tilde form reads from the shared querys folder; otherwise the action name is the
            // folder, so action "rpt" with sub-path "sales" gives "rpt/sales.xml".
            if (pathParser.isTildeForm())
                xmlName = "querys/" + pathParser.getSubPath();
            else
                xmlName = pathParser.getAction() + "/" + pathParser.getSubPath();

            // The extension test ignores case, so "a.XML" is kept as it is, while "a" becomes
            // "a.xml".
            if (!xmlName.toLowerCase().endsWith(".xml"))
                xmlName += ".xml";

            // Reads the whole file into memory, looking it up under the module directory with the
            // search paths that CoreContext holds for that module.
            byte[] xmlText = ResourceUtils.readBytes(pathParser.getModuleDir(), xmlName, CoreContext.getInstance().getPaths(pathParser.getModuleDir()));
            QueryLoader loader = QueryLoader.getInstance();

            // The parser gets the sub-path, not the full file name, as its source name, and qid
            // selects the query inside the file.
            return loader.parseStream(pathParser.getSubPath(), new ByteArrayInputStream(xmlText), qid);
        } catch (Exception e) {
            // Any exception is only logged, and the method then falls through to return null.
            LogUtil.error("", e);
        }

        return null;
    }

    public static Query fromString(String text) {
        try {
            String QUERY_BEGIN = "<?xml version='1.0' encoding='UTF-8'?><query-config>";
            String QUERY_END = "</query-config>";

            // The caller supplies only the inner XML; it is wrapped in a UTF-8 declaration and a
            // query-config root so that it parses as a complete document.
            String queryText = QUERY_BEGIN + text + QUERY_END;
            QueryLoader loader = QueryLoader.getInstance();
            // The fixed name RAM_QUERY is passed both as the source name and as the query id to
            // look up.
            return loader.parseQueryText("RAM_QUERY", queryText, "RAM_QUERY");
        } catch (Exception e) {
            LogUtil.error("", e);
        }
        return null;
    }

    /**
     * 加载命名查询，模块名必须存在有效路径，否则返回 null
     */
    public static Query loadNamed(String moduleQuery, String qid) {
        ModulePathParser pathParser = new ModulePathParser(moduleQuery);
        // A module path that does not parse yields null, and no file is read.
        if (!pathParser.isValid())
            return null;

        return loadQuery(pathParser, qid);
    }

    /**
     * 加载查询，若无法解析模块路径，则按名称从默认查询装载器加载
     */
    public static Query loadOrFallback(String objOrQuery, String qidOrSql) {
        try {
            ModulePathParser pathParser = new ModulePathParser(objOrQuery);
            // A string that parses as a module path is loaded from its XML file; any other string
            // is looked up by name in the shared QueryLoader.
            if (pathParser.isValid()) {
                return loadQuery(pathParser, qidOrSql);
            } else {
                // Passes 0 as the third argument, where loadDirect passes 1.
                return QueryLoader.getInstance().getQuery(objOrQuery, qidOrSql, 0);
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }
        return null;
    }

    /**
     * Skips module-path parsing and asks the shared QueryLoader directly; errors are logged and
     * yield null.
     */
    public static Query loadDirect(String name, String qid) {
        try {
            return QueryLoader.getInstance().getQuery(name, qid, 1);
        } catch (Exception e) {
            LogUtil.error("", e);
        }
        return null;
    }

    /**
     * A null varargs array is ignored, but null entries inside a non-null array are still added.
     */
    public Query addElements(QueryElement... elements) {
        if (elements != null) {
            this.elements.addAll(Arrays.asList(elements));
        }
        return this;
    }

    public Query addIncludes(String... includes) {
        if (includes != null) {
            this.includes.addAll(Arrays.asList(includes));
        }
        return this;
    }

    public Object execute(Map params) throws com.dorroro.db.DbException {
        return QueryExecutor.execute(this, params);
    }

    public Object executeWithHandler(Map params, ValueExtractor handler) throws DbException {
        // Creating the default context also makes it the current context on this thread.
        QueryContext qc = QueryContext.createDefault();
        return executeInContextWithHandler(params, qc, handler);
    }

    public Object executeInContext(Map params, QueryContext parent) throws com.dorroro.db.DbException {
        return QueryExecutor.execute(this, params, parent);
    }

    public Object executeInContextWithHandler(Map params, QueryContext qc, ValueExtractor handler) throws DbException {
        // This writes countSql on the query object itself, so the "resultset" marker remains for
        // later executions of the same instance.
        setCountSql("resultset");// 使用自定义处理函数
        // With a null context the handler is dropped, and only the countSql change takes effect.
        if (qc != null) {
            qc.setParam(QueryContext.RESULT_HANDLER_KEY, handler);
        }
        return QueryExecutor.execute(this, params, qc);
    }

    public String getSqlText() {
        return sqlText;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    protected void addParamDef(QueryParamDef pdef) {
        paramDefs.put(pdef.getName(), pdef);
    }

    public void addElement(QueryElement element) {
        this.elements.add(element);
    }

    /**
     * Merges a base query into this one: the condition gets the base condition as a prefix,
     * elements are appended, and parameter definitions are combined according to paramStrategy. A
     * null base leaves this query unchanged.
     */
    public void inheritFrom(Query baseQuery, int paramStrategy) {
        if (baseQuery == null) {
            return;
        }
        LogUtil.debug("查询 [" + name + "] 继承查询 [" + baseQuery.name
                + "]，参数策略: " + paramStrategy);
        String basCond = baseQuery.getCondition();
        if (!StringUtils2.isBlank(basCond)) {
            // Conditions are joined with no separator, base first, so base "a=1 " and own "and
            // b=2" give "a=1 and b=2".
            if (!StringUtils2.isBlank(condition)) {
                // 这里不检查basCond是否最后含有空格或换行符等
                condition = basCond + condition;
            } else {
                condition = basCond;
            }
        }
        // The base's element objects are shared, not copied, and they go after this query's own
        // elements.
        elements.addAll(baseQuery.elements);

        for (Iterator iter = baseQuery.paramDefs.entrySet().iterator(); iter
                .hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            // On a name clash, strategy 0 puts the base value in front of this query's value ("x"
            // and "y" give "xy"), and strategy 2 replaces it with the base value. Any other
            // strategy, including 1, reaches continue and keeps this query's value.
            if (paramDefs.containsKey(entry.getKey())) {
                QueryParamDef def = (QueryParamDef) paramDefs
                        .get(entry.getKey());
                String newValue = null;
                switch (paramStrategy) {
                    case 0:// 父类参数优先
                        newValue = ((QueryParamDef) entry.getValue()).getValue()
                                + def.getValue();
                        break;
                    default:
                        continue;
                    case 2:
                        newValue = ((QueryParamDef) entry.getValue()).getValue();
                        break;
                }
                def.setValue(newValue);
            } else {
                // A parameter that only the base defines is added as the same QueryParamDef
                // object, so a later setValue on it is seen by both queries.
                paramDefs.put((String) entry.getKey(),
                        (QueryParamDef) entry.getValue());
            }
        }
    }

    public void setTimeout(Long timeOut) {
        timeout = timeOut;
    }

    public void addParam(String name, String value, boolean enabled) {
        QueryParamDef def = new QueryParamDef();
        def.setName(name);
        def.setValue(value);
        def.setEnabled(enabled);
        addParamDef(def);
    }

    public Query withTimeout(Long timeOut) {
        this.timeout = timeOut;
        return this;
    }

    public Query addExcludes(String... excludes) {
        if (excludes != null) {
            this.excludes.addAll(Arrays.asList(excludes));
        }
        return this;
    }

    public String getName() {
        return name;
    }

    public void setSqlText(String sqlText) {
        this.sqlText = sqlText;
    }

    public Query withSqlText(String sqlText) {
        this.sqlText = sqlText;
        return this;
    }

    public String getCountSql() {
        return countSql;
    }

    public String getCondition() {
        return condition;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Query withName(String name) {
        this.name = name;
        return this;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public void setCountSql(String countSql) {
        this.countSql = countSql;
    }

    /**
     * Returns a new array on each call; the element objects in it are still shared with this
     * query.
     */
    public QueryElement[] getElements() {
        return (QueryElement[]) this.elements
                .toArray(new QueryElement[this.elements.size()]);
    }

    public Query withCountSql(String countSql) {
        this.countSql = countSql;
        return this;
    }

    /**
     * Returns the live map, so changes made by a caller alter this query's definitions.
     */
    public Map getParamDefs() {
        return paramDefs;
    }

    public int getMode() {
        return mode;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public Query withCondition(String condition) {
        this.condition = condition;
        return this;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }

    public Query withGroupBy(String groupBy) {
        this.groupBy = groupBy;
        return this;
    }

    public Long getTimeout() {
        return timeout;
    }

    public QueryParamDef getParamDef(String name) {
        return (QueryParamDef) paramDefs.get(name);
    }

    public String getOrderBy() {
        return orderBy;
    }

    /**
     * Live list; changes made by a caller affect this query.
     */
    public List getIncludes() {
        return includes;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public Query withSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    public List getExcludes() {
        return excludes;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public Query withDataSource(String dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }
}
