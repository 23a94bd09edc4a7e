package com.dorroro.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * Wraps a driver Statement and forwards every call to it. Only result sets and getConnection
 * differ: result sets come back wrapped, and getConnection returns the connection given here
 * rather than the driver's.
 */
public class StatementWrapper implements Statement {
	private Connection connection = null;
	private Statement statement = null;
	
	/**
	 * Both arguments are stored as given. Every forwarding method needs statement to be non-null.
	 */
	public StatementWrapper(Connection connection, Statement statement){
		this.connection = connection;
		this.statement = statement;
	}

	public void closeOnCompletion() throws SQLException {
		this.statement.closeOnCompletion();
	}

	@Override
	public void addBatch(String arg0) throws SQLException {
		this.statement.addBatch(arg0);
	}

	public boolean isCloseOnCompletion() throws SQLException {
		return this.statement.isCloseOnCompletion();
	}

	@Override
	public void cancel() throws SQLException {
		this.statement.cancel();
	}

	@Override
	public void clearBatch() throws SQLException {
		this.statement.clearBatch();
	}

	@Override
	public void clearWarnings() throws SQLException {
		this.statement.clearWarnings();
	}

	@Override
	public void close() throws SQLException {
		this.statement.close();
	}

	@Override
	public boolean execute(String arg0) throws SQLException {
		return this.statement.execute(arg0);
	}

	@Override
	public boolean execute(String arg0, int arg1) throws SQLException {
		return this.statement.execute(arg0, arg1);
	}

	@Override
	public boolean execute(String arg0, int[] arg1) throws SQLException {
		return this.statement.execute(arg0, arg1);
	}

	@Override
	public boolean execute(String arg0, String[] arg1) throws SQLException {
		return this.statement.execute(arg0, arg1);
	}

	@Override
	public int[] executeBatch() throws SQLException {
		return this.statement.executeBatch();
	}

	@Override
	public ResultSet executeQuery(String arg0) throws SQLException {
		try {
			// The result set is wrapped through ProxyDriver.resultSetProxyCtor, with this wrapper
			// as the first argument. The driver call runs inside the try, so a driver SQLException
			// is rewrapped. The original is then the cause, and its SQLState and error code must
			// be read from getCause().
			return (ResultSet) ProxyDriver.resultSetProxyCtor.newInstance(new Object[]{this, this.statement.executeQuery(arg0)});
		} catch (Exception e) {
			throw new SQLException(e);
		}
	}

	@Override
	public int executeUpdate(String arg0) throws SQLException {
		return this.statement.executeUpdate(arg0);
	}

	@Override
	public int executeUpdate(String arg0, int arg1) throws SQLException {
		return this.statement.executeUpdate(arg0, arg1);
	}

	@Override
	public int executeUpdate(String arg0, int[] arg1) throws SQLException {
		return this.statement.executeUpdate(arg0, arg1);
	}

	@Override
	public int executeUpdate(String arg0, String[] arg1) throws SQLException {
		return this.statement.executeUpdate(arg0, arg1);
	}

	@Override
	public Connection getConnection() throws SQLException {
		// Returns the connection passed to the constructor, so callers stay on the wrapping layer
		// instead of reaching the driver's connection.
		return this.connection;
	}

	@Override
	public int getFetchDirection() throws SQLException {
		return this.statement.getFetchDirection();
	}

	@Override
	public int getFetchSize() throws SQLException {
		return this.statement.getFetchSize();
	}

	@Override
	public ResultSet getGeneratedKeys() throws SQLException {
		try {
			// Generated keys are wrapped the same way as executeQuery, and failures are rewrapped
			// the same way.
			return (ResultSet) ProxyDriver.resultSetProxyCtor.newInstance(new Object[]{this, this.statement.getGeneratedKeys()});
		} catch (Exception e) {
			throw new SQLException(e);
		}
	}

	@Override
	public int getMaxFieldSize() throws SQLException {
		return this.statement.getMaxFieldSize();
	}

	@Override
	public int getMaxRows() throws SQLException {
		return this.statement.getMaxRows();
	}

	@Override
	public boolean getMoreResults() throws SQLException {
		return this.statement.getMoreResults();
	}

	@Override
	public boolean getMoreResults(int arg0) throws SQLException {
		return this.statement.getMoreResults(arg0);
	}

	@Override
	public int getQueryTimeout() throws SQLException {
		return this.statement.getQueryTimeout();
	}

	@Override
	public ResultSet getResultSet() throws SQLException {
		try {
			ResultSet resultSet = this.statement.getResultSet();
			if (resultSet == null) {
				return null;
			}
			return (ResultSet) ProxyDriver.resultSetProxyCtor.newInstance(new Object[]{this, resultSet});
		} catch (Exception e) {
			throw new SQLException(e);
		}
	}

	@Override
	public int getResultSetConcurrency() throws SQLException {
		return this.statement.getResultSetConcurrency();
	}

	@Override
	public int getResultSetHoldability() throws SQLException {
		return this.statement.getResultSetHoldability();
	}

	@Override
	public int getResultSetType() throws SQLException {
		return this.statement.getResultSetType();
	}

	@Override
	public int getUpdateCount() throws SQLException {
		return this.statement.getUpdateCount();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		return this.statement.getWarnings();
	}

	@Override
	public boolean isClosed() throws SQLException {
		return this.statement.isClosed();
	}

	@Override
	public boolean isPoolable() throws SQLException {
		return this.statement.isPoolable();
	}

	@Override
	public boolean isWrapperFor(Class arg0) throws SQLException {
		// Answered by the inner statement, not by this class, so this wrapper's own type is not
		// reported here.
		return this.statement.isWrapperFor(arg0);
	}

	@Override
	public void setCursorName(String arg0) throws SQLException {
		this.statement.setCursorName(arg0);
	}

	@Override
	public void setEscapeProcessing(boolean arg0) throws SQLException {
		this.statement.setEscapeProcessing(arg0);
	}

	@Override
	public void setFetchDirection(int arg0) throws SQLException {
		this.statement.setFetchDirection(arg0);
	}

	@Override
	public void setFetchSize(int arg0) throws SQLException {
		this.statement.setFetchSize(arg0);
	}

	@Override
	public void setMaxFieldSize(int arg0) throws SQLException {
		this.statement.setMaxFieldSize(arg0);
	}

	@Override
	public void setMaxRows(int arg0) throws SQLException {
		this.statement.setMaxRows(arg0);
	}

	@Override
	public void setPoolable(boolean arg0) throws SQLException {
		this.statement.setPoolable(arg0);
	}

	@Override
	public void setQueryTimeout(int arg0) throws SQLException {
		this.statement.setQueryTimeout(arg0);
	}

	@Override
	public Object unwrap(Class arg0) throws SQLException {
		// Unwraps from the inner statement, so this never returns this wrapper.
		return this.statement.unwrap(arg0);
	}
}
