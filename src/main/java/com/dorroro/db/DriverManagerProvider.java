/*
 * Connection provider built from the driver_class, url, username and password settings; each
 * getConnection opens a new connection through DriverManager.
 */
package com.dorroro.db;

import com.dorroro.util5.ConfigLoader;
import com.dorroro.util5.StringUtils2;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * 基于DriverManager的连接提供者。
 */
class DriverManagerProvider implements ConnectionProvider {
  private String driverClass;

  private String url;

  private String username;

  private String password;

  DriverManagerProvider(ConfigLoader config) throws Exception {
      this.driverClass = config.getString("driver_class", null);
      if (StringUtils2.isEmpty(this.driverClass)) {
        throw new Exception("请在配置中指定[driver_class]参数");
      }
      // Loading the driver class lets older JDBC drivers register themselves with DriverManager; a
      // missing class throws out of the constructor.
      Class.forName(this.driverClass);
      this.url = config.getString("url", null);
      if(StringUtils2.isEmpty(this.url)){
        throw new Exception("请在配置中指定[url]参数");
      }
      // username and password may be absent, in which case null is passed to DriverManager.
      this.username = config.getString("username", null);
      StringUtils2.isEmpty(this.username);
      this.password = config.getString("password", null);
      StringUtils2.isEmpty(this.password);
  }

  @Override
  public Connection getConnection() throws Exception {
    return DriverManager.getConnection(url, this.username, this.password);
  }
}
