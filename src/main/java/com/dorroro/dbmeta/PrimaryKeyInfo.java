/*
 * Mutable, serializable bean for one column of a table's primary key, as loadPrimaryKeys builds it
 * from a DatabaseMetaData.getPrimaryKeys row; a key over several columns yields one instance per
 * column.
 */
package com.dorroro.dbmeta;

import java.io.Serializable;

public class PrimaryKeyInfo implements Serializable {
	private String catalog;
	private String schema;
	private String table;
	private String column;
	/**
	 * The column's position within the key, read from KEY_SEQ; JDBC numbers it from 1, and a SQL
	 * NULL would read as 0.
	 */
	private short keySequence;
	private String pkName;
	public String getCatalog() {
		return catalog;
	}
	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}
	public void setKeySequence(short keySequence) {
		this.keySequence = keySequence;
	}
	public String getSchema() {
		return schema;
	}
	public void setSchema(String schema) {
		this.schema = schema;
	}
	public String getTable() {
		return table;
	}
	public void setTable(String table) {
		this.table = table;
	}
	public String getColumn() {
		return column;
	}
	public void setColumn(String column) {
		this.column = column;
	}
	public short getKeySequence() {
		return keySequence;
	}
	public void setPkName(String pkName) {
		this.pkName = pkName;
	}
	public String getPkName() {
		return pkName;
	}
	
}
