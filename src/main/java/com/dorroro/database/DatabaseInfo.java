/*
 * Holds the database name, schema version, default table name and TableInfo list read from
 * database.xml; DatabaseHelper opens the file by this name and version.
 */
package com.dorroro.database;

import java.util.List;

public class DatabaseInfo {
	private String name;// 数据库名称
	private int version;// 数据库版本
	private String defaultTable;
	private List tables = null;	
	
	public String getName() {
		return name;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTables(List tables) {
		this.tables = tables;
	}
	public int getVersion() {
		return version;
	}
	public void setDefaultTable(String defaultTable) {
		this.defaultTable = defaultTable;
	}
	public String getDefaultTable() {
		return defaultTable;
	}
	public List getTables() {
		return tables;
	}

	
}
