/*
 * Serializable description of a database table: name, owner, qualifier, type, remarks, storage
 * options, a column array and a primary-key array. The columns are also kept in a case-insensitive
 * name-to-column map for lookups. setColumns and addColumns keep the array and the map in step.
 * The map methods (putColumn, removeColumn, clear, putAllColumns) change only the map, while
 * getColumns and SqlTableDdl read the array. The with* methods set a field and return this so
 * calls can be chained.
 */
package com.dorroro.dbmeta;

import com.dorroro.util5.ArrayUtils;
import com.dorroro.util5.CaseInsensitiveMap;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class TableMetadata implements Serializable {
	private ColumnInfo[] columns;
	private PrimaryKeyInfo[] primaryKeys;
	private String alias,  collation,engine;

	private String tableSpace,indexSpace;
	
	
	
	private String qualifier;
	private String owner;
	private String name;
	private String type;
	private String remarks;
	
	/**
	 * Backs every lookup by name (getColumn, getColumnByName, containsColumn) instead of scanning
	 * the columns array.
	 */
	private Map columnMap=new CaseInsensitiveMap(true);
	
	/**
	 * @see java.util.Map#clear()
	 */
	public void clear() {
		// Empties only the map; getColumns still returns the old array.
		columnMap.clear();
	}
	public boolean containsColumn(Object key) {
		return columnMap.containsKey(key);
	}
	/* (non-Javadoc)
	 * @see java.util.Map#containsValue(java.lang.Object)
	 */
	public boolean containsColumnValue(Object value) {
		return columnMap.containsValue(value);
	}
	/* (non-Javadoc)
	 * @see java.util.Map#entrySet()
	 */
	public Set getColumnEntries() {
		return columnMap.entrySet();
	}
	/* (non-Javadoc)
	 * @see java.util.Map#get(java.lang.Object)
	 */
	public ColumnInfo getColumn(Object key) {
		return (ColumnInfo) columnMap.get(key);
	}
	/* (non-Javadoc)
	 * @see java.util.Map#isEmpty()
	 */
	public boolean isEmpty() {
		return columnMap.isEmpty();
	}
	/* (non-Javadoc)
	 * @see java.util.Map#keySet()
	 */
	public Set getColumnNames() {
		return columnMap.keySet();
	}
	/* (non-Javadoc)
	 * @see java.util.Map#putAll(java.util.Map)
	 */
	public void putAllColumns(Map t) {
		columnMap.putAll(t);
	}
	/* (non-Javadoc)
	 * @see java.util.Map#put(java.lang.Object, java.lang.Object)
	 */
	public ColumnInfo putColumn(String key, ColumnInfo value) {
		// Adds to the map only, so the column is missing from getColumns and from any DDL built
		// from it.
		return (ColumnInfo) columnMap.put(key, value);
	}
	/* (non-Javadoc)
	 * @see java.util.Map#remove(java.lang.Object)
	 */
	public ColumnInfo removeColumn(Object key) {
		return (ColumnInfo) columnMap.remove(key);
	}
	/* (non-Javadoc)
	 * @see java.util.Map#size()
	 */
	public int getColumnCount() {
		return columnMap.size();
	}
	/* (non-Javadoc)
	 * @see java.util.Map#values()
	 */
	public Collection getColumnCollection() {
		return columnMap.values();
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		
		this.alias = alias;
	}
	public String getCollation() {
		return collation;
	}
	public void setCollation(String collation) {
		this.collation = collation;
	}
	public String getEngine() {
		return engine;
	}
	public void setEngine(String engine) {
		this.engine = engine;
	}
	public String getIndexSpace() {
		return indexSpace;
	}
	
	public void setIndexSpace(String indexSpace) {
		
		this.indexSpace = indexSpace;
	}
	
	public String getTableSpace() {
		return tableSpace;
	}
	public void setTableSpace(String tableSpace) {
		this.tableSpace = tableSpace;
	}
	
	public TableMetadata withRemarks(String remarks) {
		this.remarks = remarks;
		return this;
	}
	public TableMetadata withAlias(String alias) {
		this.alias = alias;
		return this;
	}
	public TableMetadata withCollation(String collation) {
		this.collation = collation;
		return this;
	}
	public TableMetadata withEngine(String engine) {
		this.engine = engine;
		return this;
	}
	public TableMetadata withIndexSpace(String indexSpace) {
		this.indexSpace = indexSpace;
		return this;
	}
	
	public TableMetadata withTableSpace(String tableSpace) {
		this.tableSpace = tableSpace;
		return this;
	}
	public ColumnInfo[] getColumns() {
		return columns;
	}
	/**
	 * Replaces the array and rebuilds the map from it. If two columns share a name ignoring case,
	 * the map keeps the later one while the array keeps both.
	 */
	public void setColumns(ColumnInfo... columns) {
		this.columns = columns;
		columnMap.clear();
		for(ColumnInfo ci:columns){
			columnMap.put(ci.getColumn(),ci);
		}
	}
	public TableMetadata withColumns(ColumnInfo... columns) {
		this.setColumns(columns);
		return this;
	}
	
	/**
	 * Null or empty input changes nothing, and a table with no columns yet takes the given array
	 * through setColumns. Otherwise a new array of the combined size is filled by
	 * ArrayUtils.merge, so 3 existing plus 2 new columns give 5. The new columns are added to the
	 * map without clearing it.
	 */
	public TableMetadata addColumns(ColumnInfo... columns){
		if(columns==null||columns.length==0) return this;
		if(this.columns==null){
			setColumns(columns);
			return this;
		}
		ColumnInfo[] oldColumns=this.columns;
		this.columns=new ColumnInfo[this.columns.length+columns.length];
		ArrayUtils.merge(oldColumns, columns, this.columns);
		for(ColumnInfo ci:columns){
			columnMap.put(ci.getColumn(),ci);
		}
		return this;
	}
	public PrimaryKeyInfo[] getPrimaryKeys() {
		
		return primaryKeys;
	}
	/**
	 * The given name is trimmed and compared ignoring case, while the stored key names are used as
	 * they are.
	 */
	public boolean hasPrimaryKeyColumn(String column) {
		if(primaryKeys==null) {
			return false;
		}
		if (column==null){
			return false;
		}
		for(PrimaryKeyInfo pki:primaryKeys){
			if (column.trim().equalsIgnoreCase(pki.getColumn())) return true;
		}
		return false;
	}
	
	
	public void setPrimaryKeys(PrimaryKeyInfo... primaryKeys) {
		this.primaryKeys = primaryKeys;
	}
	public TableMetadata withPrimaryKeys(PrimaryKeyInfo... primaryKeys) {
		this.setPrimaryKeys(primaryKeys);
		return this;
	}
	
	/**
	 * Same growth rule as addColumns: the first call stores the given array itself, and later
	 * calls build a combined array. Keys have no lookup map.
	 */
	public TableMetadata addPrimaryKeys(PrimaryKeyInfo... pks){
		if(pks==null||pks.length==0) return this;
		if(this.primaryKeys==null){
			this.primaryKeys=pks;
			return this;
		}
		PrimaryKeyInfo[] prevPks=this.primaryKeys;
		this.primaryKeys=new PrimaryKeyInfo[prevPks.length+pks.length];
		ArrayUtils.merge(prevPks, pks, this.primaryKeys);
		return this;
	}
	public String getQualifier() {
		return qualifier;
	}
	public void setQualifier(String qualifier) {
		this.qualifier = qualifier;
	}
	public TableMetadata withQualifier(String qualifier) {
		this.qualifier = qualifier;
		return this;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public TableMetadata withOwner(String owner) {
		this.owner = owner;
		return this;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public TableMetadata withName(String name) {
		this.name = name;
		return this;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public TableMetadata withType(String type) {
		this.type = type;
		return this;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public ColumnInfo getColumnByName(String columnName) {
		// Same map lookup as getColumn, but typed to take a String.
		return (ColumnInfo) columnMap.get(columnName);
	}
}
