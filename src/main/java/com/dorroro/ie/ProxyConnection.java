package com.dorroro.ie;

import com.dorroro.db.DbManager;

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
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * The one connection that PagingDriver hands out. It holds no connection of its own: each thread's
 * calls go to a connection taken from DbManager on first use (inside a transaction, the
 * transaction's connection), and close gives it back through DbManager.closeConnection.
 */
public class ProxyConnection implements Connection {
	private final ThreadLocal target = new ThreadLocal();

	public ProxyConnection() {
	}

	private Connection connection() throws SQLException {
		Connection conn = (Connection) this.target.get();
		if (conn == null) {
			try {
				conn = DbManager.getConnection();
			} catch (SQLException e) {
				throw e;
			} catch (Exception e) {
				throw new SQLException(e);
			}
			this.target.set(conn);
		}
		return conn;
	}

	private Connection clientInfoConnection() throws SQLClientInfoException {
		try {
			return connection();
		} catch (SQLException e) {
			throw new SQLClientInfoException(e.getMessage(), null, e);
		}
	}

	@Override
	public void close() throws SQLException {
		Connection conn = (Connection) this.target.get();
		this.target.remove();
		DbManager.closeConnection(conn);
	}

	/**
	 * A thread that holds no connection sees this proxy as open: its next call takes a new one.
	 */
	@Override
	public boolean isClosed() throws SQLException {
		Connection conn = (Connection) this.target.get();
		return conn != null && conn.isClosed();
	}

	@Override
	public void setReadOnly(boolean arg0) throws SQLException {
		this.connection().setReadOnly(arg0);
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		return this.connection().isReadOnly();
	}

	@Override
	public void commit() throws SQLException {
		this.connection().commit();
	}

	@Override
	public boolean isValid(int arg0) throws SQLException {
		return this.connection().isValid(arg0);
	}

	@Override
	public void abort(Executor arg0) throws SQLException {
		this.connection().abort(arg0);
	}

	@Override
	public void rollback(Savepoint arg0) throws SQLException {
		this.connection().rollback(arg0);
	}

	@Override
	public void rollback() throws SQLException {
		this.connection().rollback();
	}

	@Override
	public Statement createStatement(int arg0, int arg1) throws SQLException {
		return this.connection().createStatement(arg0, arg1);
	}

	@Override
	public Statement createStatement() throws SQLException {
		return this.connection().createStatement();
	}

	@Override
	public Statement createStatement(int arg0, int arg1, int arg2) throws SQLException {
		return this.connection().createStatement(arg0, arg1, arg2);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0, int[] arg1) throws SQLException {
		return this.connection().prepareStatement(arg0, arg1);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0, int arg1, int arg2) throws SQLException {
		return this.connection().prepareStatement(arg0, arg1, arg2);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0, String[] arg1) throws SQLException {
		return this.connection().prepareStatement(arg0, arg1);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0, int arg1) throws SQLException {
		return this.connection().prepareStatement(arg0, arg1);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0, int arg1, int arg2, int arg3) throws SQLException {
		return this.connection().prepareStatement(arg0, arg1, arg2, arg3);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0) throws SQLException {
		return this.connection().prepareStatement(arg0);
	}

	@Override
	public CallableStatement prepareCall(String arg0) throws SQLException {
		return this.connection().prepareCall(arg0);
	}

	@Override
	public CallableStatement prepareCall(String arg0, int arg1, int arg2, int arg3) throws SQLException {
		return this.connection().prepareCall(arg0, arg1, arg2, arg3);
	}

	@Override
	public CallableStatement prepareCall(String arg0, int arg1, int arg2) throws SQLException {
		return this.connection().prepareCall(arg0, arg1, arg2);
	}

	@Override
	public String nativeSQL(String arg0) throws SQLException {
		return this.connection().nativeSQL(arg0);
	}

	@Override
	public void setAutoCommit(boolean arg0) throws SQLException {
		this.connection().setAutoCommit(arg0);
	}

	@Override
	public boolean getAutoCommit() throws SQLException {
		return this.connection().getAutoCommit();
	}

	@Override
	public DatabaseMetaData getMetaData() throws SQLException {
		return this.connection().getMetaData();
	}

	@Override
	public void setCatalog(String arg0) throws SQLException {
		this.connection().setCatalog(arg0);
	}

	@Override
	public String getCatalog() throws SQLException {
		return this.connection().getCatalog();
	}

	@Override
	public void setTransactionIsolation(int arg0) throws SQLException {
		this.connection().setTransactionIsolation(arg0);
	}

	@Override
	public int getTransactionIsolation() throws SQLException {
		return this.connection().getTransactionIsolation();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		return this.connection().getWarnings();
	}

	@Override
	public void clearWarnings() throws SQLException {
		this.connection().clearWarnings();
	}

	@Override
	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return this.connection().getTypeMap();
	}

	@Override
	public void setTypeMap(Map<String, Class<?>> arg0) throws SQLException {
		this.connection().setTypeMap(arg0);
	}

	@Override
	public void setHoldability(int arg0) throws SQLException {
		this.connection().setHoldability(arg0);
	}

	@Override
	public int getHoldability() throws SQLException {
		return this.connection().getHoldability();
	}

	@Override
	public Savepoint setSavepoint() throws SQLException {
		return this.connection().setSavepoint();
	}

	@Override
	public Savepoint setSavepoint(String arg0) throws SQLException {
		return this.connection().setSavepoint(arg0);
	}

	@Override
	public void releaseSavepoint(Savepoint arg0) throws SQLException {
		this.connection().releaseSavepoint(arg0);
	}

	@Override
	public Clob createClob() throws SQLException {
		return this.connection().createClob();
	}

	@Override
	public Blob createBlob() throws SQLException {
		return this.connection().createBlob();
	}

	@Override
	public NClob createNClob() throws SQLException {
		return this.connection().createNClob();
	}

	@Override
	public SQLXML createSQLXML() throws SQLException {
		return this.connection().createSQLXML();
	}

	@Override
	public void setClientInfo(Properties arg0) throws SQLClientInfoException {
		this.clientInfoConnection().setClientInfo(arg0);
	}

	@Override
	public void setClientInfo(String arg0, String arg1) throws SQLClientInfoException {
		this.clientInfoConnection().setClientInfo(arg0, arg1);
	}

	@Override
	public Properties getClientInfo() throws SQLException {
		return this.connection().getClientInfo();
	}

	@Override
	public String getClientInfo(String arg0) throws SQLException {
		return this.connection().getClientInfo(arg0);
	}

	@Override
	public Array createArrayOf(String arg0, Object[] arg1) throws SQLException {
		return this.connection().createArrayOf(arg0, arg1);
	}

	@Override
	public Struct createStruct(String arg0, Object[] arg1) throws SQLException {
		return this.connection().createStruct(arg0, arg1);
	}

	@Override
	public void setSchema(String arg0) throws SQLException {
		this.connection().setSchema(arg0);
	}

	@Override
	public String getSchema() throws SQLException {
		return this.connection().getSchema();
	}

	@Override
	public void setNetworkTimeout(Executor arg0, int arg1) throws SQLException {
		this.connection().setNetworkTimeout(arg0, arg1);
	}

	@Override
	public int getNetworkTimeout() throws SQLException {
		return this.connection().getNetworkTimeout();
	}

	@Override
	public <T> T unwrap(Class<T> arg0) throws SQLException {
		return this.connection().unwrap(arg0);
	}

	@Override
	public boolean isWrapperFor(Class<?> arg0) throws SQLException {
		return this.connection().isWrapperFor(arg0);
	}
}
