/*
 * Routes paged queries to the QueryExecutor registered for DbManager's current DBMS type, looked
 * up on each call, and falls back to DefaultQueryExecutor when none matches. The static block
 * registers four dialect executors when the class loads.
 */
package com.dorroro.db;

import com.dorroro.web4.PageQuery;
import com.dorroro.web4.PageResult;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库查询分配器。
 */
public class QueryDispatcher {
  /**
   * Keyed by each executor's getDatabaseType; registering a second executor with the same type
   * replaces the first.
   */
  private static Map handlers = new HashMap();
  private static QueryExecutor defaultExecutor=new DefaultQueryExecutor();
  static{
    registerExecutor(new com.dorroro.metadata.SqlServerPager());
    registerExecutor(new com.dorroro.oracle.OraclePagingDialect());
    registerExecutor(new com.dorroro.mysql.MySqlPager());
    registerExecutor(new com.dorroro.id.PagingDialect());
  }
  public static PageResult query(Connection conn, String sql, PageQuery pageQuery, Object[] params,
      Class beanClass) throws Exception {
    QueryExecutor qe =(QueryExecutor) handlers.get(new Integer(DbManager.getDbmsType()));
    if(qe!=null){
      return qe.queryBeans(conn, sql, pageQuery, params, beanClass);
    }else{
      return defaultExecutor.queryBeans(conn, sql, pageQuery, params, beanClass);
    }
  }

  public static Object queryWithHandler(Connection conn, String sql, PageQuery pageQuery, Object[] params,
        ValueExtractor handler) throws Exception {
    // The same lookup as query, so pageQuery reaches the chosen executor, which may use or ignore
    // it.
    QueryExecutor qe =(QueryExecutor) handlers.get(new Integer(DbManager.getDbmsType()));
    if(qe!=null){
      return qe.queryWithHandler(conn, sql, pageQuery, params, handler);
    }else{
      return defaultExecutor.queryWithHandler(conn, sql, pageQuery, params, handler);
    }
  }
  public static void registerExecutor(QueryExecutor executor){
    if(executor==null){
      // A null executor is ignored rather than stored.
      return;
    }
    handlers.put(new Integer(executor.getDatabaseType()), executor);
  }
}
