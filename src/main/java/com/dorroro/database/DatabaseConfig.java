/*
 * Keeps the list of table names in the private preferences file "tables_info" and reads the schema
 * description from the asset database.xml. saveTables writes a count under tables_num and each
 * name under tables_0, tables_1 and so on, and loadTables reads them back in the same order.
 * readDatabaseInfo parses the asset with TableHandler and copies its results into a DatabaseInfo.
 * DatabaseHelper treats the stored names as the previous schema when it upgrades.
 */
package com.dorroro.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.dorroro.exception.PersistenceException;
import com.dorroro.language.LanguageUtils;

public class DatabaseConfig {
	private static final String TABLES_NUM_KEY="tables_num";//表个数的key
	private static final String TABLE_KEY_PREFIX="tables_";//表名称key的前缀
	private static final String TAG="DataBaseConfig";
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Context context;

	public DatabaseConfig(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("tables_info", Context.MODE_PRIVATE);
		// One editor is reused for every save; its pending writes are applied only on commit.
		editor = prefs.edit();
	}

	public List loadTables() throws PersistenceException {
		List tables = new ArrayList();
		// With nothing saved yet the count defaults to 0 and an empty list comes back, which
		// DatabaseHelper reads as a first run; a key missing below the count yields the string
		// "unknow".
		int num = prefs.getInt(TABLES_NUM_KEY, 0);
		for (int i = 0; i < num; i++) {
			tables.add(prefs.getString(TABLE_KEY_PREFIX + i, "unknow"));
		}
		return tables;
	}

	/**
	 * Expects TableInfo objects and stores only their names; a null or empty list writes nothing,
	 * so the previously stored count and names stay.
	 */
	public void saveTables(List tables) throws PersistenceException {
		Log.d(TAG , "保存老数据库结构");
		if ((tables != null) && (tables.size() > 0)) {
			Log.d(TAG , "保存老数据库结构");
			editor.putInt(TABLES_NUM_KEY, tables.size());
			for (int i = 0; i < tables.size(); i++) {
				editor.putString(TABLE_KEY_PREFIX + i, ((TableInfo) tables.get(i))
						.getName());
			}
		}
		editor.commit();
	}

	public DatabaseInfo readDatabaseInfo() throws PersistenceException {
		Log.d(TAG , "readDatabaseTable");
		DatabaseInfo rv = new DatabaseInfo();
		InputStream is = null;
		try {
			AssetManager am = context.getResources().getAssets();
			is = am.open("database.xml");
			TableHandler tableHandler = new TableHandler();
			// 得到SAX解析器实例
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// 注册事件处理器
			xr.setContentHandler(tableHandler);
			// 读取XML文档
			xr.parse(new InputSource(new InputStreamReader(is, "UTF-8")));
			// 赋值
			rv.setName( tableHandler.getDatabaseName());
			rv.setVersion(tableHandler.getVersion());
			rv.setDefaultTable(tableHandler.getDefaultTable());
			rv.setTables(tableHandler.getTables());
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A missing asset, malformed XML or a non-numeric version all end here as one
			// PersistenceException with a localized message.
			throw new PersistenceException(LanguageUtils.getInstance().localize(
					"读取数据库tables出错", "Error reading database tables"));
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
		}
		return rv;
	}

}
