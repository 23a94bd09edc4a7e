/*
 * Contract for table-structure operations: each takes a caller-supplied JDBC Connection and the
 * TableMetadata of the target table, and every method except getDdl, which returns text, may throw
 * a checked Exception.
 */
package com.dorroro.dbmeta;

import java.sql.Connection;

public interface TableDdl {
	public String getDdl(Connection connection, TableMetadata table);

	public void addColumn(Connection connection, TableMetadata table, ColumnInfo column) throws Exception;
	
	public void modifyColumn(Connection connection, TableMetadata table, ColumnInfo oldColumn, ColumnInfo newColumn)throws Exception;

	/**
	 * Adds, modifies and drops columns in a single call, each group given as its own array.
	 */
	public void alterColumns(Connection connection, TableMetadata table, ColumnInfo[] addColumns, ColumnInfo[] modifyColumns, ColumnInfo[] dropColumns) throws Exception;
	
	public void alterColumnNames(Connection connection, TableMetadata table, String[] oldColumns, String[] newColumns, String[] dbColumns) throws Exception;
	
	public void createTable(Connection connection, TableMetadata table) throws Exception;
	
	public void dropColumn(Connection connection, TableMetadata table, ColumnInfo column) throws Exception;
}
