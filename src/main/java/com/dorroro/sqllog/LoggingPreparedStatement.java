/*
 * Wraps a prepared statement so that each bound parameter goes to the superclass and is also kept
 * in an ordered map. When the statement is executed, SqlLogger.logSql sees the SQL and those
 * values. Each setter calls the superclass first and records the value only after that call
 * returns, so a value rejected with an exception is never recorded. On execute or executeUpdate
 * the logger's answer decides whether the target runs at all. Recorded values stay across
 * executions until they are cleared or overwritten.
 */
package com.dorroro.sqllog;

import com.dorroro.db.SqlTypeValue;
import com.dorroro.jdbc.PreparedStatementProxy;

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
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

/**
 * Proxy that records every bound parameter value by its index, so SqlLogger.logSql receives the
 * statement's arguments before the target runs.
 */
public class LoggingPreparedStatement
  extends PreparedStatementProxy
{
	/**
	 * Holds values by parameterIndex, in index order. Setting the same index again replaces its
	 * value, as the target does; clearParameters empties it.
	 */
	private Map params = new TreeMap();
	
	public LoggingPreparedStatement(Connection conn,PreparedStatement targetStatement,String sql) {
		super(conn,targetStatement,sql);
	}
	
	/**
	 * The array given to the logger holds only the indexes that were set, in ascending order; with
	 * indexes 1 and 3 set it has two entries, so a skipped index leaves no gap. A result of -1
	 * runs the target; any other result skips it and returns false, which JDBC reads as no result
	 * set.
	 */
	@Override
	public boolean execute() throws SQLException {
		if(SqlLogger.logSql(sql,params.values().toArray()) == -1){
			return super.execute();
		}else{
			return false;
		}		
	}

	@Override
	public int executeUpdate() throws SQLException {
		// Any result other than -1 is returned as the update count in place of running the target,
		// so the logger's number is what callers see.
		int result = SqlLogger.logSql(sql,params.values().toArray());
		if(result == -1){
			return super.executeUpdate();
		}else{
			return result;
		}
	}

	@Override
	public void clearParameters() throws SQLException {
		// Both sides are cleared so the next execution does not log values from an earlier
		// binding.
		super.clearParameters();
		params.clear();
	}

	@Override
	public void setArray(int parameterIndex, Array x) throws SQLException {
		super.setArray(parameterIndex, x);
		// The int index is boxed to an Integer key, which the TreeMap orders numerically.
		params.put(parameterIndex, x);
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x)
			throws SQLException {
		super.setAsciiStream(parameterIndex, x);
		// Streams and readers are recorded as the same objects handed to the superclass, not as
		// their contents, and the length argument is not recorded.
		params.put(parameterIndex, x);
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, int length)
			throws SQLException {
		super.setAsciiStream(parameterIndex, x, length);
		params.put(parameterIndex, x);
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, long length)
			throws SQLException {
		super.setAsciiStream(parameterIndex, x, length);
		params.put(parameterIndex, x);
	}

	@Override
	public void setBigDecimal(int parameterIndex, BigDecimal x)
			throws SQLException {
		super.setBigDecimal(parameterIndex, x);
		params.put(parameterIndex, x);
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x)
			throws SQLException {
		super.setBinaryStream(parameterIndex, x);
		params.put(parameterIndex, x);
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, int length)
			throws SQLException {
		super.setBinaryStream(parameterIndex, x, length);
		params.put(parameterIndex, x);
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, long length)
			throws SQLException {
		super.setBinaryStream(parameterIndex, x, length);
		params.put(parameterIndex, x);
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream)
			throws SQLException {
		super.setBlob(parameterIndex, inputStream);
		params.put(parameterIndex, inputStream);
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream, long length)
			throws SQLException {
		super.setBlob(parameterIndex, inputStream, length);
		params.put(parameterIndex, inputStream);
	}

	@Override
	public void setBlob(int parameterIndex, Blob x) throws SQLException {
		super.setBlob(parameterIndex, x);
		params.put(parameterIndex, x);
	}

	@Override
	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		super.setBoolean(parameterIndex, x);
		// Primitives are boxed so the map holds objects the logger can read like any other value.
		params.put(parameterIndex, Boolean.valueOf(x));
	}

	@Override
	public void setByte(int parameterIndex, byte x) throws SQLException {
		super.setByte(parameterIndex, x);
		params.put(parameterIndex, Byte.valueOf(x));
	}

	@Override
	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		super.setBytes(parameterIndex, x);
		// The array reference itself is stored, so later changes to the caller's array show in the
		// logged value.
		params.put(parameterIndex, x);
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader)
			throws SQLException {
		super.setCharacterStream(parameterIndex, reader);
		params.put(parameterIndex, reader);
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader, int length)
			throws SQLException {
		super.setCharacterStream(parameterIndex, reader, length);
		params.put(parameterIndex, reader);
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader,
			long length) throws SQLException {
		super.setCharacterStream(parameterIndex, reader, length);
		params.put(parameterIndex, reader);
	}

	@Override
	public void setClob(int parameterIndex, Reader reader) throws SQLException {
		super.setClob(parameterIndex, reader);
		params.put(parameterIndex, reader);
	}

	@Override
	public void setClob(int parameterIndex, Reader reader, long length)
			throws SQLException {
		super.setClob(parameterIndex, reader, length);
		params.put(parameterIndex, reader);
	}

	@Override
	public void setClob(int parameterIndex, Clob x) throws SQLException {
		super.setClob(parameterIndex, x);
		params.put(parameterIndex, x);
	}

	@Override
	public void setDate(int parameterIndex, Date x) throws SQLException {
		super.setDate(parameterIndex, x);
		params.put(parameterIndex, x);
	}

	@Override
	public void setDate(int parameterIndex, Date x, Calendar cal)
			throws SQLException {
		super.setDate(parameterIndex, x, cal);
		// Only the date is recorded; the Calendar goes to the superclass alone.
		params.put(parameterIndex, x);
	}

	@Override
	public void setDouble(int parameterIndex, double x) throws SQLException {
		super.setDouble(parameterIndex, x);
		params.put(parameterIndex, Double.valueOf(x));
	}

	@Override
	public void setFloat(int parameterIndex, float x) throws SQLException {
		super.setFloat(parameterIndex, x);
		params.put(parameterIndex, Float.valueOf(x));
	}

	@Override
	public void setInt(int parameterIndex, int x) throws SQLException {
		super.setInt(parameterIndex, x);
		params.put(parameterIndex, Integer.valueOf(x));
	}

	@Override
	public void setLong(int parameterIndex, long x) throws SQLException {
		super.setLong(parameterIndex, x);
		params.put(parameterIndex, Long.valueOf(x));
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value)
			throws SQLException {
		super.setNCharacterStream(parameterIndex, value);
		params.put(parameterIndex, value);
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value,
			long length) throws SQLException {
		super.setNCharacterStream(parameterIndex, value, length);
		params.put(parameterIndex, value);
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader)
			throws SQLException {
		super.setNClob(parameterIndex, reader);
		params.put(parameterIndex, reader);
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader, long length)
			throws SQLException {
		super.setNClob(parameterIndex, reader, length);
		params.put(parameterIndex, reader);
	}

	@Override
	public void setNClob(int parameterIndex, NClob value) throws SQLException {
		super.setNClob(parameterIndex, value);
		params.put(parameterIndex, value);
	}

	@Override
	public void setNString(int parameterIndex, String value)
			throws SQLException {
		super.setNString(parameterIndex, value);
		params.put(parameterIndex, value);
	}

	@Override
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		super.setNull(parameterIndex, sqlType);
		// A null is recorded as the value SqlTypeValue.ofType makes from the type code, not as a
		// bare null.
		params.put(parameterIndex, SqlTypeValue.ofType(sqlType));
	}

	@Override
	public void setNull(int parameterIndex, int sqlType, String typeName)
			throws SQLException {
		super.setNull(parameterIndex, sqlType, typeName);
		// The typeName argument reaches only the superclass; the recorded value is built from the
		// type code alone.
		params.put(parameterIndex, SqlTypeValue.ofType(sqlType));
	}

	@Override
	public void setObject(int parameterIndex, Object x) throws SQLException {
		super.setObject(parameterIndex, x);
		params.put(parameterIndex, x);
	}

	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType)
			throws SQLException {
		super.setObject(parameterIndex, x, targetSqlType);
		// The target SQL type, and the scale in the next overload, go only to the superclass; the
		// map keeps just the object.
		params.put(parameterIndex, x);
	}

	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType,
			int scale) throws SQLException {
		super.setObject(parameterIndex, x, targetSqlType, scale);
		params.put(parameterIndex, x);
	}

	@Override
	public void setRef(int parameterIndex, Ref x) throws SQLException {
		super.setRef(parameterIndex, x);
		params.put(parameterIndex, x);
	}

	@Override
	public void setRowId(int parameterIndex, RowId x) throws SQLException {
		super.setRowId(parameterIndex, x);
		params.put(parameterIndex, x);
	}

	@Override
	public void setSQLXML(int parameterIndex, SQLXML xmlObject)
			throws SQLException {
		super.setSQLXML(parameterIndex, xmlObject);
		params.put(parameterIndex, xmlObject);
	}

	@Override
	public void setShort(int parameterIndex, short x) throws SQLException {
		super.setShort(parameterIndex, x);
		params.put(parameterIndex, Short.valueOf(x));
	}

	@Override
	public void setString(int parameterIndex, String x) throws SQLException {
		super.setString(parameterIndex, x);
		params.put(parameterIndex, x);
	}

	@Override
	public void setTime(int parameterIndex, Time x) throws SQLException {
		super.setTime(parameterIndex, x);
		params.put(parameterIndex, x);
	}

	@Override
	public void setTime(int parameterIndex, Time x, Calendar cal)
			throws SQLException {
		super.setTime(parameterIndex, x, cal);
		params.put(parameterIndex, x);
	}

	@Override
	public void setTimestamp(int parameterIndex, Timestamp x)
			throws SQLException {
		super.setTimestamp(parameterIndex, x);
		params.put(parameterIndex, x);
	}

	@Override
	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal)
			throws SQLException {
		super.setTimestamp(parameterIndex, x, cal);
		// Here too the Calendar reaches only the superclass.
		params.put(parameterIndex, x);
	}

	@Override
	public void setURL(int parameterIndex, URL x) throws SQLException {
		super.setURL(parameterIndex, x);
		params.put(parameterIndex, x);
	}
	
}
