/*
 * Interceptor that, before each request is handled, ends any transaction context DbManager still
 * reports, committing when it recorded no errors and rolling back otherwise.
 */
package com.dorroro.db;

import com.dorroro.web2.Interceptor2;

import javax.servlet.ServletException;

public final class ConnectionCheckTask implements Interceptor2 {
  @Override
  public int getOrder() {
    return 0;
  }

  /**
   * 请求处理前，若当前存在连接上下文，则在无错误时提交事务，否则回滚事务。
   */
  @Override
  public boolean preHandle(com.dorroro.web2.RequestContext context) throws ServletException {
    ConnectionState s = DbManager.getTransactionContext();
    if (s == null) {
      return true;
    }
    try {
      if (s.getErrorCount() == 0) {
        DbManager.commitTransaction(true);
      } else {
        DbManager.rollbackTransaction(true);
      }
    } catch (Exception e) {
      // DbManager has already closed the connection and cleared the context.
      com.dorroro.web2.LogUtil.error("结束遗留事务失败", e);
    }
    // Failures are only logged and true is returned, so a leftover transaction never blocks the
    // request.
    return true;
  }

  @Override
  public void postHandle(com.dorroro.web2.RequestContext context) throws ServletException {
  }
}
