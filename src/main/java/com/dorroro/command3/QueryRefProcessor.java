/*
 * Runs another configured query as a pre/post step, passing it the current attributes plus extra
 * parameters. The attributes are copied into a private map first, so executor and param values
 * reach only the referenced query, which also receives a copy of the context. The target is either
 * loaded from url with ref-id, or named by a file (defaulting to the current query's SQL text) and
 * an id, and then executed as a file config or a resource config.
 */
package com.dorroro.command3;

import com.dorroro.config5.Query;
import com.dorroro.config5.QueryElement;
import com.dorroro.query.QueryContext;
import com.dorroro.query.QueryExecutor;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.util5.PairHandler;
import com.dorroro.util5.PairParser;
import com.dorroro.util5.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 引用查询，每次可以引用外部文件或文件内的某个配置
 */
public class QueryRefProcessor implements QueryProcessor {
    @Override
    public String getName() {
        return "query-ref";
    }

    @Override
    public void execute(final QueryContext ctx, QueryElement e) throws Exception {
        // The copy keeps the values added below from overwriting the caller's attributes.
        Map map = new HashMap<>(ctx.getAttributes());
        String url = e.getParam("url");
        String file = e.getParam("ref-file");
        String id = e.getParam("ref-id");
        String executor = e.getParam("executor");
        String param = e.getParam("param");
        String configType = e.getParam("config-type");
        if (StringUtils2.isEmpty(id)) {
            throw new Exception("query-ref 预/后处理器要求必需指定 ref-id 参数");
        }
        if (!StringUtils2.isEmpty(executor)) {
            map.put("_executor", TemplateEngine.processString(executor, map));
        }
        if (!StringUtils2.isEmpty(param)) {
            final Map valuesByField = new HashMap();
            // Parses param like a query string: "a=1&a=2&b=3" groups into a -> [1, 2] and b ->
            // [3], keeping the order of arrival.
            PairParser.parseInto(param, "&", "=", new PairHandler() {
                @Override
                public void handle(String fieldName, String value) {
                    List list = (List) valuesByField.get(fieldName);
                    if (list == null) {
                        list = new ArrayList();
                        valuesByField.put(fieldName, list);
                    }
                    list.add(value);
                }
            });
            for (Object o : valuesByField.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                // Every field is stored as a String array, even when it has a single value, and
                // replaces any attribute of the same name.
                map.put(entry.getKey(), ((List) entry.getValue()).toArray(new String[((List) entry.getValue()).size()]));
            }
        }

        if (url != null && !url.isEmpty()) {
            // In this branch ref-id is used as given, without template rendering.
            Query
                    .loadOrFallback(url, id)
                    .executeInContext(map, ctx.copy(false));
        } else {
            file = TemplateEngine.processString(StringUtils2.isEmpty(file) ? ctx.getQuery().getSqlText() : file, map);
            id = TemplateEngine.processString(id, map);
            if (StringUtils2.isEmpty(configType)) {
                // When config-type is not set, a mode of 0 on the current query selects file
                // execution and any other mode selects resource execution.
                if (ctx.getQuery().getMode() == 0) {
                    configType = "file";
                } else {
                    configType = "resource";
                }
            }
            if ("file".equalsIgnoreCase(configType)) {
                QueryExecutor.executeSql(file, id, map, ctx.copy(false));
            } else {
                QueryExecutor.executeProc(file, id, map, ctx.copy(false));
            }
        }
    }
}
