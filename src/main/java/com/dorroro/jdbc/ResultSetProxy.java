package com.dorroro.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Wraps a driver ResultSet for the statement wrappers and forwards every call to it. Only
 * getStatement differs: it returns the wrapping statement given here, so closing through it stays
 * on the wrapping layer.
 */
public class ResultSetProxy implements ResultSet {
	private Statement statement = null;
	private ResultSet resultSet = null;

	public ResultSetProxy(Statement statement, ResultSet resultSet) {
		this.statement = statement;
		this.resultSet = resultSet;
	}

	@Override
	public Statement getStatement() throws SQLException {
		return this.statement;
	}

	@Override
	public void updateBytes(int arg0, byte[] arg1) throws SQLException {
		this.resultSet.updateBytes(arg0, arg1);
	}

	@Override
	public void updateBytes(String arg0, byte[] arg1) throws SQLException {
		this.resultSet.updateBytes(arg0, arg1);
	}

	@Override
	public boolean getBoolean(String arg0) throws SQLException {
		return this.resultSet.getBoolean(arg0);
	}

	@Override
	public boolean getBoolean(int arg0) throws SQLException {
		return this.resultSet.getBoolean(arg0);
	}

	@Override
	public byte getByte(String arg0) throws SQLException {
		return this.resultSet.getByte(arg0);
	}

	@Override
	public byte getByte(int arg0) throws SQLException {
		return this.resultSet.getByte(arg0);
	}

	@Override
	public short getShort(String arg0) throws SQLException {
		return this.resultSet.getShort(arg0);
	}

	@Override
	public short getShort(int arg0) throws SQLException {
		return this.resultSet.getShort(arg0);
	}

	@Override
	public int getInt(int arg0) throws SQLException {
		return this.resultSet.getInt(arg0);
	}

	@Override
	public int getInt(String arg0) throws SQLException {
		return this.resultSet.getInt(arg0);
	}

	@Override
	public long getLong(String arg0) throws SQLException {
		return this.resultSet.getLong(arg0);
	}

	@Override
	public long getLong(int arg0) throws SQLException {
		return this.resultSet.getLong(arg0);
	}

	@Override
	public float getFloat(String arg0) throws SQLException {
		return this.resultSet.getFloat(arg0);
	}

	@Override
	public float getFloat(int arg0) throws SQLException {
		return this.resultSet.getFloat(arg0);
	}

	@Override
	public double getDouble(int arg0) throws SQLException {
		return this.resultSet.getDouble(arg0);
	}

	@Override
	public double getDouble(String arg0) throws SQLException {
		return this.resultSet.getDouble(arg0);
	}

	@Override
	public byte[] getBytes(String arg0) throws SQLException {
		return this.resultSet.getBytes(arg0);
	}

	@Override
	public byte[] getBytes(int arg0) throws SQLException {
		return this.resultSet.getBytes(arg0);
	}

	@Override
	public boolean next() throws SQLException {
		return this.resultSet.next();
	}

	@Override
	public boolean last() throws SQLException {
		return this.resultSet.last();
	}

	@Override
	public boolean first() throws SQLException {
		return this.resultSet.first();
	}

	@Override
	public void close() throws SQLException {
		this.resultSet.close();
	}

	@Override
	public int getType() throws SQLException {
		return this.resultSet.getType();
	}

	@Override
	public Object getObject(int arg0) throws SQLException {
		return this.resultSet.getObject(arg0);
	}

	@Override
	public Object getObject(String arg0) throws SQLException {
		return this.resultSet.getObject(arg0);
	}

	@Override
	public <T> T getObject(String arg0, Class<T> arg1) throws SQLException {
		return this.resultSet.getObject(arg0, arg1);
	}

	@Override
	public Object getObject(int arg0, Map<String, Class<?>> arg1) throws SQLException {
		return this.resultSet.getObject(arg0, arg1);
	}

	@Override
	public Object getObject(String arg0, Map<String, Class<?>> arg1) throws SQLException {
		return this.resultSet.getObject(arg0, arg1);
	}

	@Override
	public <T> T getObject(int arg0, Class<T> arg1) throws SQLException {
		return this.resultSet.getObject(arg0, arg1);
	}

	@Override
	public Ref getRef(int arg0) throws SQLException {
		return this.resultSet.getRef(arg0);
	}

	@Override
	public Ref getRef(String arg0) throws SQLException {
		return this.resultSet.getRef(arg0);
	}

	@Override
	public boolean previous() throws SQLException {
		return this.resultSet.previous();
	}

	@Override
	public Array getArray(String arg0) throws SQLException {
		return this.resultSet.getArray(arg0);
	}

	@Override
	public Array getArray(int arg0) throws SQLException {
		return this.resultSet.getArray(arg0);
	}

	@Override
	public boolean absolute(int arg0) throws SQLException {
		return this.resultSet.absolute(arg0);
	}

	@Override
	public Timestamp getTimestamp(int arg0, Calendar arg1) throws SQLException {
		return this.resultSet.getTimestamp(arg0, arg1);
	}

	@Override
	public Timestamp getTimestamp(int arg0) throws SQLException {
		return this.resultSet.getTimestamp(arg0);
	}

	@Override
	public Timestamp getTimestamp(String arg0, Calendar arg1) throws SQLException {
		return this.resultSet.getTimestamp(arg0, arg1);
	}

	@Override
	public Timestamp getTimestamp(String arg0) throws SQLException {
		return this.resultSet.getTimestamp(arg0);
	}

	@Override
	public String getString(String arg0) throws SQLException {
		return this.resultSet.getString(arg0);
	}

	@Override
	public String getString(int arg0) throws SQLException {
		return this.resultSet.getString(arg0);
	}

	@Override
	public BigDecimal getBigDecimal(int arg0) throws SQLException {
		return this.resultSet.getBigDecimal(arg0);
	}

	@Override
	public BigDecimal getBigDecimal(String arg0) throws SQLException {
		return this.resultSet.getBigDecimal(arg0);
	}

	@Override
	public BigDecimal getBigDecimal(int arg0, int arg1) throws SQLException {
		return this.resultSet.getBigDecimal(arg0, arg1);
	}

	@Override
	public BigDecimal getBigDecimal(String arg0, int arg1) throws SQLException {
		return this.resultSet.getBigDecimal(arg0, arg1);
	}

	@Override
	public Time getTime(int arg0) throws SQLException {
		return this.resultSet.getTime(arg0);
	}

	@Override
	public Time getTime(String arg0) throws SQLException {
		return this.resultSet.getTime(arg0);
	}

	@Override
	public Time getTime(String arg0, Calendar arg1) throws SQLException {
		return this.resultSet.getTime(arg0, arg1);
	}

	@Override
	public Time getTime(int arg0, Calendar arg1) throws SQLException {
		return this.resultSet.getTime(arg0, arg1);
	}

	@Override
	public void updateTime(String arg0, Time arg1) throws SQLException {
		this.resultSet.updateTime(arg0, arg1);
	}

	@Override
	public void updateTime(int arg0, Time arg1) throws SQLException {
		this.resultSet.updateTime(arg0, arg1);
	}

	@Override
	public Date getDate(int arg0, Calendar arg1) throws SQLException {
		return this.resultSet.getDate(arg0, arg1);
	}

	@Override
	public Date getDate(String arg0, Calendar arg1) throws SQLException {
		return this.resultSet.getDate(arg0, arg1);
	}

	@Override
	public Date getDate(String arg0) throws SQLException {
		return this.resultSet.getDate(arg0);
	}

	@Override
	public Date getDate(int arg0) throws SQLException {
		return this.resultSet.getDate(arg0);
	}

	@Override
	public URL getURL(String arg0) throws SQLException {
		return this.resultSet.getURL(arg0);
	}

	@Override
	public URL getURL(int arg0) throws SQLException {
		return this.resultSet.getURL(arg0);
	}

	@Override
	public boolean relative(int arg0) throws SQLException {
		return this.resultSet.relative(arg0);
	}

	@Override
	public boolean isFirst() throws SQLException {
		return this.resultSet.isFirst();
	}

	@Override
	public boolean wasNull() throws SQLException {
		return this.resultSet.wasNull();
	}

	@Override
	public InputStream getAsciiStream(int arg0) throws SQLException {
		return this.resultSet.getAsciiStream(arg0);
	}

	@Override
	public InputStream getAsciiStream(String arg0) throws SQLException {
		return this.resultSet.getAsciiStream(arg0);
	}

	@Override
	public InputStream getUnicodeStream(int arg0) throws SQLException {
		return this.resultSet.getUnicodeStream(arg0);
	}

	@Override
	public InputStream getUnicodeStream(String arg0) throws SQLException {
		return this.resultSet.getUnicodeStream(arg0);
	}

	@Override
	public InputStream getBinaryStream(int arg0) throws SQLException {
		return this.resultSet.getBinaryStream(arg0);
	}

	@Override
	public InputStream getBinaryStream(String arg0) throws SQLException {
		return this.resultSet.getBinaryStream(arg0);
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		return this.resultSet.getWarnings();
	}

	@Override
	public void clearWarnings() throws SQLException {
		this.resultSet.clearWarnings();
	}

	@Override
	public String getCursorName() throws SQLException {
		return this.resultSet.getCursorName();
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		return this.resultSet.getMetaData();
	}

	@Override
	public int findColumn(String arg0) throws SQLException {
		return this.resultSet.findColumn(arg0);
	}

	@Override
	public Reader getCharacterStream(String arg0) throws SQLException {
		return this.resultSet.getCharacterStream(arg0);
	}

	@Override
	public Reader getCharacterStream(int arg0) throws SQLException {
		return this.resultSet.getCharacterStream(arg0);
	}

	@Override
	public boolean isBeforeFirst() throws SQLException {
		return this.resultSet.isBeforeFirst();
	}

	@Override
	public boolean isAfterLast() throws SQLException {
		return this.resultSet.isAfterLast();
	}

	@Override
	public boolean isLast() throws SQLException {
		return this.resultSet.isLast();
	}

	@Override
	public void beforeFirst() throws SQLException {
		this.resultSet.beforeFirst();
	}

	@Override
	public void afterLast() throws SQLException {
		this.resultSet.afterLast();
	}

	@Override
	public int getRow() throws SQLException {
		return this.resultSet.getRow();
	}

	@Override
	public void setFetchDirection(int arg0) throws SQLException {
		this.resultSet.setFetchDirection(arg0);
	}

	@Override
	public int getFetchDirection() throws SQLException {
		return this.resultSet.getFetchDirection();
	}

	@Override
	public void setFetchSize(int arg0) throws SQLException {
		this.resultSet.setFetchSize(arg0);
	}

	@Override
	public int getFetchSize() throws SQLException {
		return this.resultSet.getFetchSize();
	}

	@Override
	public int getConcurrency() throws SQLException {
		return this.resultSet.getConcurrency();
	}

	@Override
	public boolean rowUpdated() throws SQLException {
		return this.resultSet.rowUpdated();
	}

	@Override
	public boolean rowInserted() throws SQLException {
		return this.resultSet.rowInserted();
	}

	@Override
	public boolean rowDeleted() throws SQLException {
		return this.resultSet.rowDeleted();
	}

	@Override
	public void updateNull(int arg0) throws SQLException {
		this.resultSet.updateNull(arg0);
	}

	@Override
	public void updateNull(String arg0) throws SQLException {
		this.resultSet.updateNull(arg0);
	}

	@Override
	public void updateBoolean(String arg0, boolean arg1) throws SQLException {
		this.resultSet.updateBoolean(arg0, arg1);
	}

	@Override
	public void updateBoolean(int arg0, boolean arg1) throws SQLException {
		this.resultSet.updateBoolean(arg0, arg1);
	}

	@Override
	public void updateByte(int arg0, byte arg1) throws SQLException {
		this.resultSet.updateByte(arg0, arg1);
	}

	@Override
	public void updateByte(String arg0, byte arg1) throws SQLException {
		this.resultSet.updateByte(arg0, arg1);
	}

	@Override
	public void updateShort(int arg0, short arg1) throws SQLException {
		this.resultSet.updateShort(arg0, arg1);
	}

	@Override
	public void updateShort(String arg0, short arg1) throws SQLException {
		this.resultSet.updateShort(arg0, arg1);
	}

	@Override
	public void updateInt(String arg0, int arg1) throws SQLException {
		this.resultSet.updateInt(arg0, arg1);
	}

	@Override
	public void updateInt(int arg0, int arg1) throws SQLException {
		this.resultSet.updateInt(arg0, arg1);
	}

	@Override
	public void updateLong(String arg0, long arg1) throws SQLException {
		this.resultSet.updateLong(arg0, arg1);
	}

	@Override
	public void updateLong(int arg0, long arg1) throws SQLException {
		this.resultSet.updateLong(arg0, arg1);
	}

	@Override
	public void updateFloat(int arg0, float arg1) throws SQLException {
		this.resultSet.updateFloat(arg0, arg1);
	}

	@Override
	public void updateFloat(String arg0, float arg1) throws SQLException {
		this.resultSet.updateFloat(arg0, arg1);
	}

	@Override
	public void updateDouble(int arg0, double arg1) throws SQLException {
		this.resultSet.updateDouble(arg0, arg1);
	}

	@Override
	public void updateDouble(String arg0, double arg1) throws SQLException {
		this.resultSet.updateDouble(arg0, arg1);
	}

	@Override
	public void updateBigDecimal(int arg0, BigDecimal arg1) throws SQLException {
		this.resultSet.updateBigDecimal(arg0, arg1);
	}

	@Override
	public void updateBigDecimal(String arg0, BigDecimal arg1) throws SQLException {
		this.resultSet.updateBigDecimal(arg0, arg1);
	}

	@Override
	public void updateString(String arg0, String arg1) throws SQLException {
		this.resultSet.updateString(arg0, arg1);
	}

	@Override
	public void updateString(int arg0, String arg1) throws SQLException {
		this.resultSet.updateString(arg0, arg1);
	}

	@Override
	public void updateDate(String arg0, Date arg1) throws SQLException {
		this.resultSet.updateDate(arg0, arg1);
	}

	@Override
	public void updateDate(int arg0, Date arg1) throws SQLException {
		this.resultSet.updateDate(arg0, arg1);
	}

	@Override
	public void updateTimestamp(String arg0, Timestamp arg1) throws SQLException {
		this.resultSet.updateTimestamp(arg0, arg1);
	}

	@Override
	public void updateTimestamp(int arg0, Timestamp arg1) throws SQLException {
		this.resultSet.updateTimestamp(arg0, arg1);
	}

	@Override
	public void updateAsciiStream(String arg0, InputStream arg1, int arg2) throws SQLException {
		this.resultSet.updateAsciiStream(arg0, arg1, arg2);
	}

	@Override
	public void updateAsciiStream(int arg0, InputStream arg1, long arg2) throws SQLException {
		this.resultSet.updateAsciiStream(arg0, arg1, arg2);
	}

	@Override
	public void updateAsciiStream(String arg0, InputStream arg1, long arg2) throws SQLException {
		this.resultSet.updateAsciiStream(arg0, arg1, arg2);
	}

	@Override
	public void updateAsciiStream(int arg0, InputStream arg1, int arg2) throws SQLException {
		this.resultSet.updateAsciiStream(arg0, arg1, arg2);
	}

	@Override
	public void updateAsciiStream(String arg0, InputStream arg1) throws SQLException {
		this.resultSet.updateAsciiStream(arg0, arg1);
	}

	@Override
	public void updateAsciiStream(int arg0, InputStream arg1) throws SQLException {
		this.resultSet.updateAsciiStream(arg0, arg1);
	}

	@Override
	public void updateBinaryStream(String arg0, InputStream arg1, long arg2) throws SQLException {
		this.resultSet.updateBinaryStream(arg0, arg1, arg2);
	}

	@Override
	public void updateBinaryStream(int arg0, InputStream arg1) throws SQLException {
		this.resultSet.updateBinaryStream(arg0, arg1);
	}

	@Override
	public void updateBinaryStream(int arg0, InputStream arg1, int arg2) throws SQLException {
		this.resultSet.updateBinaryStream(arg0, arg1, arg2);
	}

	@Override
	public void updateBinaryStream(int arg0, InputStream arg1, long arg2) throws SQLException {
		this.resultSet.updateBinaryStream(arg0, arg1, arg2);
	}

	@Override
	public void updateBinaryStream(String arg0, InputStream arg1) throws SQLException {
		this.resultSet.updateBinaryStream(arg0, arg1);
	}

	@Override
	public void updateBinaryStream(String arg0, InputStream arg1, int arg2) throws SQLException {
		this.resultSet.updateBinaryStream(arg0, arg1, arg2);
	}

	@Override
	public void updateCharacterStream(int arg0, Reader arg1, int arg2) throws SQLException {
		this.resultSet.updateCharacterStream(arg0, arg1, arg2);
	}

	@Override
	public void updateCharacterStream(int arg0, Reader arg1) throws SQLException {
		this.resultSet.updateCharacterStream(arg0, arg1);
	}

	@Override
	public void updateCharacterStream(String arg0, Reader arg1, int arg2) throws SQLException {
		this.resultSet.updateCharacterStream(arg0, arg1, arg2);
	}

	@Override
	public void updateCharacterStream(String arg0, Reader arg1, long arg2) throws SQLException {
		this.resultSet.updateCharacterStream(arg0, arg1, arg2);
	}

	@Override
	public void updateCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
		this.resultSet.updateCharacterStream(arg0, arg1, arg2);
	}

	@Override
	public void updateCharacterStream(String arg0, Reader arg1) throws SQLException {
		this.resultSet.updateCharacterStream(arg0, arg1);
	}

	@Override
	public void updateObject(String arg0, Object arg1, int arg2) throws SQLException {
		this.resultSet.updateObject(arg0, arg1, arg2);
	}

	@Override
	public void updateObject(int arg0, Object arg1) throws SQLException {
		this.resultSet.updateObject(arg0, arg1);
	}

	@Override
	public void updateObject(int arg0, Object arg1, int arg2) throws SQLException {
		this.resultSet.updateObject(arg0, arg1, arg2);
	}

	@Override
	public void updateObject(String arg0, Object arg1) throws SQLException {
		this.resultSet.updateObject(arg0, arg1);
	}

	@Override
	public void insertRow() throws SQLException {
		this.resultSet.insertRow();
	}

	@Override
	public void updateRow() throws SQLException {
		this.resultSet.updateRow();
	}

	@Override
	public void deleteRow() throws SQLException {
		this.resultSet.deleteRow();
	}

	@Override
	public void refreshRow() throws SQLException {
		this.resultSet.refreshRow();
	}

	@Override
	public void cancelRowUpdates() throws SQLException {
		this.resultSet.cancelRowUpdates();
	}

	@Override
	public void moveToInsertRow() throws SQLException {
		this.resultSet.moveToInsertRow();
	}

	@Override
	public void moveToCurrentRow() throws SQLException {
		this.resultSet.moveToCurrentRow();
	}

	@Override
	public Blob getBlob(String arg0) throws SQLException {
		return this.resultSet.getBlob(arg0);
	}

	@Override
	public Blob getBlob(int arg0) throws SQLException {
		return this.resultSet.getBlob(arg0);
	}

	@Override
	public Clob getClob(int arg0) throws SQLException {
		return this.resultSet.getClob(arg0);
	}

	@Override
	public Clob getClob(String arg0) throws SQLException {
		return this.resultSet.getClob(arg0);
	}

	@Override
	public void updateRef(int arg0, Ref arg1) throws SQLException {
		this.resultSet.updateRef(arg0, arg1);
	}

	@Override
	public void updateRef(String arg0, Ref arg1) throws SQLException {
		this.resultSet.updateRef(arg0, arg1);
	}

	@Override
	public void updateBlob(int arg0, Blob arg1) throws SQLException {
		this.resultSet.updateBlob(arg0, arg1);
	}

	@Override
	public void updateBlob(String arg0, InputStream arg1) throws SQLException {
		this.resultSet.updateBlob(arg0, arg1);
	}

	@Override
	public void updateBlob(int arg0, InputStream arg1) throws SQLException {
		this.resultSet.updateBlob(arg0, arg1);
	}

	@Override
	public void updateBlob(int arg0, InputStream arg1, long arg2) throws SQLException {
		this.resultSet.updateBlob(arg0, arg1, arg2);
	}

	@Override
	public void updateBlob(String arg0, InputStream arg1, long arg2) throws SQLException {
		this.resultSet.updateBlob(arg0, arg1, arg2);
	}

	@Override
	public void updateBlob(String arg0, Blob arg1) throws SQLException {
		this.resultSet.updateBlob(arg0, arg1);
	}

	@Override
	public void updateClob(int arg0, Clob arg1) throws SQLException {
		this.resultSet.updateClob(arg0, arg1);
	}

	@Override
	public void updateClob(String arg0, Reader arg1, long arg2) throws SQLException {
		this.resultSet.updateClob(arg0, arg1, arg2);
	}

	@Override
	public void updateClob(String arg0, Clob arg1) throws SQLException {
		this.resultSet.updateClob(arg0, arg1);
	}

	@Override
	public void updateClob(int arg0, Reader arg1, long arg2) throws SQLException {
		this.resultSet.updateClob(arg0, arg1, arg2);
	}

	@Override
	public void updateClob(String arg0, Reader arg1) throws SQLException {
		this.resultSet.updateClob(arg0, arg1);
	}

	@Override
	public void updateClob(int arg0, Reader arg1) throws SQLException {
		this.resultSet.updateClob(arg0, arg1);
	}

	@Override
	public void updateArray(int arg0, Array arg1) throws SQLException {
		this.resultSet.updateArray(arg0, arg1);
	}

	@Override
	public void updateArray(String arg0, Array arg1) throws SQLException {
		this.resultSet.updateArray(arg0, arg1);
	}

	@Override
	public RowId getRowId(int arg0) throws SQLException {
		return this.resultSet.getRowId(arg0);
	}

	@Override
	public RowId getRowId(String arg0) throws SQLException {
		return this.resultSet.getRowId(arg0);
	}

	@Override
	public void updateRowId(String arg0, RowId arg1) throws SQLException {
		this.resultSet.updateRowId(arg0, arg1);
	}

	@Override
	public void updateRowId(int arg0, RowId arg1) throws SQLException {
		this.resultSet.updateRowId(arg0, arg1);
	}

	@Override
	public int getHoldability() throws SQLException {
		return this.resultSet.getHoldability();
	}

	@Override
	public void updateNString(int arg0, String arg1) throws SQLException {
		this.resultSet.updateNString(arg0, arg1);
	}

	@Override
	public void updateNString(String arg0, String arg1) throws SQLException {
		this.resultSet.updateNString(arg0, arg1);
	}

	@Override
	public void updateNClob(int arg0, Reader arg1) throws SQLException {
		this.resultSet.updateNClob(arg0, arg1);
	}

	@Override
	public void updateNClob(String arg0, Reader arg1) throws SQLException {
		this.resultSet.updateNClob(arg0, arg1);
	}

	@Override
	public void updateNClob(int arg0, Reader arg1, long arg2) throws SQLException {
		this.resultSet.updateNClob(arg0, arg1, arg2);
	}

	@Override
	public void updateNClob(String arg0, Reader arg1, long arg2) throws SQLException {
		this.resultSet.updateNClob(arg0, arg1, arg2);
	}

	@Override
	public void updateNClob(int arg0, NClob arg1) throws SQLException {
		this.resultSet.updateNClob(arg0, arg1);
	}

	@Override
	public void updateNClob(String arg0, NClob arg1) throws SQLException {
		this.resultSet.updateNClob(arg0, arg1);
	}

	@Override
	public NClob getNClob(int arg0) throws SQLException {
		return this.resultSet.getNClob(arg0);
	}

	@Override
	public NClob getNClob(String arg0) throws SQLException {
		return this.resultSet.getNClob(arg0);
	}

	@Override
	public SQLXML getSQLXML(String arg0) throws SQLException {
		return this.resultSet.getSQLXML(arg0);
	}

	@Override
	public SQLXML getSQLXML(int arg0) throws SQLException {
		return this.resultSet.getSQLXML(arg0);
	}

	@Override
	public void updateSQLXML(String arg0, SQLXML arg1) throws SQLException {
		this.resultSet.updateSQLXML(arg0, arg1);
	}

	@Override
	public void updateSQLXML(int arg0, SQLXML arg1) throws SQLException {
		this.resultSet.updateSQLXML(arg0, arg1);
	}

	@Override
	public String getNString(int arg0) throws SQLException {
		return this.resultSet.getNString(arg0);
	}

	@Override
	public String getNString(String arg0) throws SQLException {
		return this.resultSet.getNString(arg0);
	}

	@Override
	public Reader getNCharacterStream(int arg0) throws SQLException {
		return this.resultSet.getNCharacterStream(arg0);
	}

	@Override
	public Reader getNCharacterStream(String arg0) throws SQLException {
		return this.resultSet.getNCharacterStream(arg0);
	}

	@Override
	public void updateNCharacterStream(int arg0, Reader arg1) throws SQLException {
		this.resultSet.updateNCharacterStream(arg0, arg1);
	}

	@Override
	public void updateNCharacterStream(String arg0, Reader arg1) throws SQLException {
		this.resultSet.updateNCharacterStream(arg0, arg1);
	}

	@Override
	public void updateNCharacterStream(String arg0, Reader arg1, long arg2) throws SQLException {
		this.resultSet.updateNCharacterStream(arg0, arg1, arg2);
	}

	@Override
	public void updateNCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
		this.resultSet.updateNCharacterStream(arg0, arg1, arg2);
	}

	@Override
	public boolean isClosed() throws SQLException {
		return this.resultSet.isClosed();
	}

	@Override
	public <T> T unwrap(Class<T> arg0) throws SQLException {
		return this.resultSet.unwrap(arg0);
	}

	@Override
	public boolean isWrapperFor(Class<?> arg0) throws SQLException {
		return this.resultSet.isWrapperFor(arg0);
	}
}
