/*
 * Copies rows of a table into a companion log table and adds who, when and a note to each copy.
 * insertLog loads metadata for the source table and for its log table. When the log table is
 * absent it builds and creates one, makes sure a sequence exists for log ids, then runs one INSERT
 * ... SELECT that copies the rows matching the given key values. The DDL helper and the set of
 * sequence names already handled are static, so every call in the process shares them.
 */
package com.dorroro.sqllog;

import com.dorroro.db.DbHelper;
import com.dorroro.dbmeta.ColumnInfo;
import com.dorroro.dbmeta.PrimaryKeyInfo;
import com.dorroro.dbmeta.SqlTableDdl;
import com.dorroro.dbmeta.TableDdl;
import com.dorroro.dbmeta.TableMetaLoader;
import com.dorroro.dbmeta.TableMetadata;
import com.dorroro.util5.ObjectFactory;
import com.dorroro.util5.StringUtils2;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Types;
import java.util.Map;

import org.apache.commons.collections.FastHashMap;

public class LogTableCreator {

	private static boolean enabled = false;
	/**
	 * Shared DDL helper that turns table metadata into a CREATE TABLE on the given connection.
	 */
	private static TableDdl tableStore = new SqlTableDdl();
	/**
	 * Upper-cased names of sequences already handled in this process, so the CREATE SEQUENCE
	 * attempt runs once per log table per process.
	 */
	private static Map sequenceCache = new FastHashMap();
	
	private static ColumnInfo createColumn(
			String name,int type,String typeName,int size,int digit,String remarks,String notNull
			){
		ColumnInfo column = new ColumnInfo();
		column.setColumn(name);
		column.setDataType(type);
		column.setTypeName(typeName);
		column.setColumnSize(size);
		column.setDecimalDigits(Integer.valueOf(digit));
		column.setRemarks(remarks);
		column.setIsNullable(notNull);
		return column;
	}
	
	/**
	 * Builds a comma list of column names, each prefixed with "alias." when an alias is given;
	 * columns X and Y with alias "a" give "a.X,a.Y", and a null or empty array gives "".
	 */
	private static String joinColumnNames(ColumnInfo[] columns,String tableAlias){
		if (columns == null || columns.length == 0) return "";
		String ret = null;
		for(ColumnInfo c : columns){
			if (ret == null){
				ret = (StringUtils2.isEmpty(tableAlias)?"":(tableAlias+"."))+c.getColumn();
			}else{
				ret += "," + (StringUtils2.isEmpty(tableAlias)?"":(tableAlias+"."))+c.getColumn();
			}
		}
		return ret;
	}
    
	public static void insertLog(Connection conn,String table,String logTable,long userId,String note,String[] keyFields,Object[] keyValues) throws Exception{
		if (keyFields == null || keyFields.length == 0){
			throw new Exception("必须指定主键字段");
		}
		// Key values beyond the number of key fields are accepted and then ignored when parameters
		// are bound.
		if (keyValues == null || keyValues.length == 0 || keyValues.length < keyFields.length){
			throw new Exception("必须指定主键的值，且主键的值数量不能少于主键字段数量");
		}
		TableMetadata tableInfo = TableMetaLoader.loadTableWithConnection(conn, null, null, table);
		TableMetadata logTableInfo = TableMetaLoader.loadTableWithConnection(conn, null, null, StringUtils2.isEmpty(logTable)?table+"_LOG":logTable);
		// A missing source table ends the call quietly, without writing any log row.
		if (tableInfo == null){
			return;
		}
		if(logTableInfo == null){
			logTableInfo = (TableMetadata)ObjectFactory.cloneObject(tableInfo);
			logTableInfo.setName(StringUtils2.isEmpty(logTable)?table+"_LOG":logTable);
			// The log table holds four log columns first, then every source column in its source
			// order, which is the order the INSERT column list and the SELECT list must line up
			// with.
			ColumnInfo[] cols = new ColumnInfo[logTableInfo.getColumns().length + 4];
			cols[0] = createColumn("LOG_ID",Types.BIGINT,"NUMBER",16,0,null,"NO");
			cols[1] = createColumn("LOG_USER_ID",Types.BIGINT,"NUMBER",8,0,null,"NO");
			cols[2] = createColumn("LOG_TIME",Types.DATE,"DATE",0,0,null,"NO");
			cols[3] = createColumn("LOG_NOTE",Types.NVARCHAR,"NVARCHAR2",255,0,null,"NO");
			System.arraycopy(logTableInfo.getColumns(), 0, cols, 4, cols.length - 4);
			logTableInfo.setColumns(cols);
			// The source primary key is replaced by LOG_ID alone, since one source row can be
			// copied many times.
			PrimaryKeyInfo pk = new PrimaryKeyInfo();
			pk.setColumn("LOG_ID");
			pk.setCatalog(logTableInfo.getQualifier());
			pk.setTable(logTableInfo.getName());
			pk.setSchema(logTableInfo.getOwner());
			logTableInfo.setPrimaryKeys(new PrimaryKeyInfo[]{pk});
			tableStore.createTable(conn, logTableInfo);
		}
		if (!sequenceCache.containsKey((logTableInfo.getName()+"_SEQ").toUpperCase())) {
			// Any error here, such as the sequence already existing, is ignored, and the name is
			// still cached.
			try {
				DbHelper.count(conn, "CREATE SEQUENCE " + logTableInfo.getName() + "_SEQ START WITH 1 INCREMENT BY 1 CACHE 20");
			}catch(Exception ex){}
			sequenceCache.put((logTableInfo.getName()+"_SEQ").toUpperCase(), "");
		}
		// For source T with columns A,B and key A this gives INSERT INTO
		// T_LOG(LOG_ID,LOG_USER_ID,LOG_TIME,LOG_NOTE,A,B) SELECT
		// T_LOG_SEQ.NEXTVAL,?,SYSDATE,?,a.A,a.B FROM T a WHERE a.A=?; when the log table already
		// exists its column list comes from its own metadata, so its columns must be in that same
		// order.
		String sql = "INSERT INTO " + logTableInfo.getName() + "(" + joinColumnNames(logTableInfo.getColumns(),null) + ") SELECT " +
				logTableInfo.getName() + "_SEQ.NEXTVAL,?,SYSDATE,?," + joinColumnNames(tableInfo.getColumns(),"a") +
                " FROM " + tableInfo.getName() + " a WHERE ";
		  String whereSql = null;
		  for(String key : keyFields){
			  if (whereSql == null) {
				  whereSql = "a." + key +"=?";
			  }else {
				  whereSql += " AND a." + key +"=?";
			  }
		  }
		  sql += whereSql;
		  // Parameters follow placeholder order: user id, then note, then one value per key field.
		  Object[] vals = new Object[keyFields.length + 2];
		  vals[0] = userId;
		  vals[1] = note;
		  System.arraycopy(keyValues, 0, vals, 2, keyFields.length);
		  DbHelper.update(conn,sql,vals);
		
	}

	/**
	 * Manual run against a fixed database that logs the row of a test table whose key column
	 * equals "b".
	 */
	public static void main(String[] args) throws Exception {

		Class.forName("oracle.jdbc.driver.OracleDriver");
		Connection conn = DriverManager.getConnection("jdbc:oracle:thin:@203.0.113.10:1555:srdb","db_user","db_password");
		LogTableCreator.insertLog(conn,"log_temp",null,(long)0,"测试自动日志",new String[]{"cola"},new Object[]{"b"});
	}

}
