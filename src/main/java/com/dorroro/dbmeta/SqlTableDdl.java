/*
 * Turns column and table metadata into SQL DDL strings and runs them with DbHelper, either on the
 * given connection or, in rebuildColumn, through DbHelper.update with no connection.
 * columnDefinition builds the shared "name type(size[,scale]) [DEFAULT x] NULL|NOT NULL" fragment
 * that the CREATE, ADD and MODIFY statements embed. modifyColumn and rebuildColumn change a column
 * by copying its values out to a temporary column and back, so their statements must run in the
 * order written.
 */
package com.dorroro.dbmeta;

import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;

import java.sql.Connection;
import java.sql.Types;

public class SqlTableDdl implements TableDdl {

	@Override
	public void dropColumn(Connection conn, TableMetadata tbl, ColumnInfo col) throws Exception {
		String dropDDL="ALTER TABLE "+tbl.getName()+" DROP COLUMN "+col.getColumn();
		DbHelper.count(conn, dropDDL);
	}
	/**
	 * Returns "" for a null column. For example, DECIMAL with size 10, buffer length 2, null
	 * remarks and isNullable "NO" gives "PRICE DECIMAL(10,2) NOT NULL".
	 */
	private String columnDefinition(ColumnInfo col) {
		if(col==null) return "";
		String ddl=col.getColumn()+" "+col.getTypeName();
		int type=col.getDataType();
		switch(type){
		
		case Types.NCHAR:
		case Types.NVARCHAR:
		case Types.VARCHAR:
		case Types.CHAR:{
			// Character types take only the length, even when a buffer length is set.
			ddl+="("+col.getColumnSize()+")";
			break;
		}
		
		case Types.TINYINT:
		case Types.BIGINT:
		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
		{
			ddl+="("+col.getColumnSize();
			// A buffer length of zero or less leaves a single argument, so INTEGER with size 10
			// becomes "INTEGER(10)".
			if(col.getBufferLength()>0) ddl+=","+col.getBufferLength();
			ddl+=")";
			break;
		}
		default:
			
			// Other type codes get no size, except a type named nvarchar2 in any case, which takes
			// the length.
			if("nvarchar2".equalsIgnoreCase(col.getTypeName())){
				ddl+="("+col.getColumnSize()+")";
			}
			break;
		}
		// Remarks are appended as the DEFAULT expression exactly as stored, without quoting.
		if(col.getRemarks()!=null){
			ddl +=" DEFAULT "+col.getRemarks();
		}
		// Only "YES", in any case, gives NULL; a null or any other value gives NOT NULL.
		if("YES".equalsIgnoreCase(col.getIsNullable()))
			ddl+=" NULL";
		else
			ddl+=" NOT NULL";
		return ddl;
	}

	private void updateColumnValue(Connection conn, String tableName, String fromCol, String targetCol) throws Exception {
		// There is no WHERE clause, so every row of the table gets the copied value.
		DbHelper.count(conn, "UPDATE "+tableName+" SET "+targetCol+"="+fromCol);
	}
	/**
	 * Finds a column of the table by name, ignoring case.
	 * @param tbl the table
	 * @param columnName the column name
	 * @return the column, or null if not found
	 */
	protected ColumnInfo findColumn(TableMetadata tbl, String columnName){
		// The first column in array order wins when names differ only in case.
		if(columnName==null) return null;
		ColumnInfo[] columns=tbl.getColumns();
		if(columns==null) return null;
		for(ColumnInfo s:columns){
			if(columnName.equalsIgnoreCase(s.getColumn())) return s;
		}
		return null;
	}
	@Override
	public String getDdl(Connection conn, TableMetadata tbl) {
		String ddl="CREATE TABLE "+tbl.getName()+"(";
		ColumnInfo[] cols=tbl.getColumns();
		// Returns null when there are no columns, before any SQL is run. For example, one column
		// ID INTEGER(10) NOT NULL with key ID gives "CREATE TABLE T(ID INTEGER(10) NOT NULL,
		// PRIMARY KEY (ID))".
		if(cols==null||cols.length==0) return null;
		int currentColumn=0;
		for(ColumnInfo col:cols){
			if(currentColumn==0){
				ddl+=columnDefinition(col);
			}else{
				ddl+=","+columnDefinition(col);
			}
			currentColumn++;
		}
		PrimaryKeyInfo[] pks=tbl.getPrimaryKeys();
		// The key clause lists the key columns in array order and is added whenever the key array
		// is non-null.
		if(pks!=null){
			ddl+=", PRIMARY KEY (";
			int keys=0;
			for(PrimaryKeyInfo pk:pks){
				if(keys==0)
					ddl+=pk.getColumn();
				else
					ddl+=","+pk.getColumn();
				keys++;
			}
			ddl+=")";
		}
		ddl+=")";
		return ddl;
	}

	@Override
	public void addColumn(Connection conn, TableMetadata tbl, ColumnInfo col) throws Exception{
		// The definition is wrapped in parentheses after ADD.
		String addDdl="ALTER TABLE "+tbl.getName()+" ADD ("+columnDefinition(col)+")";
		DbHelper.count(conn, addDdl);
	}
	
	/**
	 * Passes col2's name and both definitions. rebuildColumn creates the temporary column from
	 * col2's definition and re-types the column with col1's, so col2 must be non-null.
	 */
	public void changeColumn(TableMetadata tbl, ColumnInfo col1, ColumnInfo col2) throws Exception {
		String col1Def=columnDefinition(col1);
		String col2Def=columnDefinition(col2);
		rebuildColumn(tbl.getName(), col2.getColumn(), col1Def, col2Def);
	}

	@Override
	public void modifyColumn(Connection conn, TableMetadata tbl, ColumnInfo oldColumn, ColumnInfo newColumn) throws Exception{
		// Either column being null makes this a no-op. The temporary column is a copy of the old
		// definition named "TMP_COL_$" plus the old name, so the saved values keep their type.
		if(oldColumn==null||newColumn==null) return;
		//step 1: add tmp_column
		ColumnInfo tmpCol=oldColumn.copy();
		tmpCol.setColumn("TMP_COL_$"+oldColumn.getColumn());
		boolean needClose=false;
		// A connection opened here is closed in the finally block; a connection passed in by the
		// caller is left open.
		if(conn==null) {
			conn=DbManager.getConnection();
			needClose=true;
		}
		try {
			// The values are saved into the temporary column before the old column is dropped, and
			// copied into the new column before the temporary column is dropped.
			addColumn(conn,tbl, tmpCol);
			//step 2: update tmp_column set tmp_column=oldColumn
			updateColumnValue(conn,tbl.getName(), oldColumn.getColumn(),tmpCol.getColumn());
			//step 3: drop oldColumn
			dropColumn(conn,tbl,oldColumn);
			//step 4: add newColumn
			addColumn(conn,tbl,newColumn);
			//step 5: update newColumn set newColumn=tmp_column
			updateColumnValue(conn,tbl.getName(), tmpCol.getColumn(),newColumn.getColumn());
			//step 6: drop tmp_column
			dropColumn(conn,tbl,tmpCol);
		} finally{
			if(needClose)
			DbManager.closeConnection(conn);
		}
		
	}

	@Override
	public void alterColumns(Connection conn, TableMetadata tbl, ColumnInfo[] addcolumns, ColumnInfo[] dropColumns, ColumnInfo[] modColumns) throws Exception{
		// With nothing to add, drop or modify, no statement is run. Otherwise every clause goes
		// into one ALTER TABLE, in the order ADD, DROP COLUMN, MODIFY, each after a single space.
		if((addcolumns==null||addcolumns.length==0)&&(dropColumns==null|| dropColumns.length==0)&&(modColumns==null||modColumns.length==0)) return;
		String alterSQL="ALTER TABLE "+tbl.getName();
		if(addcolumns!=null)
		for(ColumnInfo col:addcolumns){
			alterSQL+=" ADD "+columnDefinition(col);
		}
		if(dropColumns!=null){
			for(ColumnInfo col:dropColumns){
				alterSQL+=" DROP COLUMN "+col.getColumn();
			}
		}
		if(modColumns!=null){
			for(ColumnInfo col:modColumns){
				alterSQL+=" MODIFY "+columnDefinition(col);
			}
		}
		DbHelper.count(conn, alterSQL);
	}
	
	public void rebuildColumn(String tableName, String column, String col1def, String col2def) throws Exception{
		
		// The temporary column is named "rdcptemp_" plus col2def, so it takes col2's name and
		// type. The column is set to null before MODIFY so the type change runs on a column
		// holding only NULLs, then the saved values are copied back.
		DbHelper.update("alter table "+tableName+" add(rdcptemp_"+col2def+")");
		DbHelper.update("update "+tableName+" set rdcptemp_"+column+" = "+column);
		DbHelper.update("update "+tableName+" set "+column+" = null");
		DbHelper.update("alter table "+tableName+" modify ("+col1def+")");
		DbHelper.update("update "+tableName+" set "+column+" = rdcptemp_"+column);
		DbHelper.update("alter table "+tableName+" drop column rdcptemp_"+column);
		
	}
	@Override
	public void alterColumnNames(Connection conn, TableMetadata tbl, String[] addcolumns, String[] dropColumns, String[] modColumns) throws Exception {
		// Works like alterColumns but takes names. ADD and MODIFY look each name up in the table
		// with findColumn, while DROP uses the name as given.
		if((addcolumns==null||addcolumns.length==0)&&(dropColumns==null||dropColumns.length==0)&&(modColumns==null||modColumns.length==0)) return;
		String alterSQL="ALTER TABLE "+tbl.getName();
		if(addcolumns!=null)
		for(String colName:addcolumns){
			ColumnInfo col=findColumn(tbl,colName);
			alterSQL+=" ADD "+columnDefinition(col);
		}
		if(dropColumns!=null){
			for(String colName:dropColumns){
				alterSQL+=" DROP COLUMN "+colName;
			}
		}
		if(modColumns!=null){
			for(String colName:modColumns){
				ColumnInfo col=findColumn(tbl,colName);
				alterSQL+=" MODIFY "+columnDefinition(col);
			}
		}
		DbHelper.count(conn, alterSQL);
		
	}
	@Override
	public void createTable(Connection conn, TableMetadata tdm) throws Exception{
		// Runs the CREATE TABLE text produced by getDdl.
		DbHelper.count(conn, getDdl(conn,tdm));
	}

}
