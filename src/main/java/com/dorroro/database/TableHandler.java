/*
 * Collects the database settings and table definitions from SAX events while database.xml is
 * parsed. startDocument starts a fresh table list, a Database element sets name, version and
 * default table, a table element opens a new TableInfo that following field elements add columns
 * to, and the end of a table element appends it to the list. Elements are matched by their
 * qualified name. Results are read through the getters after parse returns.
 */
package com.dorroro.database;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TableHandler extends DefaultHandler {
	private static final String TAG="TableHandler";
	private List tables;
	private TableInfo currentTable;
	private String databaseName = "";
	/**
	 * Used when no Database element appears; the database name and default table then stay empty.
	 */
	private int version = 1;
	private String defaultTable = "";

	public List getTables() {
		return tables;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setDefaultTable(String defaultTable) {
		this.defaultTable = defaultTable;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public int getVersion() {
		return version;
	}

	public String getDefaultTable() {
		return defaultTable;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (TableInfo.TAG_TABLE.equals(name)) {
			// Tables are added in document order, which becomes the order of creation and of the
			// saved names.
			tables.add(currentTable);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		tables = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (TableInfo.TAG_DATABASE.equals(name)) {
			databaseName = attributes.getValue(TableInfo.ATTR_NAME);
			// A missing or non-numeric version attribute throws here and fails the whole parse.
			version = Integer.parseInt(attributes.getValue(TableInfo.ATTR_VERSION));
			defaultTable = attributes.getValue(TableInfo.ATTR_DEFAULT_TABLE);
			Log.d(TAG , "mDatabaseName = " + databaseName);
			return;
		}

		if (TableInfo.TAG_TABLE.equals(name)) {
			currentTable = new TableInfo(attributes.getValue(TableInfo.ATTR_NAME));
			Log.d(TAG , "table name = " + attributes.getValue(TableInfo.ATTR_NAME));
			String primaryKey = attributes.getValue(TableInfo.ATTR_PRIMARY_KEY);
			currentTable.setPrimaryKey(primaryKey);
			Log.d(TAG , "table primarykey = " + primaryKey);
			return;
		}

		if (TableInfo.TAG_FIELD.equals(name)) {
			try {
				
				String fieldName = attributes.getValue(TableInfo.ATTR_FIELD_NAME);
				Log.d(TAG , "filed = " + fieldName);
                // Field elements are expected inside a table element, since each is added to the
                // table opened last.
                currentTable.addField(fieldName);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return;
		}

	}

	
}
