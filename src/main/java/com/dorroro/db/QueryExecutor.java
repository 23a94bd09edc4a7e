/*
 * Contract for per-DBMS query execution; getDatabaseType gives the key under which QueryDispatcher
 * registers and selects the executor.
 */
package com.dorroro.db;

import com.dorroro.web4.PageQuery;
import com.dorroro.web4.PageResult;

import java.sql.Connection;

/**
 * 执行器
 */
public interface QueryExecutor {
  
  int  getDatabaseType();
  
   PageResult queryBeans(Connection conn,String sql,PageQuery pageQuery,Object[] params,Class beanClass) throws Exception;
   
   Object queryWithHandler(Connection conn,String sql,PageQuery pageQuery,Object[] params,ValueExtractor extractor) throws Exception;
}
