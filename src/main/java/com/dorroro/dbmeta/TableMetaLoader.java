/*
 * Loads table structure, meaning columns and primary keys, and keeps it in a static cache keyed by
 * upper-cased table name. Depending on the meta.load.method setting it either reads JDBC
 * DatabaseMetaData itself, mapping rows into TableMetadata, ColumnInfo and PrimaryKeyInfo beans,
 * or hands the work to the Oracle or SQL Server reader chosen by DbManager.getDbmsType. The
 * loading and eviction methods are static synchronized, so they serialize on the class.
 */
package com.dorroro.dbmeta;

import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;
import com.dorroro.db.ResultSetBeanMapper;
import com.dorroro.metadata.TableMetadataReader;
import com.dorroro.oracle.SchemaReader;
import com.dorroro.util5.StringUtils2;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.FastHashMap;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TableMetaLoader {
	private static Log log = LogFactory.getLog(TableMetaLoader.class);
	
	/**
	 * Keys are upper-cased table names without catalog or schema; values are TableMetadata.
	 * getTableCache hands out this same map.
	 */
	private static Map tableCache = new FastHashMap();
	
	private static Map tableIndex = new FastHashMap();

	/**
	 * 加载表结构信息，从数据库的元数据加载
	 */
	public synchronized static TableMetadata loadTable(String catalog, String schema, String table) throws Exception{
		return loadTableWithConnection(null, catalog, schema, table);
	}

	public synchronized static TableMetadata loadTableWithConnection(Connection con, String catalog, String schema, String table)
			throws Exception {
		if(StringUtils2.isEmpty(table))
			return null;
		
		// Upper-casing first makes emp and EMP share one cache entry and sends the upper-case name
		// to getTables.
		table = table.toUpperCase();
		if(StringUtils2.isEmpty(schema)) schema = DbManager.getScheme(schema);
		
		schema = schema==null?null:schema.toUpperCase();
		
		// A hit returns before any connection is taken or configuration read; the schema plays no
		// part in the lookup.
		if(tableCache.containsKey(table)){
			return (TableMetadata)tableCache.get(table);
		}
		log.debug("[装载表结构信:[Catalog: " + (StringUtils2.isEmpty(catalog) ? "" : catalog) + ", Schema: "
				+ (StringUtils2.isEmpty(schema) ? "" : schema) + ", Table: " + table + "]");
		// Only the value driver, in any case, selects the JDBC metadata path; the default sql and
		// any other value use the vendor readers.
		String loadMethod = DbManager.getDataSource().getString("meta.load.method", "sql");

		boolean releaseCon = false;
		if (con == null) {
			con = DbManager.getConnection();
			releaseCon = true;
		}
		TableMetadata result = null;
		
		if ("driver".equalsIgnoreCase(loadMethod)) {
			DatabaseMetaData dbmd = con.getMetaData();
			result = new TableMetadata();
			ResultSet rs = null;
			try {
				rs = dbmd.getTables(catalog, schema, table, null);
				ResultSetBeanMapper mapper = new ResultSetBeanMapper(rs.getMetaData(), TableMetadata.class);
				// Only the first matching row is used; with none the method returns null, and the
				// finally block still closes the result set and any borrowed connection.
				if (rs.next()) {
					mapper.mapRow(rs, result);
					readTableRow(rs, result);
				} else {
					return null;
				}
				// These run after readTableRow because they query by the qualifier, owner and name
				// it sets.
				result.setColumns(loadColumns(dbmd, result));
				result.setPrimaryKeys(loadPrimaryKeys(dbmd, result));
			} finally {
				if (rs != null)
					rs.close();
				if (releaseCon && con != null) {
					DbManager.closeConnection(con);
				}
			}
		} else {
			// On this path the borrowed connection is closed before the reader runs, and neither
			// it nor a caller's connection reaches getTable.
			if (releaseCon && con != null) {
				DbManager.closeConnection(con);
			}
			int dbType = DbManager.getDbmsType();
			switch (dbType) {
			case DbManager.ORACLE:
				result = new SchemaReader().getTable(table);
				break;
			case DbManager.SQLSERVER:
				result = new TableMetadataReader().getTable(table);
				break;
			default:
				// Only ORACLE and SQLSERVER are handled. Any other code throws.
				throw new Exception("暂时不支持其它数据库的表结构获取");
			}
		}
		log.debug("表结构信息装载完");
		// A null result is not cached, so a missing table is looked up again on every call.
		if(result!=null)
			tableCache.put(table, result);
		return result;
	}
	
	public static Map getTableCache() {
		return tableCache;
	}

	public synchronized static void evictTable(String table) throws Exception{
		if(table==null) return;
		table = table.toUpperCase();
		tableCache.remove(table);
	}



	public synchronized static void loadTablesInto(Connection con, String catalog, String schema, Map map)
			throws Exception {
		if(map==null) map = tableCache;
		if(StringUtils2.isEmpty(schema)) schema = DbManager.getScheme(schema);
		// Unlike loadTableWithConnection there is no null check: if the resolved schema is still
		// null, toUpperCase throws NullPointerException.
		schema = schema.toUpperCase();
		
		log.debug("装载表结构信息[Catalog: " + (StringUtils2.isEmpty(catalog) ? "" : catalog) + ", Schema: "
				+ (StringUtils2.isEmpty(schema) ? "" : schema) + "]");
		String loadMethod = DbManager.getDataSource().getString("meta.load.method", "sql");
		boolean releaseCon = false;
		if (con == null) {
			con = DbManager.getConnection();
			releaseCon = true;
		}
		ResultSet rs = null;
		try {

			if ("driver".equalsIgnoreCase(loadMethod)) {
				DatabaseMetaData dbmd = con.getMetaData();
				// A null table pattern and null types list fetch every table of the schema, and
				// each is stored under its upper-cased name.
				rs = dbmd.getTables(catalog, schema, null, null);
				ResultSetBeanMapper mapper = new ResultSetBeanMapper(rs.getMetaData(), TableMetadata.class);
				while (rs.next()) {
					TableMetadata table = new TableMetadata();
					mapper.mapRow(rs, table);
					readTableRow(rs, table);
					table.setColumns(loadColumns(dbmd, table));
					table.setPrimaryKeys(loadPrimaryKeys(dbmd, table));
					map.put(table.getName().toUpperCase(), table);
				}

			} else {
				
				int dbType = DbManager.getDbmsType();
				switch (dbType) {
				case DbManager.ORACLE:
					// Here the vendor readers receive the connection, which the finally block
					// closes only after they return.
					new SchemaReader().loadSchema(con, map);
					break;
				case DbManager.SQLSERVER:
					new TableMetadataReader().loadTables(con, map);
					break;
				default:
					throw new Exception("暂时不支持当前数据库的表结构获取");
				}
				rs = null;
			}
		} finally {
			if (rs != null)
				rs.close();
			if (releaseCon && con != null) {
				DbManager.closeConnection(con);
			}
		}
		
		log.debug("表结构信息装载完");
	}
	/**
	 * The driver's labels (TABLE_CAT, TABLE_NAME, ...) are not the beans' property names, so the
	 * fields that the readers and SqlTableDdl use are set from them here.
	 */
	private static void readTableRow(ResultSet rs, TableMetadata table) throws Exception {
		table.setQualifier(rs.getString("TABLE_CAT"));
		table.setOwner(rs.getString("TABLE_SCHEM"));
		table.setName(rs.getString("TABLE_NAME"));
		table.setType(rs.getString("TABLE_TYPE"));
	}

	/**
	 * Runs select 1 from dual through DbHelper and prints it; the cast to Long and unboxing throw
	 * if the scalar comes back null or of another type.
	 */
	public static void checkDatabase(String[] args) throws Exception{
		long temp = (Long)DbHelper.query("select 1 from dual", DbHelper.scalarHandler);
		System.out.println("========="+temp);
	}

	/**
	 * Builds one PrimaryKeyInfo per getPrimaryKeys row; the explicit setters run after mapRow, so
	 * their values replace whatever the mapper put in those fields, and pkName is set only if the
	 * mapper sets it.
	 */
	private static PrimaryKeyInfo[] loadPrimaryKeys(DatabaseMetaData dbmd, TableMetadata table) throws Exception {
		ResultSet rs = null;
		try{
			List pks = new ArrayList();
			rs = dbmd.getPrimaryKeys(table.getQualifier(), table.getOwner(), table.getName());
			ResultSetBeanMapper mapper = new ResultSetBeanMapper(rs.getMetaData(), PrimaryKeyInfo.class);
			
			while(rs.next()){
				PrimaryKeyInfo pk = new PrimaryKeyInfo();
				mapper.mapRow(rs, pk);
				pk.setCatalog(rs.getString("TABLE_CAT"));
				pk.setSchema(rs.getString("TABLE_SCHEM"));
				pk.setTable(rs.getString("TABLE_NAME"));
				pk.setColumn(rs.getString("COLUMN_NAME"));
				pk.setKeySequence(rs.getShort("KEY_SEQ"));
				pks.add(pk);
			}
			
			return (PrimaryKeyInfo[])pks.toArray(new PrimaryKeyInfo[pks.size()]);
		}finally{
			if(rs!=null)
				rs.close();
		}
		
	}
	/**
	 * Same pattern as loadPrimaryKeys for getColumns rows, returned in the driver's order, which
	 * JDBC defines by ordinal position within the table; getInt yields 0 for SQL NULL, so a
	 * missing COLUMN_SIZE reads as 0.
	 */
	private static ColumnInfo[] loadColumns(DatabaseMetaData dbmd, TableMetadata table) throws Exception {
		ResultSet rs = null;
		try {
			rs = dbmd.getColumns(table.getQualifier(), table.getOwner(), table.getName(), null);
			ResultSetBeanMapper mapper = new ResultSetBeanMapper(rs.getMetaData(), ColumnInfo.class);
			List cols = new ArrayList();
			while (rs.next()) {
				ColumnInfo col = new ColumnInfo();
				mapper.mapRow(rs, col);
				col.setCatalog(rs.getString("TABLE_CAT"));
				col.setSchema(rs.getString("TABLE_SCHEM"));
				col.setTable(rs.getString("TABLE_NAME"));
				col.setColumn(rs.getString("COLUMN_NAME"));
				col.setDataType(rs.getInt("DATA_TYPE"));
				col.setTypeName(rs.getString("TYPE_NAME"));
				col.setColumnSize(rs.getInt("COLUMN_SIZE"));
				// As in the SQL Server reader: bufferLength holds the scale, remarks the default
				// value that SqlTableDdl writes, columnDefault the comment.
				col.setBufferLength(Integer.valueOf(rs.getInt("DECIMAL_DIGITS")));
				col.setRemarks(rs.getString("COLUMN_DEF"));
				col.setColumnDefault(rs.getString("REMARKS"));
				col.setIsNullable(rs.getString("IS_NULLABLE"));
				cols.add(col);
			}
			return (ColumnInfo[]) cols.toArray(new ColumnInfo[cols.size()]);

		} finally {
			if (rs != null)
				rs.close();
		}
	}
}
