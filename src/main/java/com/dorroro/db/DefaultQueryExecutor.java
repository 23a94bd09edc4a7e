/*
 * Fallback executor that QueryDispatcher uses when no executor is registered for the current DBMS
 * type. It runs the SQL unchanged through DbHelper.query and, for bean queries, pages in memory
 * with BeanListHandler2.
 */
package com.dorroro.db;

import com.dorroro.web4.PageQuery;
import com.dorroro.web4.PageResult;

import java.sql.Connection;
import java.util.List;

/**
 * 默认查询执行器。
 */
class DefaultQueryExecutor implements QueryExecutor {
  /** 
   * @see com.dorroro.db.QueryExecutor#getDatabaseType()
   */
  @Override
  public int getDatabaseType() {
    return -1;
  }

  /** 
   * @see com.dorroro.db.QueryExecutor#queryBeans(java.sql.Connection, java.lang.String, com.dorroro.web4.PageQuery, java.lang.Object[], java.lang.Class)
   */
  @Override
  public PageResult queryBeans(Connection conn, String sql, PageQuery pageQuery, Object[] params,
      Class beanClass) throws Exception {
    PageResult pr = new PageResult();
    pr.setPageInfo(pageQuery);
    // The page window is applied while reading, so every row of the query is still fetched and
    // only the requested range becomes records.
    pr.setRecords((List)DbHelper.query(conn, sql, params, new BeanListHandler2(beanClass, pageQuery)));
    return pr;
  }

  /** 
   * @see com.dorroro.db.QueryExecutor#queryWithHandler(java.sql.Connection, java.lang.String, com.dorroro.web4.PageQuery, java.lang.Object[], com.dorroro.db.ValueExtractor)
   */
  @Override
  public Object queryWithHandler(Connection conn, String sql, PageQuery pageQuery,
      Object[] params, ValueExtractor extractor) throws Exception {
    // pageQuery is ignored here; the extractor sees the whole result set.
    return DbHelper.query(conn, sql, params, extractor);
  }

}
