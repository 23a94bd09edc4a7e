/*
 * Reads column 1 of the first row as a Timestamp, returned as Date; null when there are no rows or
 * the value is SQL NULL.
 */
package com.dorroro.db;

import java.sql.ResultSet;
import java.util.Date;

/**
 * Timestamp处理类。
 */
public class TimestampHandler implements ValueExtractor {

  public Date readDate(ResultSet rs) throws Exception {
    if (rs.next()) {
      return rs.getTimestamp(1);
    } else {
      return null;
    }
  }

  @Override
  public Object extract(ResultSet rs) throws Exception {
    return readDate(rs);
  }
}
