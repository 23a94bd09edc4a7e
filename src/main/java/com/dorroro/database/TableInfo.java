/*
 * Describes one table: its name, the primaryKey attribute and its columns in document order, plus
 * the element and attribute names TableHandler matches while parsing.
 */
package com.dorroro.database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TableInfo implements Serializable{
	 public static final String TAG_DATABASE="Database";
	 public static final String TAG_TABLE="table";
	 public static final String ATTR_NAME="name";
	 public static final String ATTR_PRIMARY_KEY="primaryKey";
	 public static final String TAG_FIELD="field";
	 public static final String ATTR_FIELD_NAME="name";
	 public static final String ATTR_MAXLEN="maxlen";
	 public static final String ATTR_VERSION="version";
	 public static final String ATTR_DEFAULT_TABLE="defaultTable";
	
	private static final long serialVersionUID = 1L;
	private String name;
	private String primaryKey;//主键
	/**
	 * Order matters: DatabaseHelper makes the first field the autoincrement key and copies data in
	 * this order during an upgrade.
	 */
	private List fields = new ArrayList();
	
	public TableInfo(String name) {
		super();
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrimaryKey() {
		return primaryKey;
	}
	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}
	public List getFields() {
		return fields;
	}
	
	public void addField(String name) {
		FieldInfo field = new FieldInfo();
		field.name = name;
		fields.add(field);
	}
	
	public List getFieldNames(){
		// A new list is built on each call, so changing it does not touch the fields.
		List names = new ArrayList();
		for(int i=0;i<fields.size();i++){
			names.add(((FieldInfo)fields.get(i)).name);
		}
		return names;
	}
	
	
}
