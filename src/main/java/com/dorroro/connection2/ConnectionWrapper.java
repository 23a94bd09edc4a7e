/*
 * Wraps a driver Connection so statements created through it come back as LoggingStatement or
 * LoggingPreparedStatement objects tied to this wrapper, while other calls pass straight to the
 * driver connection. Statement wrappers enter and leave the statements list through addStatement
 * and removeStatement, and close() drains that list before closing the driver connection.
 * register() adds the wrapper to ConnectionChecker, whose background thread then calls the
 * subclass's check() each interval; close() and unregister() remove it again. Each wrapper gets
 * its own uuid at construction.
 */
package com.dorroro.connection2;

import com.dorroro.sqllog.LoggingPreparedStatement;
import com.dorroro.sqllog.LoggingStatement;
import com.dorroro.util5.StringUtils2;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

public abstract class ConnectionWrapper implements Connection {
	/**
	 * The driver connection that every delegating method calls; set once in the constructor.
	 */
	private Connection connection = null;
	/**
	 * Open statement wrappers owned by this connection, in insertion order; close() always closes
	 * index 0 first.
	 */
	private List statements = new ArrayList();
	private String uuid;

	public ConnectionWrapper(Connection connection) {
		this.connection = connection;
		// Fixed for the wrapper's lifetime; getUuid only returns it.
		this.uuid = StringUtils2.generateUuid();
	}

	public String getUuid() {
		return this.uuid;
	}

	/**
	 * Statement wrappers add and remove themselves.
	 */
	public void addStatement(LoggingStatement statement) {
		this.statements.add(statement);
	}

	public void setSchema(String schema) throws SQLException {
		this.connection.setSchema(schema);
	}

	/**
	 * Only delegates: unlike close(), it leaves the statements list and the ConnectionChecker
	 * entry as they are.
	 */
	public void abort(Executor executor) throws SQLException {
		this.connection.abort(executor);
	}

	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		this.connection.setNetworkTimeout(executor, milliseconds);
	}

	/**
	 * Returns this so registration can be chained onto construction; the first use of
	 * ConnectionChecker anywhere runs its static setup, which starts the checking thread.
	 */
	public ConnectionWrapper register() {
		ConnectionChecker.addConnection(this);
		return this;
	}

	public void removeStatement(LoggingStatement statement) {
		this.statements.remove(statement);
	}

	/**
	 * Stops the periodic check() calls for this wrapper; the driver connection stays open.
	 */
	public ConnectionWrapper unregister() {
		ConnectionChecker.removeConnection(this);
		return this;
	}

	@Override
	public void clearWarnings() throws SQLException {
		this.connection.clearWarnings();
	}

	@Override
	public void close() throws SQLException {
		try {
			// Terminates only because each statement's close() leads to removeStatement; if that
			// removal did not happen, get(0) would return the same statement on every pass.
			while (this.statements.size() > 0) {
				((LoggingStatement) this.statements.get(0)).close();
			}
		} finally {
			// If a statement close throws, the driver connection is still closed and the wrapper
			// still leaves ConnectionChecker, but the remaining statements are not reached and the
			// exception propagates.
			try {
				this.connection.close();
			} finally {
				ConnectionChecker.removeConnection(this);
			}
		}
	}

	@Override
	public void commit() throws SQLException {
		this.connection.commit();
	}

	@Override
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		return this.connection.createArrayOf(typeName, elements);
	}

	@Override
	public Blob createBlob() throws SQLException {
		return this.connection.createBlob();
	}

	@Override
	public Clob createClob() throws SQLException {
		return this.connection.createClob();
	}

	@Override
	public NClob createNClob() throws SQLException {
		return this.connection.createNClob();
	}

	@Override
	public SQLXML createSQLXML() throws SQLException {
		return this.connection.createSQLXML();
	}

	@Override
	public Statement createStatement() throws SQLException {
		// Each createStatement overload wraps the new driver statement in a LoggingStatement that
		// is given this wrapper as its owner.
		return new LoggingStatement(this, this.connection.createStatement());
	}

	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		return new LoggingStatement(this, this.connection.createStatement(resultSetType, resultSetConcurrency));
	}

	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		return new LoggingStatement(this,
				this.connection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability));
	}

	@Override
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		return this.connection.createStruct(typeName, attributes);
	}

	/**
	 * Called from ConnectionChecker's thread every check interval while registered; an exception
	 * here is logged there and skips the remaining connections of that pass.
	 */
	protected abstract void check() throws Exception;

	public String getSchema() throws SQLException {
		return this.connection.getSchema();
	}

	public int getNetworkTimeout() throws SQLException {
		return this.connection.getNetworkTimeout();
	}

	@Override
	public boolean getAutoCommit() throws SQLException {
		return this.connection.getAutoCommit();
	}

	@Override
	public String getCatalog() throws SQLException {
		return this.connection.getCatalog();
	}

	@Override
	public String getClientInfo(String name) throws SQLException {
		return this.connection.getClientInfo(name);
	}

	@Override
	public Properties getClientInfo() throws SQLException {
		return this.connection.getClientInfo();
	}

	@Override
	public int getHoldability() throws SQLException {
		return this.connection.getHoldability();
	}

	@Override
	public DatabaseMetaData getMetaData() throws SQLException {
		return this.connection.getMetaData();
	}

	@Override
	public int getTransactionIsolation() throws SQLException {
		return this.connection.getTransactionIsolation();
	}

	@Override
	public Map getTypeMap() throws SQLException {
		return this.connection.getTypeMap();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		return this.connection.getWarnings();
	}

	@Override
	public boolean isClosed() throws SQLException {
		return this.connection.isClosed();
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		return this.connection.isReadOnly();
	}

	@Override
	public boolean isValid(int timeout) throws SQLException {
		return this.connection.isValid(timeout);
	}

	/**
	 * Answers for the driver connection, not for this wrapper class; unwrap likewise returns
	 * whatever the driver gives.
	 */
	@Override
	public boolean isWrapperFor(Class iface) throws SQLException {
		return this.connection.isWrapperFor(iface);
	}

	@Override
	public String nativeSQL(String sql) throws SQLException {
		return this.connection.nativeSQL(sql);
	}

	@Override
	public CallableStatement prepareCall(String sql) throws SQLException {
		// Returns the driver's CallableStatement as it is, not wrapped the way prepareStatement
		// results are.
		return this.connection.prepareCall(sql);
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		return this.connection.prepareCall(sql, resultSetType, resultSetConcurrency);
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		return this.connection.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	@Override
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		// All prepareStatement overloads pass the sql text on to the wrapper; the extra arguments
		// only reach the driver.
		return new LoggingPreparedStatement(this, this.connection.prepareStatement(sql), sql);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		return new LoggingPreparedStatement(this, this.connection.prepareStatement(sql, autoGeneratedKeys), sql);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		return new LoggingPreparedStatement(this,
				this.connection.prepareStatement(sql, resultSetType, resultSetConcurrency), sql);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		return new LoggingPreparedStatement(this,
				this.connection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability), sql);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		return new LoggingPreparedStatement(this, this.connection.prepareStatement(sql, columnIndexes), sql);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		return new LoggingPreparedStatement(this, this.connection.prepareStatement(sql, columnNames), sql);
	}

	@Override
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		this.connection.releaseSavepoint(savepoint);
	}

	@Override
	public void rollback() throws SQLException {
		this.connection.rollback();
	}

	@Override
	public void rollback(Savepoint savepoint) throws SQLException {
		this.connection.rollback(savepoint);
	}

	@Override
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		this.connection.setAutoCommit(autoCommit);
	}

	@Override
	public void setCatalog(String catalog) throws SQLException {
		this.connection.setCatalog(catalog);
	}

	@Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		this.connection.setClientInfo(name, value);
	}

	@Override
	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		this.connection.setClientInfo(properties);
	}

	@Override
	public void setHoldability(int holdability) throws SQLException {
		this.connection.setHoldability(holdability);
	}

	@Override
	public void setReadOnly(boolean readOnly) throws SQLException {
		this.connection.setReadOnly(readOnly);
	}

	@Override
	public Savepoint setSavepoint() throws SQLException {
		return this.connection.setSavepoint();
	}

	@Override
	public Savepoint setSavepoint(String name) throws SQLException {
		return this.connection.setSavepoint(name);
	}

	@Override
	public void setTransactionIsolation(int level) throws SQLException {
		this.connection.setTransactionIsolation(level);
	}

	@Override
	public void setTypeMap(Map map) throws SQLException {
		this.connection.setTypeMap(map);
	}

	@Override
	public Object unwrap(Class iface) throws SQLException {
		return this.connection.unwrap(iface);
	}
}
