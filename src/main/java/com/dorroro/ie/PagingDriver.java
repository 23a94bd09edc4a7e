/*
 * A JDBC driver that registers itself with DriverManager when the class loads and accepts any URL.
 * Every connect call returns the same ProxyConnection held by the driver instance.
 */
package com.dorroro.ie;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * 接受任意URL并始终返回同一个连接实例的驱动。
 */
public class PagingDriver implements Driver {

	/**
	 * Each driver instance owns one connection, which is shared by all its connect calls.
	 */
	ProxyConnection connection = new ProxyConnection();
	static {
		try {
			DriverManager.registerDriver(new PagingDriver());
		} catch (Exception e) {
			// A registration failure is only printed, so class loading still completes.
			e.printStackTrace();
		}
	}

	public PagingDriver() {
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return null;
	}

	@Override
	public boolean acceptsURL(String url) throws SQLException {
		return true;
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		return connection;
	}

	@Override
	public int getMajorVersion() {
		return 0;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		return null;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

}
