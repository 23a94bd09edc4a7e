/*
 * Runs paged queries against SQL Server through a stored procedure named Pager_SP, which can be
 * created on demand when the data source flag param.auto_pagesp is true. Each query method inlines
 * the caller's parameters into the SQL text with bindParameters, because the procedure takes the
 * whole query as one string. It then calls the procedure with the page number and size and reads
 * back a count row followed by the page's rows. A static flag shared by every instance records a
 * successful creation, so creation is retried on each query until it succeeds.
 */
package com.dorroro.metadata;

import com.dorroro.db.BeanListHandler;
import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;
import com.dorroro.db.QueryExecutor;
import com.dorroro.db.StatementOptions;
import com.dorroro.db.ValueExtractor;
import com.dorroro.util5.ArrayFormatter;
import com.dorroro.web4.PageQuery;
import com.dorroro.web4.PageResult;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SqlServerPager implements QueryExecutor {

    private Log log = LogFactory.getLog(this.getClass());

    public SqlServerPager() {

    }

    /**
     * Renders one parameter as SQL literal text; null becomes NULL, and a String is wrapped in
     * single quotes.
     */
    private String formatValue(Object value) {
        if (value == null)
            return "NULL";

        if (value instanceof String) {
            // quotes inside the value are doubled so the literal stays intact
            return "'" + ((String)value).replace("'", "''") + "'";
        }

        if (value instanceof Number) {
            return ArrayFormatter.formatNumber((Number)value);
        }

        return String.valueOf(value);
    }

    /**
     * Replaces each ? in formatSql, left to right, with the matching element of params as rendered
     * by formatValue. Parameters beyond the number of placeholders are ignored, and too few raise
     * an exception.
     */
    private String bindParameters(final String formatSql, Object... params) throws Exception {
        String sql = "";
        int cur = 0, index = 0;
        int count = 0;
        String preceding;

        cur = formatSql.indexOf("?");

        while (cur != -1) {
            count++;
            // count is 1-based, so two placeholders with one parameter report placeholder 2 as
            // unset.
            if (count > params.length) {
                throw new Exception("第 [" + count + "] 个参数没有设置值");
            }
            // preceding is the SQL built so far plus the raw text between the previous placeholder
            // and this one.
            preceding = sql + formatSql.substring(index, cur);
            Object val = params[count - 1];

            if (val == null) {
                // A null after a bare = becomes IS NULL: "WHERE name = ?" with null ends in "="
                // and blanks, so it turns into "WHERE name IS NULL". When the = belongs to <=, >=
                // or !=, or other text follows it, the literal NULL is inserted instead.
                int pos = preceding.lastIndexOf("=");
                if (pos >= 0 && preceding.substring(pos + 1).trim().length() == 0
                    && (pos == 0 || "<>!".indexOf(preceding.charAt(pos - 1)) < 0))
                    sql = preceding.substring(0, pos) + " IS NULL";
                else
                    sql = preceding + formatValue(val);
            }
            else
                sql = preceding + formatValue(val);
            index = cur + 1;

            cur = formatSql.indexOf("?", index);
        }
        // Text after the last placeholder, or the whole string when there is none, is appended
        // unchanged.
        sql += formatSql.substring(index);

        return sql;
    }

    /**
     * Stays false while auto-creation is disabled or fails, so every query calls
     * createPagerProcedure again.
     */
    private static boolean procedureReady = false;

    /**
     * Does nothing unless param.auto_pagesp is set; otherwise the queries rely on Pager_SP already
     * existing.
     */
    private void createPagerProcedure(Connection cn) {
        boolean pager_sp_create = DbManager.getDataSource().getBoolean("param.auto_pagesp", false);

        if (!pager_sp_create) {
            return;
        }

        try {
            StringBuilder sql = new StringBuilder();

            sql.append("IF EXISTS (SELECT 1\n")
                .append("            FROM  sysobjects\n")
                .append("           WHERE  id = object_id('Pager_SP')\n")
                .append("            AND   type = 'P')\n")
                .append("   DROP PROCEDURE Pager_SP");

            // The drop runs first so that the CREATE below does not fail on an existing procedure.
            DbHelper.count(cn, sql.toString());

            sql.delete(0, sql.length());
            // The procedure opens a server cursor on @sqlstr to get the row count, returns
            // PageCount and TotalCount, then fetches @pagesize rows from row
            // (@currentpage-1)*@pagesize+1. Example: 45 rows, page 3, size 20 give PageCount 3 and
            // a fetch from row 41 that yields rows 41 to 45.
            sql.append("CREATE PROCEDURE Pager_SP\n")
                .append(" @sqlstr NVARCHAR(4000), --查询字符串\n")
                .append(" @currentpage int, --第N页 \n")
                .append("@pagesize int --每页行数\n")
                .append(" AS\n")
                .append(" SET NOCOUNT on\n")
                .append(" DECLARE @P1 int, --P1是游标的id\n")
                .append(" @rowcount int\n")
                .append(" EXEC sp_cursoropen @P1 output,@sqlstr,@scrollopt=1,@ccopt=1,@rowcount=@rowcount output\n")
                .append(" SELECT ceiling(1.0*@rowcount/@pagesize) AS [PageCount],@rowcount AS [TotalCount]")
                .append("--,@currentpage AS [CurrentPage]\n")
                .append(" SET @currentpage=(@currentpage-1)*@pagesize+1\n")
                .append(" EXEC sp_cursorfetch @P1,16,@currentpage,@pagesize \n")
                .append(" EXEC sp_cursorclose @P1\n")
                .append(" SET nocount OFF");

            DbHelper.count(cn, sql.toString());
            procedureReady = true;
        } catch (Exception e) {
            // The failure is only logged, and the calling query still goes on to execute Pager_SP.
            log.warn("创建分页存储过程失败，可能该存储过程已经创建", e);
        }
    }

    /**
     * Returns a PageResult whose records are beans of beanClass, and writes the total count back
     * into params.
     */
    @Override
    public PageResult queryBeans(Connection cn, String sql, PageQuery params,
        Object[] queryParams, Class beanClass) throws Exception {
        int totalCount = 0;
        CallableStatement cst = null;
        ResultSet rs = null;
        boolean ConnOwned = false;
        PageResult pr;

        try {
            if (params == null)
                throw new Exception("没有任何分页的信息");

            pr = new PageResult();

            pr.setPageInfo(params);

            // A connection opened here is owned by this call and closed in finally.
            if (cn == null) {
                cn = DbManager.getConnection();
                ConnOwned = true;
            }

            if( !procedureReady ) {
                createPagerProcedure(cn);
            }

            // Parameters are inlined because Pager_SP receives the query as a single string, not
            // as bound values.
            String formattedSql = bindParameters(sql, queryParams);

            log.debug("\n执行语句: [" + formattedSql + "]");

            cst = cn.prepareCall("EXEC Pager_SP ?,?,?");
            cst.setString(1, formattedSql);
            cst.setInt(2, params.getPageNo());
            cst.setInt(3, params.getPageSize());

            if (cst.execute()) {
                rs = cst.getResultSet();

                // With a configured version of 2005 or later (the default is 2000), one result is
                // skipped before the counts are read; getMoreResults closes the current result
                // set.
                if (DbManager.getDataSource().getInt("version", 2000) >= 2005) {
                    if (cst.getMoreResults())
                        rs = cst.getResultSet();
                }

                // PageCount is read but not used; with no row, totalCount stays 0.
                if (rs.next()) {
                    totalCount = rs.getInt("TotalCount");
                    rs.getInt("PageCount");
                }

                if (cst.getMoreResults()) {
                    rs = cst.getResultSet();

                    BeanListHandler bh = new BeanListHandler(beanClass);

                    pr.setRecords(bh.handle(rs));
                }
            }

            params.setRecordCount(totalCount);

            // An empty list stands in when the procedure returned no page rows.
            if (pr.getRecords() == null) {
                pr.setRecords(new ArrayList());
            }
        } catch (SQLException se) {
            log.error("执行查询失败", se);
            // SQL errors are rethrown as a plain Exception that carries only the message; other
            // exceptions pass through unchanged.
            throw new Exception("查询失败，信息：" + se.getMessage());
        } finally {
            // Thread settings can leave the result set and statement open for the caller; with no
            // settings, both are closed.
            StatementOptions opts = DbHelper.getThreadSettings();

            // 如果是设置了连接控制，那么由外部控制关闭语句和结果集
            // 不能在这里强行关闭
            if ((opts == null) || opts.isCloseResultSet())
                DbHelper.closeResultSet(rs);

            if ((opts == null) || opts.isCloseStatement())
                DbHelper.closeStatement(cst);

            if (ConnOwned)
                DbHelper.closeConnection(cn);
        }

        return pr;
    }

    @Override
    public int getDatabaseType() {
        return DbManager.SQLSERVER;
    }

    /**
     * Same flow as queryBeans, but the page's rows go to handler and its value is returned.
     */
    @Override
    public Object queryWithHandler(Connection cn, String sql, PageQuery pageQuery,
        Object[] queryParams, ValueExtractor handler) throws Exception {
        int totalCount = 0;
        CallableStatement cst = null;
        ResultSet rs = null;
        boolean ConnOwned = false;

        try {
            if (pageQuery == null)
                throw new Exception("没有任何分页的信息");

            if (cn == null) {
                cn = DbManager.getConnection();
                ConnOwned = true;
            }

            if( !procedureReady ) {
                createPagerProcedure(cn);
            }

            String formattedSql = bindParameters(sql, queryParams);

            log.debug("\n执行语句: [" + formattedSql + "]");

            cst = cn.prepareCall("EXEC Pager_SP ?,?,?");

            cst.setString(1, formattedSql);
            cst.setInt(2, pageQuery.getPageNo());
            cst.setInt(3, pageQuery.getPageSize());

            if (cst.execute()) {
                rs = cst.getResultSet();

                if (DbManager.getDataSource().getInt("version", 2000) >= 2005) {
                    if (cst.getMoreResults())
                        rs = cst.getResultSet();
                }

                if (rs.next()) {
                    totalCount = rs.getInt("TotalCount");
                    rs.getInt("PageCount");
                }

                // The record count is stored before the handler runs, so it is set even if
                // extraction fails.
                pageQuery.setRecordCount(totalCount);

                if (cst.getMoreResults()) {
                    rs = cst.getResultSet();

                    // The finally block still runs after this return and may close the result set.
                    return handler.extract(rs);
                }
            }
        } catch (SQLException se) {
            log.error("执行查询失败", se);
            throw new Exception("查询失败，信息：" + se.getMessage());
        } finally {
            StatementOptions opts = DbHelper.getThreadSettings();

            // 如果是设置了连接控制，那么由外部控制关闭语句和结果集
            // 不能在这里强行关闭
            if ((opts == null) || opts.isCloseResultSet())
                DbHelper.closeResultSet(rs);
            if ((opts == null) || opts.isCloseStatement())
                DbHelper.closeStatement(cst);
            if (ConnOwned)
                DbHelper.closeConnection(cn);
        }

        // Reached when the procedure yields no page rows, so callers must accept null.
        return null;
    }
}
