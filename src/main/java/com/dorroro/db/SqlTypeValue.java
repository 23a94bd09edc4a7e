package com.dorroro.db;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

/**
 * 标记Null值的类型。用于在MAP等集合中传递null值时标注该值的SQL类型。
 *
 */
public final class SqlTypeValue {

  private int type = -1;

  /**
   * Stands in for a null value while keeping its java.sql.Types code, e.g. ofType(Types.VARCHAR).
   */
  private SqlTypeValue(int type) {
    this.type = type;
  }

  /**
   * 如果输入的字符串为null，则返回一个表示varchar类型的空值。否则返回原字符串。
   * 
   * @param string 欲处理的字符串。
   * @return 如果输入的字符串不是null，则返回此字符串。否则返回null的varchar标记值。
   */
  public static Object stringOrNull(String string) {
    // Non-null strings, including empty ones, pass through unchanged.
    return (string == null ? SqlTypeValue.ofType(Types.VARCHAR) : string);
  }

  /**
   * 如果输入的时间值为null，则返回表示Date类型的null标记值。否则返回SQL的TIMESTAMP对象。
   * 
   * @param date 欲处理的时间值。
   * @return 如果输入的时间值为null，则返回表示Date类型的null标记值。
   */
  public static Object dateOrNull(Date date) {
    if (date == null) {
      return ofType(Types.TIMESTAMP);
    } else {
      // Non-null dates become java.sql.Timestamp with the same milliseconds.
      return new Timestamp(date.getTime());
    }
  }

  /**
   * 构造标记空值类型。
   * 
   * @param type 空值的SQL类型。
   * @return 带有类型的NULL标记。
   */
  public static SqlTypeValue ofType(int type) {
    // Each call makes a new instance, so setType on one marker affects no other.
    return new SqlTypeValue(type);
  }

  /**
   * 取得SQL的类型，对应java.sql.Types对象。
   * 
   * @return SQL类型。
   */
  public int getType() {
    return type;
  }

  /**
   * 设置SQL的类型，对应java.sql.Types对象。
   * 
   * @param type SQL类型。
   */
  public void setType(int type) {
    this.type = type;
  }
}
