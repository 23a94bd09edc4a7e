/*
 * Connection provider that resolves a DataSource by JNDI once, in the constructor, and asks it for
 * a connection on every getConnection call; the name comes from the datasource setting, with a
 * fixed default.
 */
package com.dorroro.db;

import com.dorroro.util5.ConfigLoader;

import java.sql.Connection;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * 通过JNDI查找DataSource来获取数据库连接的提供者。
 */
class DataSourceProvider implements ConnectionProvider {
  private DataSource dataSource;

  private Context context;

  DataSourceProvider(ConfigLoader config) throws Exception {
    String url = config.getString("datasource", "java:comp/env/jdbc/costagency");
    this.context = new InitialContext();
    // A failed lookup or cast throws out of the constructor, where DbConnector.initProvider
    // catches and logs it.
    this.dataSource = (DataSource) context.lookup(url);
  }

  @Override
  public Connection getConnection() throws Exception {
    return dataSource.getConnection();
  }

  @Override
  protected void finalize() throws Throwable {
    if (context != null) {
      context.close();
    }
  }
}
