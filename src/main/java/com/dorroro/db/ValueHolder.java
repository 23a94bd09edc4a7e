package com.dorroro.db;

/**
 * 带种类的值的封装类。
 */
public class ValueHolder {

  private Object value;// 值

  private int kind;// 种类

  private ValueHolder(int kind) {
    this.kind = kind;
  }

  public static ValueHolder of(int kind) {
    return new ValueHolder(kind);
  }

  public int getKind() {
    return kind;
  }

  /**
   * Package-private, so only com.dorroro.db sets the value; kind is fixed at creation.
   */
  void setValue(Object value) {
    this.value = value;
  }

  public Object getValue() {
    return value;
  }
}
