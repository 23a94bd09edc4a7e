/*
 * Per-execution state for a query: the query being run, a parameter map, a lazily created
 * attribute map, a map of string values and the QueryLoader to use. Creating any instance also
 * stores it as the calling thread's current context, where getCurrent finds it, so the most
 * recently created context on a thread replaces earlier ones.
 */
package com.dorroro.query;

import com.dorroro.config5.Query;
import com.dorroro.config5.QueryLoader;
import com.dorroro.util5.CaseInsensitiveMap;

import java.util.Iterator;
import java.util.Map;

/**
 * 查询上下文
 */
public class QueryContext {
    /**
     * Keys under which the request, response, paging info, writer, output stream and result
     * handler objects are placed in params.
     */
    public static final String REQUEST_KEY = "_Sunrise_Request";
    public static final String RESPONSE_KEY = "_Sunrise_Response";
    public static final String PAGE_INFO_KEY = "_Sunrise_PageInfo";
    public static final String WRITER_KEY = "_Sunrise_Writer";
    public static final String OUTPUT_STREAM_KEY = "_Sunrise_OutputStream";
    public static final String RESULT_HANDLER_KEY = "_Sunrise_ResultHandler";

    private static final ThreadLocal<QueryContext> current = new ThreadLocal<>();
    private Query query;
    private Map params = new CaseInsensitiveMap(true);
    private Map attributes = null;
    private Map stringValues = new CaseInsensitiveMap(true);
    private QueryLoader queryLoader;

    // 保护权限
    private QueryContext(QueryLoader queryLoader) {
        this.queryLoader = queryLoader;
        // Each create, including the one inside copy, replaces this thread's current context.
        current.set(this);
    }

    public static QueryContext createDefault() {
        return create(QueryLoader.getInstance());
    }

    public static QueryContext create(QueryLoader queryLoader) {
        return new QueryContext(queryLoader);
    }

    public static QueryContext getCurrent() {
        return current.get();
    }

    /**
     * The new context, which becomes this thread's current one, receives the loader and the
     * parameter entries. String values and the query are not carried over, and attributes are
     * copied only when asked.
     */
    public QueryContext copy(boolean copyAttributes) {
        QueryContext context = QueryContext.create(this.getQueryLoader());
        context.params.putAll(params);
        if (copyAttributes) {
            context.getAttributes().putAll(getAttributes());
        }
        return context;
    }

    /**
     * Returns the first non-null parameter value that is an instance of type, in the map's
     * iteration order, or null if none is.
     */
    public Object findByType(Class type) {
        for (Iterator iter = params.values().iterator(); iter.hasNext(); ) {
            Object obj = iter.next();
            if (obj != null && type.isInstance(obj)) {
                return obj;
            }
        }
        return null;
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setParam(String key, Object val) {
        params.put(key, val);
    }

    public void setStringValue(String name, String value) {
        stringValues.put(name, value);
    }

    public void setAttributes(Map attributes) {
        this.attributes = attributes;
    }

    public Object getAttribute(String key) {
        return getAttributes().get(key);
    }

    public void setAttribute(String key, Object val) {
        getAttributes().put(key, val);
    }

    public QueryLoader getQueryLoader() {
        return queryLoader;
    }

    public String getStringValue(String name) {
        return (String) stringValues.get(name);
    }

    public Map getAttributes() {
        // The map is created on first access, so getAttribute and setAttribute never see a null
        // map.
        if (attributes == null) {
            attributes = new CaseInsensitiveMap();
        }
        return attributes;
    }

    public Query getQuery() {
        return query;
    }

    public Map getStringValues() {
        return stringValues;
    }
}
