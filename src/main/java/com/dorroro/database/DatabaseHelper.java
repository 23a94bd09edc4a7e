/*
 * Creates and migrates the SQLite tables described by a DatabaseInfo. On a new database onCreate
 * builds every table and records the names through DatabaseConfig; on a version increase onUpgrade
 * compares those recorded names with the new table list, drops tables that disappeared, creates
 * new ones and rebuilds kept tables so their rows fit the new columns. Each table gets its first
 * field as an autoincrement integer key and every other field as TEXT. The saved names are
 * refreshed after each create or upgrade, since the next upgrade reads them as the old schema.
 */
package com.dorroro.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.dorroro.exception.PersistenceException;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG="DataBaseHelper";
	private DatabaseInfo info = null;
	
	private DatabaseConfig config = null;
	private List tables = null;
	public DatabaseHelper(Context context, DatabaseInfo info,
			DatabaseConfig config) {
		// SQLiteOpenHelper compares this version with the one stored in the database file to
		// choose onCreate or onUpgrade when the database is first opened.
		this(context, info.getName(), null, info.getVersion());
		this.info = info;
		this.config = config;
		
		this.tables = info.getTables();
		
	}

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		Log.e(TAG, "实例化数据库:name = " + name + " version = " + version);
		
	}

	/**
	 * Fields [id, title, body] on table note give "create table if not exists note(id integer
	 * primary key autoincrement,title TEXT,body TEXT)"; the primaryKey attribute is only logged,
	 * and the closing parenthesis is appended inside the loop, so at least one field is expected.
	 */
	private void createTable(SQLiteDatabase db, TableInfo table)
			throws PersistenceException {
		Log.d(TAG , "createTable");
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists ");
		String tableName = table.getName();
		Log.d(TAG , "tableName = " + tableName);
		Log.d(TAG , "primaryKey = " + table.getPrimaryKey());
		List fields = table.getFields();
		
		sb.append(tableName);
		sb.append("(");
		for (int i = 0; i < fields.size(); i++) {
			if (i == 0) {
				// 主键
				sb.append(((FieldInfo) fields.get(i)).name+ " integer primary key autoincrement" + (fields.size() == 1 ? ")" : ","));
			} else {
				if(i == fields.size() -1){
					sb.append(((FieldInfo) fields.get(i)).name + " TEXT)");
				}else{
					sb.append(((FieldInfo) fields.get(i)).name + " TEXT,");
				}
			}
		}
		Log.d(TAG , "" + sb.toString());
		db.execSQL(sb.toString());
	}

	/**
	 * 删除表
	 * @param db
	 * @param tableName
	 * @throws PersistenceException
	 */
	public void dropTable(SQLiteDatabase db, String tableName)
			throws PersistenceException {
		StringBuilder sb = new StringBuilder();
		sb.append("drop table if exists ");
		sb.append(tableName);
		db.execSQL(sb.toString());
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) throws PersistenceException{
		Log.d(TAG , "onCreate");
		
		if(info.getTables() != null){
			Iterator it = info.getTables().iterator();
     		while (it.hasNext()) {
     			TableInfo tableInfo = (TableInfo)it.next();
     			Log.d(TAG , "createTable....");
     			createTable(db, tableInfo);
     		}	
			// Records the created names so a later onUpgrade knows which tables already exist.
			config.saveTables(tables);
		}
	}

	@Override
    public void onOpen(SQLiteDatabase db) {
		Log.d(TAG , "onOpen");
		super.onOpen(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws PersistenceException {
		Log.d(TAG , "onUpgrade");
		Log.d(TAG , "old version = " + oldVersion + " new version = " + newVersion);
		//老数据库表结构，要保留的
		List oldTables = new ArrayList();
		
		// An empty list means no names were recorded, so nothing is dropped or migrated and every
		// table is created by the loop below.
		List tableNames = config.loadTables();//老数据库表名列表
		List newTableNames = new ArrayList();//新数据库表名列表
		for(int i=0;i<tables.size();i++){
			TableInfo table = (TableInfo)tables.get(i);
			newTableNames.add(table.getName());
		}
		//比对新老数据库结构
		Log.d(TAG , "比对新老数据库结构...");
		if(tableNames.size() != 0){//判断是否第一次运行，数据库表结构
			for(int i=0;i<tableNames.size();i++){
				String tableName = (String)tableNames.get(i);
				Log.d(TAG , "老数据库名称 = " + tableName);
				if(!newTableNames.contains(tableName)){//新数据库不包含此老数据库，删除
					Log.d(TAG , "新数据库不包含此老数据库，删除");
					dropTable(db, tableName);
				}else{//包含，保留
					// Keeps the new definition rather than the old one, because the rebuild below
					// needs the target columns.
					oldTables.add(((TableInfo)tables.get(newTableNames.indexOf(tableName))));
				}
			}
		}
		//新数据库，
		Iterator it = tables.iterator();
		while(it.hasNext()){
			TableInfo table = (TableInfo)it.next();
			Log.d(TAG , "新数据库名称 = " + table.getName());
		  	// Tables present in both lists are skipped here and rebuilt with their data in the
		  	// next loop.
		  	if(!tableNames.contains(table.getName())){//老数据库不包含此新数据库，创建
		  		Log.d(TAG , "老数据库不包含此新数据库，创建");
		  		createTable(db, table);
		  	}
		  	
		}
		it = oldTables.iterator();
		while(it.hasNext()){
			TableInfo table = (TableInfo)it.next();
			String newSql = "";
			//开始事务
			db.beginTransaction();
			String oldTable = table.getName();
			//取当前表的数据
			Cursor cursor = db.rawQuery("select * from " + oldTable, null);
			//老数据库字段
			List oldFieldName = new ArrayList();
			// Only the column names are needed, so the cursor is closed right after reading them.
			String[] oldFields = cursor.getColumnNames();
			for(String of : oldFields){
				oldFieldName.add(of);
			}
			cursor.close();
			 //当前表名称改为临时中间表
			db.execSQL("alter table " + oldTable + " rename to " + oldTable + "_temp");

			//创建新表结构
			createTable(db, table);
			//跟新后的新表的字段名集合
			List newFieldNames = table.getFieldNames();
			// Old columns (id, name) and new fields (id, name, age) give "insert into note select
			// id, name, '' from note_temp"; a new column is filled with an empty string and an old
			// column absent from the new list is left behind.
			StringBuilder sb = new StringBuilder();
			sb.append("insert into " + oldTable + " select ");
			//根据新表结构，逐个字段复制旧表数据，没有字段补空''
			for(String newFieldName : (List<String>)newFieldNames){
				if(oldFieldName.contains(newFieldName)){
					sb.append(newFieldName + ", ");
				}else{
					sb.append("'', ");
				}
			}
			newSql = sb.toString();
			// Removes the trailing ", " added after the last field.
			newSql = newSql.substring(0, newSql.length()-2);
			newSql += " from " + oldTable +"_temp";
			Log.d(TAG, "数据库迁移 sql = " + newSql);
			db.execSQL(newSql);
			//删除旧的临时表
			dropTable(db, oldTable + "_temp");
			//设置事务处理成功，不设置会自动回滚,不提交        
			db.setTransactionSuccessful();
			//处理完成
			db.endTransaction();	 
		}
		//把最新的表结构，存入配置文件
		config.saveTables(tables);
	}

}
