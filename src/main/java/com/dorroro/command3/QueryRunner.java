/*
 * Keeps a process-wide registry of query processors keyed by name without regard to case, and runs
 * a query's pre or post elements through it. The static block fills the registry once, at class
 * load. runBefore and runAfter each sort the query's elements by order, pick those whose format
 * matches the phase, resolve a processor by label or by class hint, and execute it, gathering
 * failures into one QueryResult.
 */
package com.dorroro.command3;

import com.dorroro.config5.QueryConfig;
import com.dorroro.config5.QueryElement;
import com.dorroro.query.QueryContext;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.ObjectFactory;
import com.dorroro.util5.StringUtils2;

import java.util.Arrays;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class QueryRunner {

    private static Map processors = new CaseInsensitiveMap(true);
    private static ProcessorOrderComparator orderComparator = new ProcessorOrderComparator();
    private static Log log = LogFactory.getLog(QueryRunner.class);

    static {
        // The built-ins are registered first, so a configured processor with the same name
        // replaces one of them. If loading the configuration throws, the error is logged and the
        // built-ins stay.
        register(new CheckCountProcessor());
        register(new QueryRefProcessor());
        register(new ScriptProcessor());
        register(new SetValueProcessor());

        try {
            QueryProcessor[] ps = QueryConfig.loadDefault().getProcessors();
            for (QueryProcessor p : ps) {
                register(p);
            }
        } catch (Exception e) {
            log.error("初始化自定义预/后处理器失败", e);
        }
    }


    public static QueryProcessor findProcessor(QueryElement e) {
        // A label that is set but not registered yields null without trying the hint.
        if (!StringUtils2.isEmpty(e.getLabel())) {
            return (QueryProcessor) processors.get(e.getLabel());
        }
        if (!StringUtils2.isEmpty(e.getHint())) {
            try {
                // The hint is a class name; a new instance is created on every lookup, and a
                // creation failure is logged and becomes null.
                return (QueryProcessor) ObjectFactory.newInstance(QueryProcessor.class, e.getHint());
            } catch (Exception cause) {
                log.error("初始化 QueryProcessor [" + e.getHint() + "] 失败", cause);
                return null;
            }
        }
        return null;
    }

    public static QueryResult runBefore(QueryContext ctx) {
        return runProcessors(ctx, QueryResult.BEFORE);
    }

    private static QueryResult runProcessors(QueryContext ctx, int status) {
        QueryResult result = new QueryResult();
        QueryElement[] es = ctx.getQuery().getElements();
        // The array returned by getElements is sorted in place. Object sorting is stable, so
        // elements of equal order keep their configured sequence.
        Arrays.sort(es, orderComparator);
        QueryElement lastElement = null;
        int errorCount = 0;
        for (QueryElement e : es) {
            QueryElement current = e;
            try {
                boolean matched;
                try {
                    matched = (status == QueryResult.BEFORE
                            && "before".equalsIgnoreCase(e.getFormat()))
                            || (status == QueryResult.AFTER
                            && "after".equalsIgnoreCase(e.getFormat()));
                } catch (Exception cause) {
                    // 读取配置出错时按上一个已处理的配置记录错误
                    current = lastElement;
                    throw cause;
                }
                if (!matched) {
                    continue;
                }
                // An element with no resolvable processor only logs a warning and does not count
                // as an error.
                QueryProcessor qp = findProcessor(e);
                if (qp != null) {
                    qp.execute(ctx, e);
                } else {
                    log.warn("查询[" + ctx.getQuery().getName()
                            + "]中不存在名称为["
                            + e.getLabel() + "]"
                            + "的QueryProcessor，忽略执行");
                }
            } catch (Exception cause) {
                // Each failure overwrites the error and message, so the result holds the last one.
                // Without unit=true the loop goes on with the next element.
                errorCount++;
                log.error("执行预/后处理器[" + current.getLabel() + "]失败", cause);
                result.setStatus(QueryResult.AFTER);
                result.setError(cause);
                result.setMessage("执行QueryProcessor失败");
                //如果该配置指定了遇错终止(unit=true)
                if ("true".equalsIgnoreCase(current.getUnit())) {
                    result.setSuccess("true".equalsIgnoreCase(current.getUnit()));
                    break;
                }
            }
            lastElement = current;
        }
        // With zero failures the status is set back to BEFORE and the success message is stored;
        // otherwise status AFTER marks the failure.
        if (errorCount == 0) {
            result.setStatus(QueryResult.BEFORE);
            result.setMessage("执行QueryProcessor成功");
        }
        return result;
    }

    public static void register(QueryProcessor processor) {
        processors.put(processor.getName(), processor);
    }

    public static void registerExternal(String scope, String abcl) {
        try {
            // Creation is skipped when scope is already a registered name. The new instance is
            // stored under its own getName(), which need not equal scope.
            if (!processors.containsKey(scope)) {
                log.info("外部注册查询处理器:[" + abcl + "]");
                register((QueryProcessor) ObjectFactory.newInstance(QueryProcessor.class, abcl));
            }
        } catch (Exception e) {
            log.error("外部注册查询处理器类名:["
                    + abcl + "]时出错.", e);
        }
    }

    public static QueryResult runAfter(QueryContext ctx) {
        return runProcessors(ctx, QueryResult.AFTER);
    }
}
