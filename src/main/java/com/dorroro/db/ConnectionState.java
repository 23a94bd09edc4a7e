/*
 * Mutable state for one connection as handed out by DbManager.getTransactionContext: the
 * connection, closed and transaction flags, a nesting depth, collected errors and an attribute
 * map. Setters are package-private, so only classes in com.dorroro.db change the state, while
 * outside callers read it and use the attributes.
 */
package com.dorroro.db;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库连接上下文。保存事务的状态、错误及属性。
 */
public final class ConnectionState {
  private boolean closed = false;

  private Connection connection = null;

  private boolean inTransaction = false;

  private int depth = 0;

  private List errors = new ArrayList();

  private Map attributes = new HashMap();

  final void addError(Exception exp) {
    this.errors.add(exp);
  }

  final void setConnection(Connection connection) {
    this.connection = connection;
  }

  final void setClosed(boolean closed) {
    this.closed = closed;
  }

  final void setInTransaction(boolean inTransaction) {
    this.inTransaction = inTransaction;
  }

  /**
   * Both depth methods return the value after the change, e.g. depth 0 becomes 1 and 1 is
   * returned.
   */
  final int increaseDepth() {
    return ++this.depth;
  }

  final int decreaseDepth() {
    return --this.depth;
  }

  final Connection getConnection() {
    return connection;
  }

  public Object getAttribute(String name) {
    return attributes.get(name);
  }

  public void setAttribute(String name, Object obj) {
    this.attributes.put(name, obj);
  }

  public boolean isClosed() {
    return closed;
  }

  public boolean isInTransaction() {
    return inTransaction;
  }

  public int getErrorCount() {
    return this.errors.size();
  }

  public List getErrors() {
    // Returns the live list, so later addError calls show up in it.
    return errors;
  }
}
