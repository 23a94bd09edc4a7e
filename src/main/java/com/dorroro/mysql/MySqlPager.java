/*
 * Pages MySQL queries in two statements: a count over the caller's query wrapped as a derived
 * table, then the same query with a LIMIT clause. The total is stored on the PageQuery before rows
 * are read, and both statements use the same bound parameters.
 */
package com.dorroro.mysql;

import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;
import com.dorroro.db.QueryExecutor;
import com.dorroro.db.ValueExtractor;
import com.dorroro.web4.PageQuery;
import com.dorroro.web4.PageResult;

import java.sql.Connection;
import java.util.List;

public class MySqlPager implements QueryExecutor {

  public MySqlPager() {

  }

  @Override
  public int getDatabaseType() {
    return DbManager.MYSQL;
  }

  @Override
  public PageResult queryBeans(Connection cn, String sql, PageQuery pageQuery,
      Object[] queryParams, Class clazz) throws Exception {
    // MySQL requires an alias on a derived table, hence the trailing a.
    String countSql = "select count(1) from (" + sql + ") a";
    // The scalar handler's result is cast to Long and narrowed to int.
    pageQuery.setRecordCount(((Long) DbHelper.query(cn, countSql, queryParams, DbHelper.scalarHandler)).intValue());
    PageResult pr = new PageResult();
    pr.setPageInfo(pageQuery);

    // LIMIT offset,count: an offset of 40 with page size 20 gives "limit 40,20", rows 41 to 60.
    String newSql = sql + " limit " + pageQuery.getOffset() + "," + pageQuery.getPageSize();
    List list = DbHelper.queryList(cn, newSql, queryParams, clazz);

    pr.setRecords(list);
    return pr;
  }

  @Override
  public Object queryWithHandler(Connection cn, String sql, PageQuery pageQuery,
      Object[] queryParams, ValueExtractor handler) throws Exception {
    String countSql = "select count(1) from (" + sql + ") a";
    pageQuery.setRecordCount(((Long) DbHelper.query(cn, countSql, queryParams, DbHelper.scalarHandler)).intValue());
    PageResult pr = new PageResult();
    pr.setPageInfo(pageQuery);

    String newSql = sql + " limit " + pageQuery.getOffset() + "," + pageQuery.getPageSize();
    return DbHelper.query(cn, newSql, queryParams, handler);
  }
}
