/*
 * Reads SQL Server table metadata through the system procedures sp_tables, sp_columns and
 * sp_pkeys, called with DbHelper.callProcedure, and builds TableMetadata objects with their
 * ColumnInfo and PrimaryKeyInfo arrays. getTable reads one table by name, and loadTables fills a
 * map with every table sp_tables returns. For each table row, the handler makes two more procedure
 * calls on the same connection, passing the table's name and owner, to fetch its columns and keys.
 * main prints the column names found by the sys.columns/sys.types join.
 */
package com.dorroro.metadata;

import com.dorroro.db.CallableHandler;
import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;
import com.dorroro.db.ResultSetBeanMapper;
import com.dorroro.db.ValueExtractor;
import com.dorroro.dbmeta.ColumnInfo;
import com.dorroro.dbmeta.PrimaryKeyInfo;
import com.dorroro.dbmeta.TableMetadata;
import com.dorroro.dbmeta.TypeMapper;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.FastHashMap;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TableMetadataReader {
	private Log log=LogFactory.getLog(this.getClass());
	public final String tablesQuery="exec sp_tables";
	public final String columnsQuery="exec sp_columns ";
	/**
	 * Joins sys.columns to sys.types to give each column its type name and schema; here only main
	 * runs it.
	 */
	public final String columnTypesQuery="SELECT     SCHEMA_NAME(t.schema_id) AS type_schema "
            +"   ,t.name AS type_name "
            +"   ,t.is_user_defined "
            +"   ,t.is_assembly_type"
            +",c.* FROM sys.columns AS c "
            +"JOIN sys.types AS t ON c.user_type_id=t.user_type_id";
	public final String primaryKeysQuery="exec sp_pkeys";
	public static void main(String[] args) throws Exception {
		TableMetadataReader reader=new TableMetadataReader();
		// Runs without a connection argument and prints the "name" field of each row, returning
		// null.
		DbHelper.query(reader.columnTypesQuery, new ValueExtractor() {
			@Override
			public Object extract(java.sql.ResultSet rs) throws Exception {
				while(rs.next()){
					System.out.println(rs.getString("name"));
				}
				return null;
			};
		});
		
	}
	private ColumnInfo[] readColumns(Connection conn, final TableMetadata tdm) throws Exception {
		// Passes the table name and owner as the two procedure parameters. A null result set gives
		// an empty array.
		ColumnInfo[] columns=(ColumnInfo[])DbHelper.callProcedure(conn,columnsQuery+" ?, ?", new Object[]{tdm.getName(), tdm.getOwner()}, new CallableHandler() {
			@Override
			public Object handle(CallableStatement callStat) throws Exception {
				return readColumnInfos(callStat);
			}
			public ColumnInfo[] readColumnInfos(CallableStatement callStat) throws Exception{
				ResultSet rs=callStat.getResultSet();
				
				List cols=new ArrayList();
				// The JDBC type code comes from this mapper, using the type name, precision and
				// scale, and not from a type code in the row. SqlTableDdl.columnDefinition
				// switches on that code.
				TypeMapper typeMapper=TypeMapper.forDatabase(DbManager.SQLSERVER);
				while(rs!=null&& rs.next()){
					ColumnInfo column=new ColumnInfo();
					column.setColumn(rs.getString("COLUMN_NAME"));
					column.setTypeName(rs.getString("TYPE_NAME"));
					// As the driver reader in TableMetaLoader: bufferLength holds the scale (SqlTableDdl,
					// SqlBuilder and the type mapper read it there), remarks the default value that
					// SqlTableDdl writes, columnDefault the comment.
					column.setBufferLength(Integer.valueOf(rs.getInt("SCALE")));
					column.setColumnSize(rs.getInt("PRECISION"));
					
					column.setNullable(rs.getInt("NULLABLE"));
					column.setCharOctetLength(rs.getInt("CHAR_OCTET_LENGTH"));
					
					column.setOrdinal(rs.getInt("ORDINAL_POSITION"));
					column.setSqlDatetimeSub(rs.getInt("SQL_DATETIME_SUB"));
					
					column.setIsNullable(rs.getString("IS_NULLABLE"));
					column.setRemarks(rs.getString("COLUMN_DEF"));
					column.setColumnDefault(rs.getString("REMARKS"));
					
					// Catalog, table and schema come from the table object, not from the row.
					column.setCatalog(tdm.getQualifier());
					column.setTable(tdm.getName());
					column.setSchema(tdm.getOwner());
					
					column.setDataType(typeMapper.toSqlType(column.getTypeName(), column.getColumnSize(), column.getBufferLength()));
					
					cols.add(column);
				}
				return (ColumnInfo[])cols.toArray(new ColumnInfo[cols.size()]);
				
			};
		});
		return columns;
	}

	/**
	 * Reads all tables into the given map, keyed by upper-case table name.
	 * @param conn the connection
	 * @param nameMap the map to fill
	 * @throws Exception
	 */
	private void readTables(Connection conn, final Map nameMap) throws Exception {
		// Called with no parameters, so every table sp_tables lists is read, costing two more
		// procedure calls per table. Keys are upper-cased names, so names that differ only in case
		// keep the later table.
		DbHelper.callProcedure(conn, tablesQuery, null, new CallableHandler() {
			@Override
			public Object handle(CallableStatement callStat) throws Exception {
				
				ResultSet rs=callStat.getResultSet();
				while(rs!=null&&rs.next()){
					TableMetadata tdm=new TableMetadata();
					tdm.setName(rs.getString("TABLE_NAME"));
					tdm.setQualifier(rs.getString("TABLE_QUALIFIER"));
					tdm.setOwner(rs.getString("TABLE_OWNER"));
					
					tdm.setType(rs.getString("TABLE_TYPE"));
					tdm.setRemarks(rs.getString("REMARKS"));
					tdm.setColumns(readColumns(conn,tdm));
					tdm.setPrimaryKeys(readPrimaryKeys(conn,tdm));
					nameMap.put(tdm.getName().toUpperCase(), tdm);
				}
				
				return null;
			}
		});
		
	}

	private PrimaryKeyInfo[] readPrimaryKeys(Connection conn, final TableMetadata tdm) throws Exception {
		PrimaryKeyInfo[] pks=(PrimaryKeyInfo[])DbHelper.callProcedure(conn,primaryKeysQuery+" ?, ?", new Object[]{tdm.getName(), tdm.getOwner()}, new CallableHandler(){
			@Override
			public Object handle(CallableStatement callStat) throws Exception {
				return readKeyInfos(callStat);
			}
			public PrimaryKeyInfo[] mapPrimaryKeys(ResultSet rs) throws Exception{
				ResultSetMetaData rsmd=rs.getMetaData();
				ResultSetBeanMapper mapper=new ResultSetBeanMapper(rsmd,PrimaryKeyInfo.class);
				List pkis=new ArrayList();
				while(rs.next()){
					PrimaryKeyInfo pki=new PrimaryKeyInfo();
					mapper.mapRow(rs, pki);
					pkis.add(pki);
				}
				return (PrimaryKeyInfo[])pkis.toArray(new PrimaryKeyInfo[pkis.size()]);
			}
			public PrimaryKeyInfo[] readKeyInfos(CallableStatement callStat)
					throws Exception {
				
				List keyinfos=new ArrayList();
				ResultSet rs=callStat.getResultSet();
				// Rows are stored in the order the procedure returns them, and KEY_SEQ is kept for
				// each key column.
				while(rs!=null && rs.next()){
					PrimaryKeyInfo pki=new PrimaryKeyInfo();
					pki.setColumn(rs.getString("COLUMN_NAME"));
					pki.setKeySequence(rs.getShort("KEY_SEQ"));
					pki.setPkName(rs.getString("PK_NAME"));
					pki.setCatalog(tdm.getQualifier());
					pki.setTable(tdm.getName());
					pki.setSchema(tdm.getOwner());
					keyinfos.add(pki);
				}
				return (PrimaryKeyInfo[])keyinfos.toArray(new PrimaryKeyInfo[keyinfos.size()]);
			}
		});
		return pks;
	}
	/**
	 * Reads the table of the given name with its columns and primary keys.
	 * @param name the table name
	 * @return the table, or null if not found
	 * @throws Exception
	 */
	public TableMetadata getTable(String name) throws Exception {
		// Delegates with a null connection, which DbHelper.callProcedure receives as is.
		return getTable(null, name);
	}
	public TableMetadata getTable(final Connection conn, String name) throws Exception {
		
		// The name is the only sp_tables parameter, and only the first row returned is read; a
		// call with no rows gives null.
		return (TableMetadata)DbHelper.callProcedure(conn, "exec sp_tables  ? ",new String[]{name}, new CallableHandler() {
			@Override
			public Object handle(CallableStatement callStat) throws Exception {
				return readTable(callStat);
			}
			public TableMetadata readTable(CallableStatement callStat)
					throws Exception {
				ResultSet rs=callStat.getResultSet();
				if(rs!=null&&rs.next()){
					TableMetadata tdm=new TableMetadata();
					tdm.setName(rs.getString("TABLE_NAME"));
					tdm.setQualifier(rs.getString("TABLE_QUALIFIER"));
					tdm.setOwner(rs.getString("TABLE_OWNER"));
					
					tdm.setType(rs.getString("TABLE_TYPE"));
					tdm.setRemarks(rs.getString("REMARKS"));
					tdm.setColumns(readColumns(conn,tdm));
					tdm.setPrimaryKeys(readPrimaryKeys(conn,tdm));
					
					return tdm;
				}
				return null;
			}
		});
		
		
	}
	public Map loadTables(Connection conn,Map result) throws Exception {
		// A null map is replaced by a new FastHashMap; otherwise the given map is filled and
		// returned.
		if(result==null){
			result=new FastHashMap();
		}
		readTables(conn,result);
		return result;
	}
}
