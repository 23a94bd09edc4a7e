package com.dorroro.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Wraps a driver PreparedStatement and forwards every call to it, the Statement part through
 * StatementWrapper. Its result sets come back wrapped the same way, and sql keeps the statement's
 * text for subclasses.
 */
public class PreparedStatementProxy extends StatementWrapper implements PreparedStatement {
	protected String sql = null;
	private PreparedStatement preparedStatement = null;

	public PreparedStatementProxy(Connection connection, PreparedStatement preparedStatement, String sql) {
		super(connection, preparedStatement);
		this.preparedStatement = preparedStatement;
		this.sql = sql;
	}

	@Override
	public ResultSet executeQuery() throws SQLException {
		try {
			return (ResultSet) ProxyDriver.resultSetProxyCtor.newInstance(new Object[]{this, this.preparedStatement.executeQuery()});
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new SQLException(e);
		}
	}

	@Override
	public boolean execute() throws SQLException {
		return this.preparedStatement.execute();
	}

	@Override
	public void setBoolean(int arg0, boolean arg1) throws SQLException {
		this.preparedStatement.setBoolean(arg0, arg1);
	}

	@Override
	public void setByte(int arg0, byte arg1) throws SQLException {
		this.preparedStatement.setByte(arg0, arg1);
	}

	@Override
	public void setShort(int arg0, short arg1) throws SQLException {
		this.preparedStatement.setShort(arg0, arg1);
	}

	@Override
	public void setInt(int arg0, int arg1) throws SQLException {
		this.preparedStatement.setInt(arg0, arg1);
	}

	@Override
	public void setLong(int arg0, long arg1) throws SQLException {
		this.preparedStatement.setLong(arg0, arg1);
	}

	@Override
	public void setFloat(int arg0, float arg1) throws SQLException {
		this.preparedStatement.setFloat(arg0, arg1);
	}

	@Override
	public void setDouble(int arg0, double arg1) throws SQLException {
		this.preparedStatement.setDouble(arg0, arg1);
	}

	@Override
	public void setURL(int arg0, URL arg1) throws SQLException {
		this.preparedStatement.setURL(arg0, arg1);
	}

	@Override
	public void setArray(int arg0, Array arg1) throws SQLException {
		this.preparedStatement.setArray(arg0, arg1);
	}

	@Override
	public void setTime(int arg0, Time arg1, Calendar arg2) throws SQLException {
		this.preparedStatement.setTime(arg0, arg1, arg2);
	}

	@Override
	public void setTime(int arg0, Time arg1) throws SQLException {
		this.preparedStatement.setTime(arg0, arg1);
	}

	@Override
	public void setDate(int arg0, Date arg1, Calendar arg2) throws SQLException {
		this.preparedStatement.setDate(arg0, arg1, arg2);
	}

	@Override
	public void setDate(int arg0, Date arg1) throws SQLException {
		this.preparedStatement.setDate(arg0, arg1);
	}

	@Override
	public int executeUpdate() throws SQLException {
		return this.preparedStatement.executeUpdate();
	}

	@Override
	public void setNull(int arg0, int arg1) throws SQLException {
		this.preparedStatement.setNull(arg0, arg1);
	}

	@Override
	public void setNull(int arg0, int arg1, String arg2) throws SQLException {
		this.preparedStatement.setNull(arg0, arg1, arg2);
	}

	@Override
	public void setBigDecimal(int arg0, BigDecimal arg1) throws SQLException {
		this.preparedStatement.setBigDecimal(arg0, arg1);
	}

	@Override
	public void setString(int arg0, String arg1) throws SQLException {
		this.preparedStatement.setString(arg0, arg1);
	}

	@Override
	public void setBytes(int arg0, byte[] arg1) throws SQLException {
		this.preparedStatement.setBytes(arg0, arg1);
	}

	@Override
	public void setTimestamp(int arg0, Timestamp arg1, Calendar arg2) throws SQLException {
		this.preparedStatement.setTimestamp(arg0, arg1, arg2);
	}

	@Override
	public void setTimestamp(int arg0, Timestamp arg1) throws SQLException {
		this.preparedStatement.setTimestamp(arg0, arg1);
	}

	@Override
	public void setAsciiStream(int arg0, InputStream arg1) throws SQLException {
		this.preparedStatement.setAsciiStream(arg0, arg1);
	}

	@Override
	public void setAsciiStream(int arg0, InputStream arg1, int arg2) throws SQLException {
		this.preparedStatement.setAsciiStream(arg0, arg1, arg2);
	}

	@Override
	public void setAsciiStream(int arg0, InputStream arg1, long arg2) throws SQLException {
		this.preparedStatement.setAsciiStream(arg0, arg1, arg2);
	}

	@Override
	public void setUnicodeStream(int arg0, InputStream arg1, int arg2) throws SQLException {
		this.preparedStatement.setUnicodeStream(arg0, arg1, arg2);
	}

	@Override
	public void setBinaryStream(int arg0, InputStream arg1) throws SQLException {
		this.preparedStatement.setBinaryStream(arg0, arg1);
	}

	@Override
	public void setBinaryStream(int arg0, InputStream arg1, long arg2) throws SQLException {
		this.preparedStatement.setBinaryStream(arg0, arg1, arg2);
	}

	@Override
	public void setBinaryStream(int arg0, InputStream arg1, int arg2) throws SQLException {
		this.preparedStatement.setBinaryStream(arg0, arg1, arg2);
	}

	@Override
	public void clearParameters() throws SQLException {
		this.preparedStatement.clearParameters();
	}

	@Override
	public void setObject(int arg0, Object arg1) throws SQLException {
		this.preparedStatement.setObject(arg0, arg1);
	}

	@Override
	public void setObject(int arg0, Object arg1, int arg2, int arg3) throws SQLException {
		this.preparedStatement.setObject(arg0, arg1, arg2, arg3);
	}

	@Override
	public void setObject(int arg0, Object arg1, int arg2) throws SQLException {
		this.preparedStatement.setObject(arg0, arg1, arg2);
	}

	@Override
	public void addBatch() throws SQLException {
		this.preparedStatement.addBatch();
	}

	@Override
	public void setCharacterStream(int arg0, Reader arg1, int arg2) throws SQLException {
		this.preparedStatement.setCharacterStream(arg0, arg1, arg2);
	}

	@Override
	public void setCharacterStream(int arg0, Reader arg1) throws SQLException {
		this.preparedStatement.setCharacterStream(arg0, arg1);
	}

	@Override
	public void setCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
		this.preparedStatement.setCharacterStream(arg0, arg1, arg2);
	}

	@Override
	public void setRef(int arg0, Ref arg1) throws SQLException {
		this.preparedStatement.setRef(arg0, arg1);
	}

	@Override
	public void setBlob(int arg0, Blob arg1) throws SQLException {
		this.preparedStatement.setBlob(arg0, arg1);
	}

	@Override
	public void setBlob(int arg0, InputStream arg1) throws SQLException {
		this.preparedStatement.setBlob(arg0, arg1);
	}

	@Override
	public void setBlob(int arg0, InputStream arg1, long arg2) throws SQLException {
		this.preparedStatement.setBlob(arg0, arg1, arg2);
	}

	@Override
	public void setClob(int arg0, Clob arg1) throws SQLException {
		this.preparedStatement.setClob(arg0, arg1);
	}

	@Override
	public void setClob(int arg0, Reader arg1, long arg2) throws SQLException {
		this.preparedStatement.setClob(arg0, arg1, arg2);
	}

	@Override
	public void setClob(int arg0, Reader arg1) throws SQLException {
		this.preparedStatement.setClob(arg0, arg1);
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		return this.preparedStatement.getMetaData();
	}

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		return this.preparedStatement.getParameterMetaData();
	}

	@Override
	public void setRowId(int arg0, RowId arg1) throws SQLException {
		this.preparedStatement.setRowId(arg0, arg1);
	}

	@Override
	public void setNString(int arg0, String arg1) throws SQLException {
		this.preparedStatement.setNString(arg0, arg1);
	}

	@Override
	public void setNCharacterStream(int arg0, Reader arg1) throws SQLException {
		this.preparedStatement.setNCharacterStream(arg0, arg1);
	}

	@Override
	public void setNCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
		this.preparedStatement.setNCharacterStream(arg0, arg1, arg2);
	}

	@Override
	public void setNClob(int arg0, Reader arg1, long arg2) throws SQLException {
		this.preparedStatement.setNClob(arg0, arg1, arg2);
	}

	@Override
	public void setNClob(int arg0, Reader arg1) throws SQLException {
		this.preparedStatement.setNClob(arg0, arg1);
	}

	@Override
	public void setNClob(int arg0, NClob arg1) throws SQLException {
		this.preparedStatement.setNClob(arg0, arg1);
	}

	@Override
	public void setSQLXML(int arg0, SQLXML arg1) throws SQLException {
		this.preparedStatement.setSQLXML(arg0, arg1);
	}
}
