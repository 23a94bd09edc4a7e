/*
 * Turns a configuration source into JDBC connections. Each constructor loads the configuration,
 * registers this instance in DbManager.configs under that source object, and then reads its
 * settings, which also picks the connection provider. getConnection takes a raw connection from
 * the provider, wraps it in a class chosen by DbManager.getDbmsType, and returns what the
 * wrapper's register or unregister gives back, depending on check_active_conn.
 */
package com.dorroro.db;

import com.dorroro.util5.ConfigLoader;

import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.util.Properties;

/**
 * 数据库连接工具
 */
public final class DbConnector {
  ConfigLoader config = null;

  /**
   * Read from check_active_conn, default false; it decides between register and unregister in
   * getConnection.
   */
  private Boolean checkActive = false;

  private ConnectionProvider provider;

  private Object lock;

  String dbCharset = null;

  String appCharset = null;

  DbConnector(File file) {
    this.config = ConfigLoader.of(file);
    // Registration comes before loadConfig, so the entry exists even if provider setup later
    // fails.
    DbManager.configs.put(file, this);
    loadConfig();
  }

  DbConnector(String file) {
    this.config = ConfigLoader.of(file);
    DbManager.configs.put(file, this);
    loadConfig();
  }

  DbConnector(URL file) {
    this.config = ConfigLoader.of(file);
    DbManager.configs.put(file, this);
    loadConfig();
  }

  DbConnector(Properties props) {
    this.config = ConfigLoader.of(props);
    DbManager.configs.put(props, this);
    loadConfig();
  }

  private void loadConfig() {
    dbCharset = config.getString("db_charset", null);
    appCharset = config.getString("app_charset", null);
    checkActive = config.readBoolean("check_active_conn", false);
    initProvider();
  }

  private Connection openConnection() throws Exception {
    if (provider == null) {
      throw new DbException("连接提供者为null，无法获取连接");
    }
    return provider.getConnection();
  }

  private void initProvider() {
    try {
      String connectType = config.getString("connecttype", null);
      // connecttype chooses the provider: datasource means a JNDI lookup, provider means the class
      // named by provider_class, and any other value, including none, means DriverManager.
      if ("datasource".equalsIgnoreCase(connectType)) {
        provider = new DataSourceProvider(config);
      } else if ("provider".equalsIgnoreCase(connectType)) {
        provider = createProvider();
      } else {
        provider = new DriverManagerProvider(config);
      }
    } catch (Exception e) {
      // The error is logged, not thrown, so provider stays null and each later getConnection fails
      // in openConnection with DbException.
      DbManager.LOG.error("无法初始化数据库连接提供者", e);
    }
  }

  private ConnectionProvider createProvider() throws Exception {
    if (this.config == null) {
      throw new Exception("配置不正确，请重新启动程序");
    }
    long start = System.currentTimeMillis();
    String providerName = this.config.getString("provider_class", null);
    if ((providerName == null) || (providerName.trim().length() == 0)) {
      throw new DbException("请在配置中指定[provider_class]参数");
    }
    providerName = providerName.trim();
    Object instance;
    try {
      // The class needs a public no-argument constructor; each reflection failure is reported with
      // its own message naming the class.
      instance = Class.forName(providerName).newInstance();
    } catch (ClassNotFoundException e) {
      throw new DbException("无法构建CONECTION PROVIDER，请检查[" + providerName + "]类是否存在");
    } catch (InstantiationException e) {
      throw new DbException("无法构建CONECTION PROVIDER，请检查[" + providerName + "]类是否有一个不带参数的构造方法");
    } catch (IllegalAccessException e) {
      throw new DbException("无法构建CONECTION PROVIDER，请检查[" + providerName + "]类是否有一个public的构造方法");
    }
    // The type is checked after construction, so a class of the wrong type is still instantiated
    // before it is rejected.
    if (!(instance instanceof ConnectionProvider)) {
      throw new DbException("[provider_class]参数所指定的类名称必须实现接口[" + ConnectionProvider.class.getName()
          + "]");
    }
    return (ConnectionProvider) instance;
  }

  /**
   * 根据配置和数据库类型，取得包装后的数据库连接。<br>
   * 注意：连接需要在使用之后显式的关闭。
   * 
   * @return Connection
   * @throws Exception 无法获取连接时抛出异常。
   */
  public Connection getConnection() throws Exception {
    Connection conn = openConnection();
    com.dorroro.connection2.ConnectionWrapper wrapper = null;
    // SQLSERVER and SYBASE share one wrapper; every value other than MYSQL, SQLSERVER or SYBASE
    // falls through to OracleConnection.
    switch (DbManager.getDbmsType()) {
      case DbManager.MYSQL:
        wrapper = new com.dorroro.mysql.MySqlConnection(conn);
        break;
      case DbManager.SQLSERVER:
      case DbManager.SYBASE:
        wrapper = new com.dorroro.metadata.ConnectionPinger(conn);
        break;
      case DbManager.DB2:
      default:
        wrapper = new com.dorroro.oracle.OracleConnection(conn);
    }
    if (checkActive.booleanValue()) {
      conn = wrapper.register();
    } else {
      conn = wrapper.unregister();
    }
    return conn;
  }

}
