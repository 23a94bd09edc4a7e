package com.dorroro.oracle;

import com.dorroro.db.BeanListHandler;
import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;
import com.dorroro.db.QueryExecutor;
import com.dorroro.db.ValueExtractor;
import com.dorroro.web4.PageQuery;
import com.dorroro.web4.PageResult;

import java.sql.Connection;
import java.util.List;

/**
 * Oracle的分页查询：将传入的sql作为内部临时表，按ROWNUM截取当前页。
 */
public class OraclePagingDialect implements QueryExecutor {

    /**
     * 分页封装处理
     * @param sql 原始sql
     * @param pageQuery 分页信息，为空或页大小不大于0时不分页
     * @return 分页后的sql
     */
    private static String applyPaging(String sql, PageQuery pageQuery)
    {
        if (pageQuery == null) return sql;
        if (pageQuery.getPageSize() <= 0) return sql;

        // Keeps rows with ROWNUM above the offset, up to pageSize * pageNo; offset 20, size 10 and
        // page 3 keep rows 21 to 30.
        return "SELECT * FROM (SELECT a.*, ROWNUM RN FROM (" + sql + ") a WHERE ROWNUM <= "
                + (long) pageQuery.getPageSize() * pageQuery.getPageNo() + ") WHERE RN > " + pageQuery.getOffset();
    }

    @Override
    public int getDatabaseType() { return DbManager.ORACLE; }

    @Override
    public PageResult queryBeans(Connection conn, String sql, PageQuery pageQuery, Object params[], Class beanClass) throws Exception
    {
        PageResult result = new PageResult();

        // 获取总记录数
        pageQuery.setRecordCount(DbHelper.count(conn, sql, params));
        result.setPageInfo(pageQuery);

        // 获取页
        result.setRecords((List) DbHelper.query(conn, applyPaging(sql, pageQuery), params, new BeanListHandler(beanClass)));

        return result;
    }

    @Override
    public Object queryWithHandler(Connection conn, String sql, PageQuery pageQuery, Object params[], ValueExtractor extractor) throws Exception
    {
        // 获取总记录数
        pageQuery.setRecordCount(DbHelper.count(conn, sql, params));

        // 获取页
        return DbHelper.query(conn, applyPaging(sql, pageQuery), params, extractor);
    }
}
