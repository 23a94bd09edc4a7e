/*
 * Mutable, serializable bean describing one table column, with fields named after the labels of
 * JDBC DatabaseMetaData.getColumns; TableMetaLoader.loadColumns fills it through a result-set bean
 * mapper and explicit setters. Every field has a plain getter, a setter and a fluent with-method
 * that assigns the same field on this object and returns it for chaining. copy builds a separate
 * instance field by field, so a caller can edit one column description without affecting the one
 * it came from.
 */
package com.dorroro.dbmeta;

import java.io.Serializable;

public class ColumnInfo implements Serializable {
	private String catalog;
	private String schema;
	private String table;
	private String column;
	/**
	 * Holds a java.sql.Types code: loadColumns stores DATA_TYPE here, and TypeMapper.toJavaClass
	 * and the mappers' toSqlType work with the same codes.
	 */
	private int dataType;
	private String typeName;
	private int columnSize;
	/**
	 * The only boxed number in the bean, so it alone can be null; loadColumns always stores a
	 * non-null Integer, 0 when DECIMAL_DIGITS is SQL NULL, because ResultSet.getInt returns 0 for
	 * NULL.
	 */
	private Integer bufferLength;
	private int decimalDigits;
	private int radix;
	private String columnDefault;
	private String remarks;
	/**
	 * loadColumns sets the textual isNullable from IS_NULLABLE explicitly but not this int, so it
	 * keeps whatever the bean mapper assigns, or 0 if nothing does.
	 */
	private int nullable;
	private int charOctetLength;
	private int ordinal;
	private int sqlDatetimeSub;
	private String isNullable;
	private String isAutoIncrement;
	private String scopeCatalog;
	private String scopeSchema;
	/**
	 * Declared as a short, so set and with calls given an int expression need an explicit cast, as
	 * in withSourceDataType((short) code).
	 */
	private short sourceDataType;
	private String scopeTable;
	
	public String getCatalog() {
		return catalog;
	}
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	public void setBufferLength(Integer bufferLength) {
		this.bufferLength = bufferLength;
	}
	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}
	public void setSourceDataType(short sourceDataType) {
		this.sourceDataType = sourceDataType;
	}
	/**
	 * Like every with-method here, this changes the receiver itself rather than a new object; call
	 * copy first when the original must stay unchanged.
	 */
	public ColumnInfo withBufferLength(Integer bufferLength) {
		this.bufferLength = bufferLength;
		return this;
	}
	public ColumnInfo withSourceDataType(short sourceDataType) {
		this.sourceDataType = sourceDataType;
		return this;
	}
	public String getSchema() {
		return schema;
	}
	public void setColumnSize(int columnSize) {
		this.columnSize = columnSize;
	}
	public void setSchema(String schema) {
		this.schema = schema;
	}
	public String getTable() {
		return table;
	}
	public void setDecimalDigits(int decimalDigits) {
		this.decimalDigits = decimalDigits;
	}
	public void setTable(String table) {
		this.table = table;
	}
	public String getColumn() {
		return column;
	}
	public void setRadix(int radix) {
		this.radix = radix;
	}
	public void setColumn(String column) {
		this.column = column;
	}
	public int getDataType() {
		return dataType;
	}
	public void setNullable(int nullable) {
		this.nullable = nullable;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setCharOctetLength(int charOctetLength) {
		this.charOctetLength = charOctetLength;
	}
	public void setColumnDefault(String columnDefault) {
		this.columnDefault = columnDefault;
	}
	public int getColumnSize() {
		return columnSize;
	}
	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public Integer getBufferLength() {
		return bufferLength;
	}
	public void setSqlDatetimeSub(int sqlDatetimeSub) {
		this.sqlDatetimeSub = sqlDatetimeSub;
	}
	public void setScopeCatalog(String scopeCatalog) {
		this.scopeCatalog = scopeCatalog;
	}
	public int getDecimalDigits() {
		return decimalDigits;
	}
	public ColumnInfo withDataType(int dataType) {
		this.dataType = dataType;
		return this;
	}
	public void setScopeSchema(String scopeSchema) {
		this.scopeSchema = scopeSchema;
	}
	public int getRadix() {
		return radix;
	}
	public ColumnInfo withColumnSize(int columnSize) {
		this.columnSize = columnSize;
		return this;
	}
	public void setScopeTable(String scopeTable) {
		this.scopeTable = scopeTable;
	}
	public String getColumnDefault() {
		return columnDefault;
	}
	public void setIsNullable(String isNullable) {
		this.isNullable = isNullable;
	}
	public ColumnInfo withDecimalDigits(int decimalDigits) {
		this.decimalDigits = decimalDigits;
		return this;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setIsAutoIncrement(String isAutoIncrement) {
		this.isAutoIncrement = isAutoIncrement;
	}
	public ColumnInfo withRadix(int radix) {
		this.radix = radix;
		return this;
	}
	public int getNullable() {
		return nullable;
	}
	public ColumnInfo withCatalog(String catalog) {
		this.catalog = catalog;
		return this;
	}
	public ColumnInfo withNullable(int nullable) {
		this.nullable = nullable;
		return this;
	}
	public int getCharOctetLength() {
		return charOctetLength;
	}
	public ColumnInfo withSchema(String schema) {
		this.schema = schema;
		return this;
	}
	public ColumnInfo withCharOctetLength(int charOctetLength) {
		this.charOctetLength = charOctetLength;
		return this;
	}
	public int getOrdinal() {
		return ordinal;
	}
	public ColumnInfo withTable(String table) {
		this.table = table;
		return this;
	}
	public ColumnInfo withOrdinal(int ordinal) {
		this.ordinal = ordinal;
		return this;
	}
	public int getSqlDatetimeSub() {
		return sqlDatetimeSub;
	}
	public ColumnInfo withColumn(String column) {
		this.column = column;
		return this;
	}
	public ColumnInfo withSqlDatetimeSub(int sqlDatetimeSub) {
		this.sqlDatetimeSub = sqlDatetimeSub;
		return this;
	}
	public ColumnInfo withTypeName(String typeName) {
		this.typeName = typeName;
		return this;
	}
	public String getIsNullable() {
		return isNullable;
	}
	public ColumnInfo withColumnDefault(String columnDefault) {
		this.columnDefault = columnDefault;
		return this;
	}
	public String getIsAutoIncrement() {
		return isAutoIncrement;
	}
	public String getScopeCatalog() {
		return scopeCatalog;
	}
	public ColumnInfo withRemarks(String remarks) {
		this.remarks = remarks;
		return this;
	}
	public String getScopeSchema() {
		return scopeSchema;
	}
	public ColumnInfo withScopeCatalog(String scopeCatalog) {
		this.scopeCatalog = scopeCatalog;
		return this;
	}
	public short getSourceDataType() {
		return sourceDataType;
	}
	public ColumnInfo withScopeSchema(String scopeSchema) {
		this.scopeSchema = scopeSchema;
		return this;
	}
	public String getScopeTable() {
		return scopeTable;
	}
	public ColumnInfo withScopeTable(String scopeTable) {
		this.scopeTable = scopeTable;
		return this;
	}
	/**
	 * Copies all 22 fields through their setters into a fresh instance; values are shared, but
	 * they are primitives, Strings or an Integer, which are immutable, so later edits to either
	 * object do not show in the other. A field added to the class must also be copied here, or
	 * copies will hold its default 0 or null.
	 */
	public ColumnInfo copy(){
		ColumnInfo c = new ColumnInfo();
		c.setDataType(this.dataType);
		c.setIsNullable(this.isNullable);
		c.setOrdinal(this.ordinal);
		c.setRemarks(this.remarks);
		c.setColumn(this.column);
		c.setColumnSize(this.columnSize);
		c.setRadix(this.radix);
		c.setBufferLength(this.bufferLength);
		c.setDecimalDigits(this.decimalDigits);
		c.setScopeTable(this.scopeTable);
		c.setSqlDatetimeSub(this.sqlDatetimeSub);
		c.setIsAutoIncrement(this.isAutoIncrement);
		c.setScopeCatalog(this.scopeCatalog);
		c.setScopeSchema(this.scopeSchema);
		c.setColumnDefault(this.columnDefault);
		c.setCharOctetLength(this.charOctetLength);
		c.setTypeName(this.typeName);
		c.setTable(this.table);
		c.setCatalog(this.catalog);
		c.setNullable(this.nullable);
		c.setSchema(this.schema);
		c.setSourceDataType(this.sourceDataType);
		return c;
	}
	public ColumnInfo withIsNullable(String isNullable) {
		this.isNullable = isNullable;
		return this;
	}
	public ColumnInfo withIsAutoIncrement(String isAutoIncrement) {
		this.isAutoIncrement = isAutoIncrement;
		return this;
	}
}
