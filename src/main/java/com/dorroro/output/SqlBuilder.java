/*
 * Generates INSERT, UPDATE and DELETE template text for a table from its loaded metadata, walking
 * the columns in metadata order. A column's value is either a caller-supplied string run through
 * TemplateEngine with the table and current column in scope, or a bracketed placeholder. Single
 * rows get "[name type]", and "[array(name,idx,type)]" is used when an index variable is given.
 * Key and set column lists are sorted with the class's own case-insensitive comparator and then
 * probed with binary search, so both steps must use the same comparator.
 */
package com.dorroro.output;

import com.dorroro.dbmeta.ColumnInfo;
import com.dorroro.dbmeta.PrimaryKeyInfo;
import com.dorroro.dbmeta.TableMetaLoader;
import com.dorroro.dbmeta.TableMetadata;
import com.dorroro.db.ParamUtils;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SqlBuilder implements Comparator<String>{

	/**
	 * Prints sample insert and update text for a table; a value may itself be a template such as
	 * ${col.column_Name}.
	 */
	public static void main(String[] args) throws Exception {
		String sql = new SqlBuilder().insertSql("SYS_P_USER", ParamUtils.toMap(new String[] { "id" , "name"}, new String[] {"SYS_P_USER_SEQ.NEXTVAL" , "[check(${col.column_Name} int)]"}),null,null);
		System.out.println(sql);
		sql = new SqlBuilder().updateSql("SYS_P_USER", ParamUtils.toMap(new String[] { "id" }, new String[] {"SYS_P_USER_SEQ.NEXTVAL"}),new String[]{"id" },null,null);
		System.out.println(sql);
	}

	/**
	 * Returns an empty array when the table or its key list is null.
	 */
	private String[] primaryKeyColumns(TableMetadata t) {
		if (t == null)
			return new String[0];
		PrimaryKeyInfo[] keys = t.getPrimaryKeys();
		if (keys == null)
			return new String[0];
		String[] cols = new String[keys.length];
		for (int i = 0; i < keys.length; i++){
			cols[i] = keys[i].getColumn();
		}
		return cols;
	}
	/**
	 * Maps a java.sql.Types code to the type word used in placeholders. DECIMAL and NUMERIC give
	 * long when the second argument is 0 and double otherwise, REAL gives int or double the same
	 * way, and unlisted codes such as VARCHAR give string.
	 */
	protected String sqlTypeName(int type ,int scale){
		String def ;
		switch(type){
			case java.sql.Types.BIGINT : 	def = "long";break;
			case java.sql.Types.DATE : 		def = "datetime";break;
			case java.sql.Types.DECIMAL : 	if (scale == 0)def = "long";else def="double";break;
			case java.sql.Types.DOUBLE : 	def = "double";break;
			case java.sql.Types.FLOAT : 	def = "double";break;
			case java.sql.Types.INTEGER : 	def = "long";break;
			case java.sql.Types.TINYINT : 	def = "int";break;
			case java.sql.Types.SMALLINT : 	def = "int";break;
			case java.sql.Types.REAL : 		if (scale == 0)def = "int";else def="double";break;
			case java.sql.Types.NUMERIC : 	if (scale == 0)def = "long";else def="double";break;
		default		:	def = "string";
		}
		return def;
	}
	/**
	 * Any failure, such as an unknown table or column, yields an empty string.
	 */
	protected String columnSqlType(String table ,String column){
		try{
			TableMetadata t = TableMetaLoader.loadTable(null,null,table);
			ColumnInfo  c = t.getColumnByName(column);
			return sqlTypeName(c.getDataType() ,c.getBufferLength().intValue());
		}catch(Exception e){
			return "";
		}
	}
	/**
	 * An empty key list falls back to the primary key. Key columns become WHERE conditions joined
	 * by AND, in metadata order rather than the order given.
	 */
	public String deleteSql(String tableName,String idxVar,Map columnValues,String ... keyCols) throws Exception{
		StringBuilder sb = new StringBuilder();
		TableMetadata t = TableMetaLoader.loadTable(null,null,tableName);
		if (keyCols == null || keyCols.length==0)keyCols = primaryKeyColumns(t);
		sb.append("DELETE FROM ").append(t.getName().toUpperCase());
		if(keyCols == null || keyCols.length==0)keyCols = primaryKeyColumns(t);
		// Sorting with this comparator is required for the binary search below.
		Arrays.sort(keyCols, this);
		ColumnInfo[] cols = t.getColumns();
		int idx = 0;
		Map dataMap = new CaseInsensitiveMap();
		dataMap.put("table", t);
		
		for(ColumnInfo col : cols){
			dataMap.put("col", col);
			if (Arrays.binarySearch(keyCols, col.getColumn(), this) >= 0){
				sb.append(idx > 0 ? " AND " : " WHERE ");
				sb.append(col.getColumn().toUpperCase()).append("=");
				String val = "";
				// A supplied value replaces the placeholder. It is appended after the branch, so
				// val stays empty when a placeholder was written.
				if (columnValues != null && columnValues.containsKey(col.getColumn())){
					val = (String) columnValues.get(col.getColumn());
					val = TemplateEngine.processString(val, dataMap);
				}else{						
					if (!StringUtils2.isEmpty(idxVar)){
						// For an INTEGER column USER_ID and idxVar "${_idx}" this emits
						// [array(user_id,${_idx},long)]; without idxVar the else branch emits
						// [user_id long].
						sb.append("[array(").append(col.getColumn().toLowerCase()).append(",").append(idxVar).append(",").append(sqlTypeName(col.getDataType(),col.getBufferLength().intValue())).append(")]");
					}else{
						sb.append("[").append(col.getColumn().toLowerCase()).append(" ").append(sqlTypeName(col.getDataType(),col.getBufferLength().intValue())).append("]");
					}
				}
				
				sb.append(val);
				idx++;
			}
		}
		return sb.toString();
	}
	/**
	 * Both passes apply the same exclusion test, so the column list and the value list stay
	 * aligned. exCols must hold upper-case names because each column name is upper-cased before
	 * the contains check.
	 */
	public String insertSql(String tableName,Map columnValues,String idxVar , List exCols) throws Exception{
		StringBuilder sb = new StringBuilder();
		TableMetadata t = TableMetaLoader.loadTable(null,null,tableName);
		ColumnInfo[] cols = t.getColumns();
		Map dataMap = new CaseInsensitiveMap();
		dataMap.put("table", t);
		sb.append("INSERT INTO " + t.getName().toUpperCase());
		sb.append("(");
		int idx = 0;
		for(ColumnInfo col : cols){
			String colName = col.getColumn().toUpperCase();
			if(exCols !=null && exCols.contains(col.getColumn().toUpperCase()))continue;
			if (idx >0) sb.append(",");
			sb.append(colName);
			idx++;
		}
		sb.append(") VALUES (");
		// Reset so that commas in the value list start again from the first column.
		idx = 0;
		for(ColumnInfo col : cols){
			if(exCols !=null && exCols.contains(col.getColumn().toUpperCase()))continue;
			dataMap.put("col", col);
			if (idx >0) sb.append(",");
			String val = "";
			if (columnValues != null && columnValues.containsKey(col.getColumn())){
				val = (String) columnValues.get(col.getColumn());
				val = TemplateEngine.processString(val, dataMap);
			}else{						
				if (!StringUtils2.isEmpty(idxVar)){
					sb.append("[array(").append(col.getColumn().toLowerCase()).append(",").append(idxVar).append(",").append(sqlTypeName(col.getDataType(),col.getBufferLength().intValue())).append(")]");
				}else{
					sb.append("[").append(col.getColumn().toLowerCase()).append(" ").append(sqlTypeName(col.getDataType(),col.getBufferLength().intValue())).append("]");
				}
			}
			
			sb.append(val);
			idx++;
		}
		sb.append(")");
		return sb.toString();
	}
	/**
	 * Key columns, defaulting to the primary key, go into a separate WHERE buffer that is appended
	 * last. Other columns go into SET when setCols is empty or lists them, unless excluded. For
	 * example, table T with INTEGER key ID and VARCHAR NAME gives UPDATE T SET NAME=[name string]
	 * WHERE ID=[id long].
	 */
	public String updateSql(String tableName,Map columnValues,String[] keyCols,String idxVar,List exCols,String ... setCols) throws Exception{
		if (setCols ==null)setCols = new String[0];
		StringBuilder sb = new StringBuilder();
		StringBuilder keysb = new StringBuilder();
		TableMetadata table = TableMetaLoader.loadTable(null,null,tableName);
		if (table == null) throw new Exception("无法找到名称为 ["+tableName+"] 的表");
		ColumnInfo[] cols = table.getColumns();
		int i=0,idx=0;
		if (keyCols == null || keyCols.length==0)keyCols = primaryKeyColumns(table);
		Map dataMap = new CaseInsensitiveMap();
		dataMap.put("table", table);
		
		sb.append("UPDATE ");
		sb.append(table.getName().toUpperCase());
		sb.append(" SET ");
		Arrays.sort(keyCols, this);
		Arrays.sort(setCols, this);
		for(ColumnInfo col : cols){
			dataMap.put("col", col);
			// key columns go into the WHERE clause
			if (Arrays.binarySearch(keyCols, col.getColumn(), this) >= 0){
				keysb.append(idx > 0 ? " AND " : " WHERE ");
				keysb.append(col.getColumn().toUpperCase()).append("=");
				if (columnValues != null && columnValues.containsKey(col.getColumn())){
					keysb.append(TemplateEngine.processString((String) columnValues.get(col.getColumn()), dataMap));
				}else{						
					if (!StringUtils2.isEmpty(idxVar)){
						keysb.append("[array(").append(col.getColumn().toLowerCase()).append(",").append(idxVar).append(",").append(sqlTypeName(col.getDataType(),col.getBufferLength().intValue())).append(")]");
					}else{
						keysb.append("[").append(col.getColumn().toLowerCase()).append(" ").append(sqlTypeName(col.getDataType(),col.getBufferLength().intValue())).append("]");
					}
					
				}
				idx++;
			}else if (setCols.length == 0 || (Arrays.binarySearch(setCols, col.getColumn(), this) >= 0)){
				// Excluded columns are skipped before the comma is written, so they leave no empty
				// slot.
				if (exCols !=null && exCols.contains(col.getColumn().toUpperCase()))continue;
				if (i > 0) sb.append(",");
				if (Arrays.binarySearch(keyCols, col.getColumn(), this) < 0){
					sb.append(col.getColumn().toUpperCase()).append("=");
					String val = "";
					if (columnValues != null && columnValues.containsKey(col.getColumn())){
						val = (String) columnValues.get(col.getColumn());
						val = TemplateEngine.processString(val, dataMap);
					}else{						
						if (!StringUtils2.isEmpty(idxVar)){
							sb.append("[array(").append(col.getColumn().toLowerCase()).append(",").append(idxVar).append(",").append(sqlTypeName(col.getDataType(),col.getBufferLength().intValue())).append(")]");
						}else{
							sb.append("[").append(col.getColumn().toLowerCase()).append(" ").append(sqlTypeName(col.getDataType(),col.getBufferLength().intValue())).append("]");
						}
					}
					sb.append(val);
					i++;
				}
			}
			
			
			
		}
		return sb.append(keysb).toString();
	}
	/**
	 * Compares upper-cased names, so "id" and "ID" are equal; a null first argument sorts before
	 * any non-null one.
	 */
	public int compareNames(String o1, String o2) {
		if (o1 == null) {
			if (o2 == null) {
				return 0;
			} else {
				return -1;
			}
		}
		return o1.toUpperCase()
				.compareTo(o2 == null ? o2 : o2.toUpperCase());
	}
	@Override
	public int compare(String o1, String o2) {
		return compareNames(o1, o2);
	}
}
