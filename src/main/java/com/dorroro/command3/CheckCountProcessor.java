/*
 * Checks the row count returned by a SQL statement against configured bounds, and stops the query
 * with a configured message when the count falls outside them. Parameters are read and validated
 * first, so a missing count-sql, no bound at all, or an empty break-message fails before any SQL
 * runs. The count SQL is then parsed through the context's query loader and run as a scalar query.
 */
package com.dorroro.command3;

import com.dorroro.config5.ParsedQuery;
import com.dorroro.config5.QueryElement;
import com.dorroro.db.DbHelper;
import com.dorroro.query.QueryContext;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.util5.StringUtils2;

/**
 * 检查语句结果记录数(count)是否符合预定值
 *
 */
public class CheckCountProcessor implements QueryProcessor {
    @Override
    public String getName() {
        return "check-count";
    }

    @Override
    public void execute(QueryContext ctx, QueryElement e) throws Exception {
        String count_sql = e.getParam("count-sql");
        if (StringUtils2.isEmpty(count_sql)) {
            throw new Exception("check-count 必需指定 count-sql 参数");
        }

        //期望的count
        String expCountPattern = e.getParam("exp-count");
        String minCountPattern = e.getParam("min-count");
        String maxCountPattern = e.getParam("max-count");

        Integer expCount = StringUtils2.toInteger(TemplateEngine.processString(expCountPattern, ctx.getAttributes()));
        Integer minCount = StringUtils2.toInteger(TemplateEngine.processString(minCountPattern, ctx.getAttributes()));
        Integer maxCount = StringUtils2.toInteger(TemplateEngine.processString(maxCountPattern, ctx.getAttributes()));
        // Each bound is rendered as a template against the context attributes before conversion.
        // Any combination of the three may be set and every one given is checked; e.g. min-count 1
        // with max-count 5 rejects a count of 0 or 6.
        if (expCount == null && minCount == null && maxCount == null) {
            throw new Exception("check-count 要求至少提供以下参数中的一个 exp-count、min-count、max-count");
        }

        String message = TemplateEngine.processString(e.getParam("break-message"), ctx.getAttributes());
        if (StringUtils2.isEmpty(message)) {
            throw new Exception("check-count 要求必需提供 break-message 参数");
        }

        ParsedQuery pq = ctx.getQueryLoader().parse(count_sql, ctx.getAttributes(), ctx);
        if (pq != null) {
            // A null parse result or an empty parsed statement skips the check entirely.
            if (StringUtils2.isEmpty(pq.getText())) {
                return;
            }
            // The scalar result is cast to Long and then narrowed to int.
            int c = ((Long) DbHelper.query(pq.getText(), pq.getParams(),
                    DbHelper.scalarHandler)).intValue();
            if (expCount != null && c != expCount.intValue()) {
                throw new Exception(message);
            }
            if (minCount != null && c < minCount.intValue()) {
                throw new Exception(message);
            }
            if (maxCount != null && c > maxCount.intValue()) {
                throw new Exception(message);
            }
        }
    }
}
