/*
 * Exposes a driver CallableStatement through the JDBC CallableStatement interface while inheriting
 * LoggingPreparedStatement, which receives the same driver statement, its owning ConnectionWrapper
 * and the SQL text at construction. Every method declared here calls the driver statement directly
 * through the callableStatement field: OUT-parameter registration and reads, name-based setters,
 * wasNull and the close-on-completion pair. Index-based setters and the execute methods are not
 * declared here, so those calls run the inherited superclass code. The usual order is
 * registerOutParameter for each OUT slot, then set IN values, execute, and finally read results
 * with the getters and wasNull.
 */
package com.dorroro.connection2;

import com.dorroro.sqllog.LoggingPreparedStatement;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

public class CallableStatementWrapper extends LoggingPreparedStatement implements CallableStatement {
	/**
	 * The same object handed to the superclass, kept under its CallableStatement type so the
	 * OUT-parameter and name-based methods, which PreparedStatement lacks, can be called without a
	 * cast; assigned once in the constructor.
	 */
	private CallableStatement callableStatement = null;

	/**
	 * The sql text goes only to the superclass; this class keeps no copy of it.
	 */
	public CallableStatementWrapper(ConnectionWrapper connection, CallableStatement statement, String sql) {
		super(connection, statement, sql);
		this.callableStatement = statement;
	}

	/**
	 * Typed read of an OUT parameter, converted by the driver to the given class.
	 */
	public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
		// Object-typed reads return null for an SQL NULL, so no wasNull check is needed after
		// them.
		return this.callableStatement.getObject(parameterIndex, type);
	}

	/**
	 * Same typed read, addressed by the parameter name declared in the procedure instead of its
	 * 1-based position.
	 */
	public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
		return this.callableStatement.getObject(parameterName, type);
	}

	/**
	 * Asks the driver statement to close itself once all its result sets are closed; the driver
	 * holds no reference to this wrapper.
	 */
	@Override
	public void closeOnCompletion() throws SQLException {
		this.callableStatement.closeOnCompletion();
	}

	/**
	 * Reports the flag as held by the driver statement, not any state kept in this wrapper.
	 */
	@Override
	public boolean isCloseOnCompletion() throws SQLException {
		return this.callableStatement.isCloseOnCompletion();
	}

	/**
	 * Reads an OUT parameter of SQL ARRAY type; like the other object getters, null stands for SQL
	 * NULL.
	 */
	@Override
	public Array getArray(int parameterIndex) throws SQLException {
		return this.callableStatement.getArray(parameterIndex);
	}

	@Override
	public Array getArray(String parameterName) throws SQLException {
		return this.callableStatement.getArray(parameterName);
	}

	/**
	 * Returns the value at full precision; the next overload takes a scale instead.
	 */
	@Override
	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
		return this.callableStatement.getBigDecimal(parameterIndex);
	}

	/**
	 * JDBC marks this scale-taking form as deprecated; scale is the number of digits kept after
	 * the decimal point, e.g. 2 gives two decimal places.
	 */
	@Override
	public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
		return this.callableStatement.getBigDecimal(parameterIndex, scale);
	}

	@Override
	public BigDecimal getBigDecimal(String parameterName) throws SQLException {
		return this.callableStatement.getBigDecimal(parameterName);
	}

	/**
	 * Returns a Blob locator from the driver; its contents are read through that Blob object
	 * rather than copied here.
	 */
	@Override
	public Blob getBlob(int parameterIndex) throws SQLException {
		return this.callableStatement.getBlob(parameterIndex);
	}

	@Override
	public Blob getBlob(String parameterName) throws SQLException {
		return this.callableStatement.getBlob(parameterName);
	}

	/**
	 * Primitive getters such as this one return false, 0 or 0.0 for SQL NULL, so call wasNull
	 * right afterwards when NULL has to be told apart.
	 */
	@Override
	public boolean getBoolean(int parameterIndex) throws SQLException {
		return this.callableStatement.getBoolean(parameterIndex);
	}

	@Override
	public boolean getBoolean(String parameterName) throws SQLException {
		return this.callableStatement.getBoolean(parameterName);
	}

	/**
	 * The driver converts the stored value to a byte, whose range is -128 to 127.
	 */
	@Override
	public byte getByte(int parameterIndex) throws SQLException {
		return this.callableStatement.getByte(parameterIndex);
	}

	@Override
	public byte getByte(String parameterName) throws SQLException {
		return this.callableStatement.getByte(parameterName);
	}

	/**
	 * Returns the raw bytes of a binary OUT value, or null for SQL NULL.
	 */
	@Override
	public byte[] getBytes(int parameterIndex) throws SQLException {
		return this.callableStatement.getBytes(parameterIndex);
	}

	@Override
	public byte[] getBytes(String parameterName) throws SQLException {
		return this.callableStatement.getBytes(parameterName);
	}

	/**
	 * Gives the OUT value as a character Reader that the caller reads from.
	 */
	@Override
	public Reader getCharacterStream(int parameterIndex) throws SQLException {
		return this.callableStatement.getCharacterStream(parameterIndex);
	}

	@Override
	public Reader getCharacterStream(String parameterName) throws SQLException {
		return this.callableStatement.getCharacterStream(parameterName);
	}

	@Override
	public Clob getClob(int parameterIndex) throws SQLException {
		return this.callableStatement.getClob(parameterIndex);
	}

	@Override
	public Clob getClob(String parameterName) throws SQLException {
		return this.callableStatement.getClob(parameterName);
	}

	/**
	 * Without a Calendar the driver builds the date in the JVM default time zone.
	 */
	@Override
	public Date getDate(int parameterIndex) throws SQLException {
		return this.callableStatement.getDate(parameterIndex);
	}

	/**
	 * The Calendar supplies the time zone used to build the date when the database stores none,
	 * e.g. a UTC calendar makes the result independent of the JVM default zone.
	 */
	@Override
	public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
		return this.callableStatement.getDate(parameterIndex, cal);
	}

	@Override
	public Date getDate(String parameterName) throws SQLException {
		return this.callableStatement.getDate(parameterName);
	}

	@Override
	public Date getDate(String parameterName, Calendar cal) throws SQLException {
		return this.callableStatement.getDate(parameterName, cal);
	}

	/**
	 * Returns 0.0 for SQL NULL; see wasNull.
	 */
	@Override
	public double getDouble(int parameterIndex) throws SQLException {
		return this.callableStatement.getDouble(parameterIndex);
	}

	@Override
	public double getDouble(String parameterName) throws SQLException {
		return this.callableStatement.getDouble(parameterName);
	}

	@Override
	public float getFloat(int parameterIndex) throws SQLException {
		return this.callableStatement.getFloat(parameterIndex);
	}

	@Override
	public float getFloat(String parameterName) throws SQLException {
		return this.callableStatement.getFloat(parameterName);
	}

	/**
	 * Worked case: an OUT INTEGER holding NULL comes back as 0, the same as a stored 0, until
	 * wasNull is asked.
	 */
	@Override
	public int getInt(int parameterIndex) throws SQLException {
		return this.callableStatement.getInt(parameterIndex);
	}

	@Override
	public int getInt(String parameterName) throws SQLException {
		return this.callableStatement.getInt(parameterName);
	}

	@Override
	public long getLong(int parameterIndex) throws SQLException {
		return this.callableStatement.getLong(parameterIndex);
	}

	@Override
	public long getLong(String parameterName) throws SQLException {
		return this.callableStatement.getLong(parameterName);
	}

	/**
	 * The N variants read national character set values such as NCHAR, NVARCHAR and NCLOB.
	 */
	@Override
	public Reader getNCharacterStream(int parameterIndex) throws SQLException {
		return this.callableStatement.getNCharacterStream(parameterIndex);
	}

	@Override
	public Reader getNCharacterStream(String parameterName) throws SQLException {
		return this.callableStatement.getNCharacterStream(parameterName);
	}

	@Override
	public NClob getNClob(int parameterIndex) throws SQLException {
		return this.callableStatement.getNClob(parameterIndex);
	}

	@Override
	public NClob getNClob(String parameterName) throws SQLException {
		return this.callableStatement.getNClob(parameterName);
	}

	@Override
	public String getNString(int parameterIndex) throws SQLException {
		return this.callableStatement.getNString(parameterIndex);
	}

	@Override
	public String getNString(String parameterName) throws SQLException {
		return this.callableStatement.getNString(parameterName);
	}

	/**
	 * Without a type map the driver picks the Java class from the registered SQL type.
	 */
	@Override
	public Object getObject(int parameterIndex) throws SQLException {
		return this.callableStatement.getObject(parameterIndex);
	}

	/**
	 * The map pairs SQL user-defined type names with Java classes for custom mapping of the
	 * returned value; as a raw Map its entries get no compile-time type check.
	 */
	@Override
	public Object getObject(int parameterIndex, Map map) throws SQLException {
		return this.callableStatement.getObject(parameterIndex, map);
	}

	@Override
	public Object getObject(String parameterName) throws SQLException {
		return this.callableStatement.getObject(parameterName);
	}

	@Override
	public Object getObject(String parameterName, Map map) throws SQLException {
		return this.callableStatement.getObject(parameterName, map);
	}

	@Override
	public Ref getRef(int parameterIndex) throws SQLException {
		return this.callableStatement.getRef(parameterIndex);
	}

	@Override
	public Ref getRef(String parameterName) throws SQLException {
		return this.callableStatement.getRef(parameterName);
	}

	@Override
	public RowId getRowId(int parameterIndex) throws SQLException {
		return this.callableStatement.getRowId(parameterIndex);
	}

	@Override
	public RowId getRowId(String parameterName) throws SQLException {
		return this.callableStatement.getRowId(parameterName);
	}

	/**
	 * Returns an SQLXML object whose content is read through its own methods.
	 */
	@Override
	public SQLXML getSQLXML(int parameterIndex) throws SQLException {
		return this.callableStatement.getSQLXML(parameterIndex);
	}

	@Override
	public SQLXML getSQLXML(String parameterName) throws SQLException {
		return this.callableStatement.getSQLXML(parameterName);
	}

	@Override
	public short getShort(int parameterIndex) throws SQLException {
		return this.callableStatement.getShort(parameterIndex);
	}

	@Override
	public short getShort(String parameterName) throws SQLException {
		return this.callableStatement.getShort(parameterName);
	}

	/**
	 * Object getter, so null means SQL NULL, unlike getInt or getLong.
	 */
	@Override
	public String getString(int parameterIndex) throws SQLException {
		return this.callableStatement.getString(parameterIndex);
	}

	@Override
	public String getString(String parameterName) throws SQLException {
		return this.callableStatement.getString(parameterName);
	}

	/**
	 * The Calendar overloads below take the time zone the same way as getDate.
	 */
	@Override
	public Time getTime(int parameterIndex) throws SQLException {
		return this.callableStatement.getTime(parameterIndex);
	}

	@Override
	public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
		return this.callableStatement.getTime(parameterIndex, cal);
	}

	@Override
	public Time getTime(String parameterName) throws SQLException {
		return this.callableStatement.getTime(parameterName);
	}

	@Override
	public Time getTime(String parameterName, Calendar cal) throws SQLException {
		return this.callableStatement.getTime(parameterName, cal);
	}

	/**
	 * Unlike Time, a Timestamp keeps fractional seconds down to nanoseconds.
	 */
	@Override
	public Timestamp getTimestamp(int parameterIndex) throws SQLException {
		return this.callableStatement.getTimestamp(parameterIndex);
	}

	@Override
	public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
		return this.callableStatement.getTimestamp(parameterIndex, cal);
	}

	@Override
	public Timestamp getTimestamp(String parameterName) throws SQLException {
		return this.callableStatement.getTimestamp(parameterName);
	}

	@Override
	public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
		return this.callableStatement.getTimestamp(parameterName, cal);
	}

	/**
	 * Converts a DATALINK OUT value to java.net.URL; the driver throws SQLException when no valid
	 * URL can be formed.
	 */
	@Override
	public URL getURL(int parameterIndex) throws SQLException {
		return this.callableStatement.getURL(parameterIndex);
	}

	@Override
	public URL getURL(String parameterName) throws SQLException {
		return this.callableStatement.getURL(parameterName);
	}

	/**
	 * Must be called for every OUT or INOUT slot before execution; sqlType is a java.sql.Types
	 * constant such as Types.INTEGER and decides which getter fits afterwards.
	 */
	@Override
	public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
		this.callableStatement.registerOutParameter(parameterIndex, sqlType);
	}

	/**
	 * The scale applies to Types.NUMERIC and Types.DECIMAL, e.g. 2 for two digits after the
	 * decimal point.
	 */
	@Override
	public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
		this.callableStatement.registerOutParameter(parameterIndex, sqlType, scale);
	}

	/**
	 * typeName is the fully qualified SQL name that user-defined and REF types need.
	 */
	@Override
	public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException {
		this.callableStatement.registerOutParameter(parameterIndex, sqlType, typeName);
	}

	/**
	 * Same registration as the index form, addressed by parameter name.
	 */
	@Override
	public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
		this.callableStatement.registerOutParameter(parameterName, sqlType);
	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
		this.callableStatement.registerOutParameter(parameterName, sqlType, scale);
	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
		this.callableStatement.registerOutParameter(parameterName, sqlType, typeName);
	}

	/**
	 * Without a length the driver reads the stream as needed until its end.
	 */
	@Override
	public void setAsciiStream(String parameterName, InputStream x) throws SQLException {
		this.callableStatement.setAsciiStream(parameterName, x);
	}

	/**
	 * The int and long length forms differ only in range: an int length stops at 2,147,483,647
	 * bytes.
	 */
	@Override
	public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException {
		this.callableStatement.setAsciiStream(parameterName, x, length);
	}

	@Override
	public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException {
		this.callableStatement.setAsciiStream(parameterName, x, length);
	}

	@Override
	public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {
		this.callableStatement.setBigDecimal(parameterName, x);
	}

	/**
	 * Binary counterpart of setAsciiStream; the bytes are sent without character conversion.
	 */
	@Override
	public void setBinaryStream(String parameterName, InputStream x) throws SQLException {
		this.callableStatement.setBinaryStream(parameterName, x);

	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException {
		this.callableStatement.setBinaryStream(parameterName, x, length);
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException {
		this.callableStatement.setBinaryStream(parameterName, x, length);
	}

	/**
	 * The stream forms send the data as a BLOB; the Blob form passes an existing Blob object.
	 */
	@Override
	public void setBlob(String parameterName, InputStream inputStream) throws SQLException {
		this.callableStatement.setBlob(parameterName, inputStream);
	}

	@Override
	public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException {
		this.callableStatement.setBlob(parameterName, inputStream, length);
	}

	@Override
	public void setBlob(String parameterName, Blob x) throws SQLException {
		this.callableStatement.setBlob(parameterName, x);
	}

	@Override
	public void setBoolean(String parameterName, boolean x) throws SQLException {
		this.callableStatement.setBoolean(parameterName, x);
	}

	@Override
	public void setByte(String parameterName, byte x) throws SQLException {
		this.callableStatement.setByte(parameterName, x);
	}

	@Override
	public void setBytes(String parameterName, byte[] x) throws SQLException {
		this.callableStatement.setBytes(parameterName, x);
	}

	/**
	 * Length in the int and long forms counts characters, not bytes.
	 */
	@Override
	public void setCharacterStream(String parameterName, Reader reader) throws SQLException {
		this.callableStatement.setCharacterStream(parameterName, reader);
	}

	@Override
	public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException {
		this.callableStatement.setCharacterStream(parameterName, reader, length);
	}

	@Override
	public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException {
		this.callableStatement.setCharacterStream(parameterName, reader, length);
	}

	@Override
	public void setClob(String parameterName, Reader reader) throws SQLException {
		this.callableStatement.setClob(parameterName, reader);
	}

	@Override
	public void setClob(String parameterName, Reader reader, long length) throws SQLException {
		this.callableStatement.setClob(parameterName, reader, length);
	}

	@Override
	public void setClob(String parameterName, Clob x) throws SQLException {
		this.callableStatement.setClob(parameterName, x);
	}

	/**
	 * Without a Calendar the JVM default time zone is used to convert the date for the database.
	 */
	@Override
	public void setDate(String parameterName, Date x) throws SQLException {
		this.callableStatement.setDate(parameterName, x);
	}

	@Override
	public void setDate(String parameterName, Date x, Calendar cal) throws SQLException {
		this.callableStatement.setDate(parameterName, x, cal);
	}

	@Override
	public void setDouble(String parameterName, double x) throws SQLException {
		this.callableStatement.setDouble(parameterName, x);
	}

	@Override
	public void setFloat(String parameterName, float x) throws SQLException {
		this.callableStatement.setFloat(parameterName, x);
	}

	@Override
	public void setInt(String parameterName, int x) throws SQLException {
		this.callableStatement.setInt(parameterName, x);
	}

	@Override
	public void setLong(String parameterName, long x) throws SQLException {
		this.callableStatement.setLong(parameterName, x);
	}

	@Override
	public void setNCharacterStream(String parameterName, Reader value) throws SQLException {
		this.callableStatement.setNCharacterStream(parameterName, value);
	}

	@Override
	public void setNCharacterStream(String parameterName, Reader value, long length) throws SQLException {
		this.callableStatement.setNCharacterStream(parameterName, value, length);
	}

	@Override
	public void setNClob(String parameterName, Reader reader) throws SQLException {
		this.callableStatement.setNClob(parameterName, reader);
	}

	@Override
	public void setNClob(String parameterName, Reader reader, long length) throws SQLException {
		this.callableStatement.setNClob(parameterName, reader, length);
	}

	@Override
	public void setNClob(String parameterName, NClob value) throws SQLException {
		this.callableStatement.setNClob(parameterName, value);
	}

	@Override
	public void setNString(String parameterName, String value) throws SQLException {
		this.callableStatement.setNString(parameterName, value);
	}

	/**
	 * setNull needs the SQL type because a Java null carries none; the typeName form adds the SQL
	 * name for user-defined and REF types.
	 */
	@Override
	public void setNull(String parameterName, int sqlType) throws SQLException {
		this.callableStatement.setNull(parameterName, sqlType);
	}

	@Override
	public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
		this.callableStatement.setNull(parameterName, sqlType, typeName);
	}

	/**
	 * The driver picks the SQL type from the Java class of x.
	 */
	@Override
	public void setObject(String parameterName, Object x) throws SQLException {
		this.callableStatement.setObject(parameterName, x);
	}

	@Override
	public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException {
		this.callableStatement.setObject(parameterName, x, targetSqlType);
	}

	/**
	 * scale is digits after the decimal point for DECIMAL and NUMERIC, and the length for stream
	 * or Reader values; other types ignore it.
	 */
	@Override
	public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException {
		this.callableStatement.setObject(parameterName, x, targetSqlType, scale);
	}

	@Override
	public void setRowId(String parameterName, RowId x) throws SQLException {
		this.callableStatement.setRowId(parameterName, x);
	}

	@Override
	public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException {
		this.callableStatement.setSQLXML(parameterName, xmlObject);
	}

	@Override
	public void setShort(String parameterName, short x) throws SQLException {
		this.callableStatement.setShort(parameterName, x);
	}

	@Override
	public void setString(String parameterName, String x) throws SQLException {
		this.callableStatement.setString(parameterName, x);
	}

	@Override
	public void setTime(String parameterName, Time x) throws SQLException {
		this.callableStatement.setTime(parameterName, x);
	}

	@Override
	public void setTime(String parameterName, Time x, Calendar cal) throws SQLException {
		this.callableStatement.setTime(parameterName, x, cal);
	}

	@Override
	public void setTimestamp(String parameterName, Timestamp x) throws SQLException {
		this.callableStatement.setTimestamp(parameterName, x);
	}

	@Override
	public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException {
		this.callableStatement.setTimestamp(parameterName, x, cal);
	}

	@Override
	public void setURL(String parameterName, URL x) throws SQLException {
		this.callableStatement.setURL(parameterName, x);
	}

	/**
	 * Reports whether the last value read by a getter on this statement was SQL NULL, so it must
	 * be called right after that getter and before the next one.
	 */
	@Override
	public boolean wasNull() throws SQLException {
		return this.callableStatement.wasNull();
	}

}
