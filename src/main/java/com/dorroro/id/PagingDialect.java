/*
 * Runs paged queries for a DB2 database. Each query method first counts all rows the SQL matches
 * and stores that count on the page query. It then runs the SQL wrapped by applyPaging, so only
 * the current page's rows come back. Those rows are mapped to beans or passed to a caller-supplied
 * extractor.
 */
package com.dorroro.id;

import com.dorroro.db.BeanListHandler;
import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;
import com.dorroro.db.QueryExecutor;
import com.dorroro.db.ValueExtractor;
import com.dorroro.web4.PageQuery;
import com.dorroro.web4.PageResult;

import java.sql.Connection;
import java.util.List;

public class PagingDialect implements QueryExecutor {

    /**
     * PagingDialect内部使用的分页封装处理：将传入的sql作为内部临时表，按ROWNUMBER()截取当前页。
     * @param sql 原始sql
     * @param pageQuery 分页信息，为空或页大小不大于0时不分页
     * @return 分页后的sql
     */
    private static String applyPaging(String sql, PageQuery pageQuery)
    {
        //逐步验证分页属性
        if (pageQuery==null) return sql;
        // A null query or a page size of zero or less returns the SQL unchanged, so the whole
        // result set is fetched.
        if (pageQuery.getPageSize()<=0) return sql;

        // 第一级处理：将传入的sql作为内部临时表
        sql = "SELECT * FROM " +
                "(SELECT b.*, ROWNUMBER() OVER() AS RN FROM ("+ sql +") AS b) AS a WHERE a.RN > "+pageQuery.getOffset()+" AND RN <= " +  pageQuery.getPageSize() * pageQuery.getPageNo() ;

        // The bounds come from separate values: the lower bound from getOffset() and the upper
        // bound from page size times page number. For example, offset 20, size 10 and page 3 keep
        // RN 21 to 30.
        return sql;
    }

    /**
     * DB2 matches the ROWNUMBER() OVER() syntax that applyPaging generates.
     */
    @Override
    public int getDatabaseType(){ return DbManager.DB2; }

    /**
     * 查询分页数据（PageResult）
     */
    @Override
    public PageResult queryBeans(Connection conn, String sql, PageQuery pageQuery, Object params[], Class beanClass) throws Exception
    {
        PageResult	result;
        result = new PageResult();

        // 获取总记录数
        pageQuery.setRecordCount(  DbHelper.count(conn, sql, params) );
        // The page info is set after the count, so the result carries the total record count.
        result.setPageInfo(pageQuery);

        // 获取页
        result.setRecords( (List)DbHelper.query(conn, applyPaging(sql, pageQuery), params, new BeanListHandler(beanClass)));

        return result;
    }

    /**
     *  查询自定义的分页返回值（Object）
     */
    @Override
    public Object queryWithHandler(Connection conn, String sql, PageQuery pageQuery, Object params[], ValueExtractor extractor) throws Exception
    {
        // 获取总记录数
        pageQuery.setRecordCount(  DbHelper.count(conn, sql, params) );

        // 获取页
        return DbHelper.query(conn, applyPaging(sql, pageQuery), params, extractor);
    }
}
