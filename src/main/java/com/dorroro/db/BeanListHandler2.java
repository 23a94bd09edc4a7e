/*
 * Maps one page of a result set to beans: readBeans walks every row and fills a new bean through
 * ResultSetBeanMapper for each row index inside the page window, and extract exposes this to
 * DbHelper.query.
 */
package com.dorroro.db;

import com.dorroro.web4.PageQuery;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 把结果集中指定分页范围内的记录映射为JavaBean列表。
 */
class BeanListHandler2 implements ValueExtractor{

  private Class beanClass = null;// JAVABEAN的类型。

  private PageQuery pageInfo = null;// 分页信息。

  BeanListHandler2(Class beanClass, PageQuery pageInfo) {
    this.beanClass = beanClass;
    this.pageInfo = pageInfo;
  }

  public List readBeans(ResultSet rs) throws SQLException {
    if (rs == null) {
      // A null result set yields null, not an empty list.
      return null;
    }
    int offset = this.pageInfo.getOffset();
    // The window ends at pageSize*pageNo, exclusive; with pageSize 10 and pageNo 3 the end is 30,
    // so with an offset of 20 rows 20 to 29 are kept.
    int limit = this.pageInfo.getPageSize() * this.pageInfo.getPageNo();
    rs.setFetchSize(1);

    List list = new ArrayList();
    try {
      ResultSetMetaData md = rs.getMetaData();

      ResultSetBeanMapper mapper = new ResultSetBeanMapper(md, beanClass);

      if (offset < 0) {
        offset = 0;
      }
      int p = 0;
      // 只映射位于[offset, limit)范围内的行
      while (rs.next()) {
        if (p >= offset && p < limit) {
          Object bean = beanClass.newInstance();
          mapper.mapRow(rs, bean);
          list.add(bean);
        }
        p++;
      }
    } catch (SQLException e) {
      throw e;
    } catch (Exception e) {
      // Reflection or mapping failures are wrapped here, while SQLExceptions pass through
      // unchanged.
      throw new SQLException("设置Bean的属性失败", e);
    }
    return list;
  }

  @Override
  public Object extract(ResultSet rs) throws Exception {
    return this.readBeans(rs);
  }
}
