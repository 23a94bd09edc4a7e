/*
 * Gives the app one shared entry point to the SQLite database described by database.xml. init2
 * must run first: it reads the schema, builds the helper and opens a writable connection, which
 * lets SQLiteOpenHelper create or upgrade the tables. Every other method checks the initialized
 * flag and throws a PersistenceException with a localized message when it is false, then works on
 * the connection, returning 0 or null without touching it once it is closed. close shuts the
 * connection and clears the static instance, so the next getInstance returns a new, uninitialized
 * manager.
 */
package com.dorroro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorroro.exception.PersistenceException;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;

public class DatabaseManager {
	/**
	 * Public and mutable, so any caller can replace or clear the shared manager; close sets it to
	 * null.
	 */
	public static DatabaseManager instance = null;
	private static final String TAG = "DataBaseManager";
	private DatabaseInfo info = null;
	private DatabaseConfig config = null;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * Set only at the end of init2, after the database opened; if loading or opening throws, it
	 * stays false.
	 */
	private boolean initialized = false;
	
	/**
	 * Creates the manager on first use; the new object stays uninitialized until init2 is called
	 * on it.
	 */
	public static DatabaseManager getInstance() {
		if(instance == null) {
			instance = new DatabaseManager();
		}
		
		return instance;
	}

	private void loadInfo() throws PersistenceException
	{
			// Reads and parses database.xml, so a missing or malformed asset makes init2 throw.
			info = config.readDatabaseInfo();			
	}
	
	/**
	 * @param table  数据库表名
	 * @param values 数据
	 * @param whereClause where语句
	 * @param whereArgs   where语句对应参数
	 * @return
	 * @throws PersistenceException
	 */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) throws PersistenceException{
		if(!isInitialized())
		{
			Logger2.error(DatabaseManager.class, "DataBaseManager未初始化!");
			throw new PersistenceException(LanguageUtils.getInstance().localize(
				   "DataBaseManager未初始化，请先在Application中调用DataBaseManager.getInstance().init()!", "DataBaseManager uninitialized, please start with Application invokes the DataBaseManager.getInstance().init()!"));
		}
		
		int result = 0;
		if(database.isOpen()){
			// Returns the number of rows changed; whereArgs replace the ? marks in whereClause in
			// order, e.g. ("id=?", ["5"]).
			result = database.update(table, values, whereClause, whereArgs);
		}
		return result;
	}

	/**
	 * 删除从where条件所选取的行
	 * @param table  数据库表名
	 * @param whereClause where条件
	 * @param whereArgs 参数集合
	 * @return
	 * @throws PersistenceException
	 */
	public int delete(String table, String whereClause, String[] whereArgs) throws PersistenceException{
		if(!isInitialized())
		{
			Logger2.error(DatabaseManager.class, "DataBaseManager未初始化!");
			throw new PersistenceException(LanguageUtils.getInstance().localize(
				   "DataBaseManager未初始化，请先在Application中调用DataBaseManager.getInstance().init()!", "DataBaseManager uninitialized, please start with Application invokes the DataBaseManager.getInstance().init()!"));
		}
		
		int result = 0;
		if(database.isOpen()){
			// A null whereClause deletes every row, which clearTable relies on; the result is the
			// number of rows removed.
			result = database.delete(table, whereClause, whereArgs);
		}
		return result;
		
	}
	
	/**
	 * 新增数据
	 * @param table  数据库表名
	 * @param values  数据
	 * @return
	 * @throws PersistenceException
	 */
	public long insert(String table, ContentValues values)throws PersistenceException{
		if(!isInitialized())
		{
			Logger2.error(DatabaseManager.class, "DataBaseManager未初始化!");
			throw new PersistenceException(LanguageUtils.getInstance().localize(
				   "DataBaseManager未初始化，请先在Application中调用DataBaseManager.getInstance().init()!", "DataBaseManager uninitialized, please start with Application invokes the DataBaseManager.getInstance().init()!"));
		}
		
		long result = 0;
		if(database.isOpen()){
			// Returns the new row id, or -1 when SQLite reports an error; 0 only means the
			// connection was closed.
			result = database.insert(table, null, values);
		}
		return result;
		
	}
	
	/**
	 * where条件查询，取第一条记录
	 * @param table  数据库表名
	 * @param where  where条件语句
	 * @return
	 * @throws PersistenceException
	 */
	public Cursor queryWhere(String table, String where) throws PersistenceException{
		if(!isInitialized())
		{
			Logger2.error(DatabaseManager.class, "DataBaseManager未初始化!");
			throw new PersistenceException(LanguageUtils.getInstance().localize(
				   "DataBaseManager未初始化，请先在Application中调用DataBaseManager.getInstance().init()!", "DataBaseManager uninitialized, please start with Application invokes the DataBaseManager.getInstance().init()!"));
		}
		
		// Table and condition are concatenated as given: ("user", "age > 3") runs "select * from
		// user where age > 3"; the condition must not be empty since " where " is always appended.
		String sql = "select * from " + table + " where " + where;
		Cursor cursor = null;
		if(database.isOpen()){
			 cursor = database.rawQuery(sql, null);
			if (cursor != null) {
				// On an empty result moveToFirst returns false but the cursor is still returned,
				// so callers check getCount; the caller must also close it.
				cursor.moveToFirst();
			}
		}
		return cursor;
		
	}

	/** 执行自定义sql查询
	 * @param sql
	 * @param selectionArgs
	 * @return
	 * @throws PersistenceException
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) throws PersistenceException{
		if(!isInitialized())
		{
			Logger2.error(DatabaseManager.class, "DataBaseManager未初始化!");
			throw new PersistenceException(LanguageUtils.getInstance().localize(
				   "DataBaseManager未初始化，请先在Application中调用DataBaseManager.getInstance().init()!", "DataBaseManager uninitialized, please start with Application invokes the DataBaseManager.getInstance().init()!"));
		}
		
		Cursor cursor = null;
		if(database.isOpen()){
			// selectionArgs fill the ? marks in sql in order; as in queryWhere, the cursor is
			// returned on its first row and the caller must close it.
			cursor = database.rawQuery(sql, selectionArgs);
			if (cursor != null) {
				cursor.moveToFirst();
			}	
		}
		return cursor;
		
	}
	
	public void init2(Context context) throws PersistenceException {
		// Fills the static slot only when it is empty; the fields below are set on the object
		// init2 was called on.
		if (instance == null) {
			instance = new DatabaseManager();
		}
		config = new DatabaseConfig(context);
		loadInfo();
		dbHelper = new DatabaseHelper(context, info, config);
		// 以读写方式打开数据库
		database = this.dbHelper.getWritableDatabase();
		initialized = true;
	}

	
    /**
     * 执行sql语句
     *
     * @param sql
     */
	public void execSql(String sql) throws PersistenceException
	{
		if(!isInitialized())
		{
			Logger2.error(DatabaseManager.class, "DataBaseManager未初始化!");
			throw new PersistenceException(LanguageUtils.getInstance().localize(
				   "DataBaseManager未初始化，请先在Application中调用DataBaseManager.getInstance().init()!", "DataBaseManager uninitialized, please start with Application invokes the DataBaseManager.getInstance().init()!"));
		}

		// Runs the statement as given; execRaw, execInsert and execUpdate do the same and differ
		// only in what they log.
		if (database.isOpen()) {
			database.execSQL(sql);
		}
	}
	
	public boolean isInitialized()
	{
		return initialized;
	}
	
   
	/**
     * 查询行数
     *
     * @param tableName
     * @param where
     * @return
     */
    public int countRows(String tableName, String where) throws PersistenceException {
       if(!isInitialized())
		{
			Logger2.error(DatabaseManager.class, "DataBaseManager未初始化!");
			throw new PersistenceException(LanguageUtils.getInstance().localize(
				   "DataBaseManager未初始化，请先在Application中调用DataBaseManager.getInstance().init()!", "DataBaseManager uninitialized, please start with Application invokes the DataBaseManager.getInstance().init()!"));
		}
		
		int count = 0; 
		// ("user", "age > 3") gives "select count(*)  from user where age > 3", whose single row
		// holds the count in column 0.
		String sql = "select count(*)  from " + tableName + " where " + where;
		Cursor cursor = null;
		if(database.isOpen()){
			 cursor = database.rawQuery(sql, null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			count = cursor.getInt(0);
			// Closed here because only the number is returned.
			cursor.close();
		}
		return count;
    }
    
	
	
  /**
   * 插入或批量插入数据
   *
   * @param sql  批量插入sql
   */
	public void execInsert(String sql) throws PersistenceException
	{
 		if(!isInitialized())
		{
			Logger2.error(DatabaseManager.class, "DataBaseManager未初始化!");
			throw new PersistenceException(LanguageUtils.getInstance().localize(
				   "DataBaseManager未初始化，请先在Application中调用DataBaseManager.getInstance().init()!", "DataBaseManager uninitialized, please start with Application invokes the DataBaseManager.getInstance().init()!"));
		}

		if (database.isOpen()) {
			Log.d(TAG , "insertData");
			database.execSQL(sql);
		}
	}
	
	   //关闭数据库
		 public void close() throws PersistenceException {
				if(!isInitialized())
				{
					Logger2.error(DatabaseManager.class, "DataBaseManager未初始化!");
					throw new PersistenceException(LanguageUtils.getInstance().localize(
						   "DataBaseManager未初始化，请先在Application中调用DataBaseManager.getInstance().init()!", "DataBaseManager uninitialized, please start with Application invokes the DataBaseManager.getInstance().init()!"));
				}
		        if(database.isOpen()){
		            // The connection is closed before the helper; this object's flag stays true,
		            // but later calls see a closed database and return 0 or null.
		            database.close();
		        }
		        if(dbHelper != null){
		        	dbHelper.close();
		        }
		        if(instance != null){
		        	// Clears the shared reference so the next getInstance builds a new manager
		        	// that needs init2 again.
		        	instance = null;
		        }
		}
		 
		 public void execRaw(String sql) throws PersistenceException
		 {
				if(!isInitialized())
				{
					Logger2.error(DatabaseManager.class, "DataBaseManager未初始化!");
					throw new PersistenceException(LanguageUtils.getInstance().localize(
						   "DataBaseManager未初始化，请先在Application中调用DataBaseManager.getInstance().init()!", "DataBaseManager uninitialized, please start with Application invokes the DataBaseManager.getInstance().init()!"));
				}

				if (database.isOpen()) {
					 database.execSQL(sql);
				}
		 }
		 
	/**
     * 更新数据
     *
     * @param sql   批量更新或者更新sql
     */
		 
		 
    public void execUpdate(String sql) throws PersistenceException {
    	if(!isInitialized())
		{
			Logger2.error(DatabaseManager.class, "DataBaseManager未初始化!");
			throw new PersistenceException(LanguageUtils.getInstance().localize(
				   "DataBaseManager未初始化，请先在Application中调用DataBaseManager.getInstance().init()!", "DataBaseManager uninitialized, please start with Application invokes the DataBaseManager.getInstance().init()!"));
		}


        if (database.isOpen()) {
        	Log.d(TAG , "更新sql = " + sql);
            database.execSQL(sql);
        }

    }

    /** 查询tableName对应表的所有数据
     * @param tableName
     * @return
     * @throws PersistenceException
     */
    public Cursor queryAll(String tableName)throws PersistenceException{
    	if(!isInitialized())
		{
			Logger2.error(DatabaseManager.class, "DataBaseManager未初始化!");
			throw new PersistenceException(LanguageUtils.getInstance().localize(
				   "DataBaseManager未初始化，请先在Application中调用DataBaseManager.getInstance().init()!", "DataBaseManager uninitialized, please start with Application invokes the DataBaseManager.getInstance().init()!"));
		}
    	Cursor cursor = null;
		if(database.isOpen()){
			// All-null arguments select every column and row of the table.
			cursor = database.query(tableName, null, null, null, null, null, null);
			if(cursor!= null){
				cursor.moveToFirst();
			}
		}
		return cursor;
    	
    }
    //删除表
    public void dropTable(String tableName)throws PersistenceException
    {
    	if(!isInitialized())
		{
			Logger2.error(DatabaseManager.class, "DataBaseManager未初始化!");
			throw new PersistenceException(LanguageUtils.getInstance().localize(
				   "DataBaseManager未初始化，请先在Application中调用DataBaseManager.getInstance().init()!", "DataBaseManager uninitialized, please start with Application invokes the DataBaseManager.getInstance().init()!"));
		}
    	// A missing table is ignored because of "if exists"; the saved name list is not updated
    	// here, only on the next create or upgrade.
    	String sql = "drop table if exists " + tableName;
    	database.execSQL(sql);
    	
    }
    
    public void clearTable(String table) throws PersistenceException{
    	if(!isInitialized())
		{
			Logger2.error(DatabaseManager.class, "DataBaseManager未初始化!");
			throw new PersistenceException(LanguageUtils.getInstance().localize(
				   "DataBaseManager未初始化，请先在Application中调用DataBaseManager.getInstance().init()!", "DataBaseManager uninitialized, please start with Application invokes the DataBaseManager.getInstance().init()!"));
		}
		// A null condition removes every row but keeps the table; the deleted count is discarded.
		delete(table, null, null);
    }
}
