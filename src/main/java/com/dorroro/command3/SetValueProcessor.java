/*
 * Runs one SQL statement and stores its outcome in a context attribute named by var. The sql
 * parameter is parsed through the context's query loader. A statement starting with select is read
 * through a ValueExtractor that shapes rows into maps, beans, single values or arrays, depending
 * on type and rows. Any other statement runs as an update and its result is stored. readColumn
 * converts each column to a Java value by its JDBC type for every shape except bean, which uses
 * the bean mapper.
 */
package com.dorroro.command3;

import com.dorroro.config5.ParsedQuery;
import com.dorroro.config5.Query;
import com.dorroro.config5.QueryElement;
import com.dorroro.db.ClobUtils;
import com.dorroro.db.DbHelper;
import com.dorroro.db.ResultSetBeanMapper;
import com.dorroro.db.ResultSetReader;
import com.dorroro.db.ValueExtractor;
import com.dorroro.query.QueryContext;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 赋值处理器
 *
 */
public class SetValueProcessor implements QueryProcessor {
    /**
     * Matches a JDBC escape call such as "{ call proc(?) }" against the whole string. It is tested
     * against lowercased text, so the case alternatives only ever see lowercase.
     */
    private String callPattern = "\\{(\r|\n|\\s)*(c|C)(a|A)(l|L){2,2}(\r|\n|\\s)+[^\\}]*\\}";

    final Object readColumn(ResultSet rs, ResultSetMetaData rsmd, int i) throws Exception {
        // A SQL NULL returns null before any type-specific getter runs, since the primitive
        // getters would give 0 instead.
        if (rs.getObject(i) == null) {
            return null;
        }
        int type = rsmd.getColumnType(i);
        switch (type) {
            case Types.DATE:
                return rs.getDate(i);
            case Types.TIME:
                return rs.getTime(i);
            case Types.TIMESTAMP:
                return rs.getTimestamp(i);
            case Types.NUMERIC:
            case Types.DOUBLE:
            case Types.FLOAT:
                // Scale 0 gives a Long, any other scale a Double; e.g. a NUMERIC(10,0) value 42
                // becomes 42L and a NUMERIC(10,2) value 3.5 becomes 3.5.
                if (rsmd.getScale(i) == 0) {
                    return rs.getLong(i);
                } else {
                    return rs.getDouble(i);
                }
            case Types.INTEGER:
                return rs.getLong(i);
            case Types.TINYINT:
            case Types.SMALLINT:
                return rs.getInt(i);
            case Types.CLOB:
                return ClobUtils.clobToString(rs.getClob(i));
            case Types.DECIMAL:
                if (rsmd.getScale(i) == 0) {
                    return rs.getLong(i);
                } else {
                    return rs.getDouble(i);
                }
            default:
                // Every type not listed above, such as VARCHAR or BIGINT, comes back as a String.
                return rs.getString(i);
        }
    }

    @Override
    public String getName() {
        return "set-value";
    }

    @Override
    public void execute(QueryContext ctx, QueryElement e) throws Exception {
        String var = e.getParam("var");
        if (StringUtils2.isEmpty(var)) {
            throw new Exception("var参数必须提供");
        }

        String sql = e.getParam("sql");
        if (StringUtils2.isEmpty(sql)) {
            throw new Exception("sql参数必需提供");
        }
        sql = sql.trim();

        final String type = e.getParamOrDefault("type", "map");
        // rows="all" means no limit. Otherwise rows defaults to 1, and a null rows is treated like
        // 1 further down.
        final Integer rows = "all".equalsIgnoreCase(e.getParam("rows")) ? Integer.MAX_VALUE : StringUtils2.toInteger(e.getParamOrDefault("rows", "1"));
        final String className = e.getParam("class");

        if ("bean".equalsIgnoreCase(type) && StringUtils2.isEmpty(className)) {
            throw new Exception("当type为bean时必需指定class参数");
        }

        // The SQL is wrapped as the condition of a new Query so that the loader can parse it
        // against the context.
        Query q = new Query();
        q.setCondition(sql);
        ParsedQuery pq = ctx.getQueryLoader().parse(q, ctx);
        // The text is trimmed and lowercased only for the select and call checks; the original
        // parsed text is what runs.
        String text = pq.getText().trim().toLowerCase();
        Object result = null;
        if (text.startsWith("select")) {
            result = DbHelper.query(pq.getText(), pq.getParams(), new ValueExtractor() {

                @Override
                public Object extract(ResultSet rs) throws Exception {
                    ResultSetMetaData rsmd = rs.getMetaData();
                    // The map and bean shapes apply only with more than one column. A
                    // single-column result always falls to the last branch and yields plain
                    // values.
                    if ("map".equalsIgnoreCase(type)
                            && rsmd.getColumnCount() > 1) {
                        if (rows == null || rows.intValue() == 1) {
                            Map map = null;
                            if (rs.next()) {
                                // Keys are lowercased column labels (or names) in a
                                // case-insensitive map; an empty result gives null.
                                map = new CaseInsensitiveMap(true);
                                for (int i = 0; i < rsmd.getColumnCount(); i++) {
                                    map.put(ResultSetReader.columnLabelOrName(rsmd,
                                            i + 1).toLowerCase(), readColumn(rs, rsmd, i + 1));
                                }
                            }
                            return map;
                        } else {
                            List<Map<String, Object>> list = new ArrayList<>();
                            for (int j = 0; rs.next(); j++) {
                                // The limit is checked after rs.next(), so with rows=3 and five
                                // rows the fourth row is fetched and then dropped. With rows=0 the
                                // result is an empty list.
                                if (j >= rows) {
                                    return list;
                                }
                                Map map = new CaseInsensitiveMap(true);
                                for (int i = 0; i < rsmd.getColumnCount(); i++) {
                                    map.put(ResultSetReader.columnLabelOrName(rsmd,
                                            i + 1).toLowerCase(), readColumn(rs, rsmd, i + 1));
                                }
                                list.add(map);
                            }
                            return list;
                        }
                    } else if ("bean".equalsIgnoreCase(type)
                            && rsmd.getColumnCount() > 1) {
                        if (rows == null || rows.intValue() == 1) {
                            Object bean = null;
                            if (rs.next()) {
                                // The class is loaded and instantiated only when a row exists, and
                                // it needs a no-argument constructor.
                                Class clazz = Class.forName(className);
                                bean = clazz.newInstance();
                                new ResultSetBeanMapper(rsmd, clazz).mapRow(rs, bean);
                            }
                            return bean;
                        } else {
                            Class cls = Class.forName(className);
                            List<Object> list = new ArrayList<>();
                            // One mapper built from the metadata serves every row.
                            ResultSetBeanMapper mapper = new ResultSetBeanMapper(rsmd, cls);
                            for (int i = 0; rs.next(); i++) {
                                if (i >= rows) {
                                    return list;
                                }
                                Object bean = cls.newInstance();
                                mapper.mapRow(rs, bean);
                                list.add(bean);
                            }
                            return list;
                        }
                    } else {
                        if (rows == null || rows.intValue() == 1) {
                            if (rs.next()) {
                                // For one row, a single column gives its value and several columns
                                // give an Object array in column order; no row gives null.
                                if (rsmd.getColumnCount() == 1) {
                                    return readColumn(rs, rsmd, 1);
                                } else {
                                    Object[] row = new Object[rsmd.getColumnCount()];
                                    for (int i = 0; i < rsmd.getColumnCount(); i++) {
                                        row[i] = readColumn(rs, rsmd, i + 1);
                                    }
                                    return row;
                                }
                            } else {
                                return null;
                            }
                        } else {
                            int j = 0;
                            List<Object> list = new ArrayList<>();
                            while (rs.next()) {
                                if (j >= rows) {
                                    return list;
                                }
                                // Each row is added as its single value or as an Object array;
                                // e.g. rows=2 on one column gives a list such as [5, 7].
                                if (rsmd.getColumnCount() != 1) {
                                    Object[] row = new Object[rsmd.getColumnCount()];
                                    for (int i = 0; i < rsmd.getColumnCount(); i++) {
                                        row[i] = readColumn(rs, rsmd, i + 1);
                                    }
                                    list.add(row);
                                } else {
                                    list.add(readColumn(rs, rsmd, 1));
                                }
                                j++;
                            }
                            return list;
                        }
                    }
                }
            });
            // The attribute is set even when the result is null, replacing any earlier value.
            ctx.getAttributes().put(var, result);
        } else {// std call
            //check
            if (Pattern.matches(callPattern, text)) {
                throw new Exception("存储过程或者函数的调用不支持");
            }
            // An empty statement runs nothing and sets no attribute.
            if (text.length() > 0) {
                //直接执行
                result = DbHelper.update(pq.getText(), pq.getParams());
                // Whatever DbHelper.update returned is stored under var.
                ctx.getAttributes().put(var, result);
            }
        }
    }
}
