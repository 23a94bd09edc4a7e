/*
 * Sorts each SQL string into insert, update or delete and sends it to a matching log method, and
 * keeps LOG_-prefixed log tables for registered source tables. registerTable builds a log table
 * from the source metadata when it does not exist, adds a sequence for it, and caches metadata by
 * table name. isRegistered reads that cache. Logging can be switched off for each thread, and a
 * user id can be stored for each thread.
 */
package com.dorroro.sqllog;

import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;
import com.dorroro.dbmeta.ColumnInfo;
import com.dorroro.dbmeta.PrimaryKeyInfo;
import com.dorroro.dbmeta.SqlTableDdl;
import com.dorroro.dbmeta.TableDdl;
import com.dorroro.dbmeta.TableMetaLoader;
import com.dorroro.dbmeta.TableMetadata;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.ObjectFactory;
import com.dorroro.util5.StringUtils2;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SqlLogger2
{
    private static String logPrefix = "LOG_";

	
	private static final String whitespacePattern = "[\\s|\\r|\\n]+";
	/**
	 * The keyword patterns spell each letter as an upper and lower case pair, and Pattern.matches
	 * must match the whole string, so the SQL has to begin with the keyword itself; leading
	 * whitespace makes it fall through to -1.
	 */
	private static final String deletePattern = "(d|D)(e|E)(l|L)(e|E)(t|T)(e|E)" + whitespacePattern + ".*"; 
	private static final String insertPattern = "(i|I)(n|N)(s|S)(e|E)(r|R)(t|T)" + whitespacePattern + "(i|I)(n|N)(t|T)(o|O)" + whitespacePattern + ".*";
	/**
	 * The table name between UPDATE and SET must be one run of word characters, so a dotted
	 * schema.table name does not match this pattern.
	 */
	private static final String updatePattern = "(u|U)(p|P)(d|D)(a|A)(t|T)(e|E)" + whitespacePattern + "[\\w]+" + whitespacePattern + "(s|S)(e|E)(t|T)" + whitespacePattern + ".*";
	private static Log log = LogFactory.getLog(SqlLogger.class);
    
	private static final ThreadLocal currentUserId = new ThreadLocal();
	/**
	 * Only an explicit FALSE for the current thread turns logging off; when unset, logging counts
	 * as on.
	 */
	private static final ThreadLocal loggingEnabled = new ThreadLocal();
	
    /**
     * Returns -1 when logging is off or the SQL is none of the three kinds, otherwise the log
     * method's result; checks run insert, then update, then delete. Any exception, checked or not,
     * is rethrown wrapped in SQLException.
     */
    public static int interceptSql(String sql,Object ...vals) throws SQLException{
    	Boolean enabled = (Boolean)loggingEnabled.get();
    	if (enabled != null && enabled == false)return -1;
    	int result = 0;
    	try{
    	  if (Pattern.matches(insertPattern,sql)){
    		  result = logInsert(sql,vals);
    	  }else if (Pattern.matches(updatePattern,sql)){
    		  result = logUpdate(sql,vals);
    	  }else if (Pattern.matches(deletePattern,sql)){
    		  result = logDelete(sql,vals);
    	  }else{
    		  result = -1;
    	  }
    	  return result;
    	}catch(Exception ex){
    	  throw new SQLException(ex);
    	}
    }
    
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
     * Returns a renamed copy of the source metadata with the log columns in front; a three-column
     * source gives a nine-slot array. LOG_NOTE is the only added column that may be null, and the
     * primary key becomes LOG_ID alone.
     */
    private static TableMetadata createLogTable(TableMetadata sour) throws Exception{
    	TableMetadata meta = (TableMetadata)ObjectFactory.cloneObject(sour);
    	meta.setName(logPrefix + sour.getName());
		// The six leading slots hold log columns, and the source columns follow from index 6.
		ColumnInfo[] cols = new ColumnInfo[meta.getColumns().length + 6];
		cols[0] = createColumn("LOG_ID",Types.BIGINT,"NUMBER",16,0,null,"NO");
		cols[1] = createColumn("LOG_USER_ID",Types.BIGINT,"NUMBER",8,0,null,"NO");
		cols[2] = createColumn("LOG_TIME",Types.BIGINT,"NUMBER",14,0,null,"NO");
		cols[3] = createColumn("LOG_NOTE",Types.NVARCHAR,"NVARCHAR2",255,0,null,"YES");
		cols[4] = createColumn("LOG_FLAG",Types.NVARCHAR,"NVARCHAR2",34,0,null,"NO");
		cols[5] = createColumn("LOG_MARK",Types.NVARCHAR,"NVARCHAR2",34,0,null,"NO");
		System.arraycopy(meta.getColumns(), 0, cols, 6, cols.length - 6);
		meta.setColumns(cols);
		PrimaryKeyInfo pk = new PrimaryKeyInfo();
		pk.setColumn("LOG_ID");
		pk.setCatalog(meta.getQualifier());
		pk.setTable(meta.getName());
		pk.setSchema(meta.getOwner());
		meta.setPrimaryKeys(new PrimaryKeyInfo[]{pk});
		return meta;
    }
    
    public static void setUserId(long userId){
    	currentUserId.set(userId);
    }
    private static TableDdl tableStore = new SqlTableDdl();
	/**
	 * Maps each registered source table name, trimmed, to its log table's metadata.
	 */
	private static Map tableCache = new CaseInsensitiveMap(true);
    
    /**
     * Manual run that registers one table through SqlLogger as user 1, runs a delete against it
     * and prints the count.
     */
    public static void main(String[] args) throws Exception{
    	SqlLogger.setUserId(Long.valueOf(1L));
    	SqlLogger.registerTable("SYS_V_VISIT_ITEM");
    	int count = DbHelper.update("DELETE SYS_V_VISIT_ITEM WHERE ID>=52");
    	System.out.println("共删除" + count + "条记录");
    }
    public static boolean isRegistered(String table){
    	return table != null && tableCache.containsKey(table.trim());
    }
    
    public static int logInsert(String sql,Object ...vals) throws Exception{
    	
    	return 0;
    }
    
    /**
     * Looks for an existing log table first, so the DDL and sequence run only when it is missing;
     * the connection is closed in finally whether or not a step fails.
     */
    public static void registerTable(String table) throws Exception{
		if(StringUtils2.isEmpty(table))return;
		table = table.trim();
		Connection conn = DbManager.getConnection();
		try{
		TableMetadata tableInfo = TableMetaLoader.loadTableWithConnection(conn, null, null, logPrefix + table);
		if (tableInfo == null){
			tableInfo = TableMetaLoader.loadTableWithConnection(conn, null, null, table);
			tableInfo = createLogTable(tableInfo);
			tableStore.createTable(conn, tableInfo);
			createSequence(table);
		}
		// The entry is keyed by the source name but holds the log table's metadata.
		tableCache.put(table, tableInfo);
		}finally{
			DbManager.closeConnection(conn);
		}
		
	}
    
    public static int logUpdate(String sql,Object ...vals){
    	return 0;
    }
    private static void createSequence(String table) throws Exception{
    	// The sequence name is the log table name plus _SEQ, for example LOG_T_SEQ for table T.
    	DbHelper.update("CREATE SEQUENCE " + logPrefix + table + "_SEQ START WITH 1 INCREMENT BY 1 CACHE 20");
    }
	public static int logDelete(String sql,Object ...vals) throws Exception{
		return 0;
    }
    
}
