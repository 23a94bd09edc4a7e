/*
 * Turns each row of a JDBC ResultSet into a RecordEntry. Three configured columns supply the name,
 * the value and the enabled flag, and every other column becomes a string attribute. extract lets
 * the mapper act as a ValueExtractor by passing the ResultSet to mapRows, which returns a raw List
 * of RecordEntry objects in row order.
 */
package com.dorroro.dbmap;

import com.dorroro.db.ResultSetReader;
import com.dorroro.db.ValueExtractor;
import com.dorroro.record.RecordEntry;
import com.dorroro.util5.StringUtils2;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

public class RecordMapper implements ValueExtractor{

	protected String nameColumn;
	
	protected String valueColumn;
	
	protected String flagColumn;
	
	public RecordMapper (String name, String value, String flag){
		nameColumn = name;
		valueColumn = value;
		flagColumn = flag;
	}
	
	public String getNameColumn(){
		return nameColumn;
	}
	
	public List mapRows(ResultSet rs) throws Exception {
		
		List records = new ArrayList();
		
		// 取出列的名字
		ResultSetMetaData metaData = rs.getMetaData();

		List attributeColumns = new ArrayList();
		// JDBC column indexes start at 1. Names are compared ignoring case, so with columns
		// "name", "value" and "enabled" configured, a query returning ID, NAME, VALUE, ENABLED,
		// REMARK keeps ID and REMARK as attributes.
		for (int i = 1; i <= metaData.getColumnCount(); i++) {
			String name = ResultSetReader.columnLabelOrName(metaData, i);
			if(!name.equalsIgnoreCase(getNameColumn()) && !name.equalsIgnoreCase(getValueColumn()) && !name.equalsIgnoreCase(getFlagColumn())){
				attributeColumns.add(name);
			}
		}
		
		while (rs.next()) {

			RecordEntry attr = new RecordEntry();

			attr.setName(rs.getString(getNameColumn()));
			attr.setValue(rs.getString(getValueColumn()));
			String flagValue ;
			// The flag is read only when a flag column is configured and its cell is not empty;
			// otherwise enabled keeps RecordEntry's default of false. Only the exact text "true"
			// enables the entry, so "TRUE" or "1" give false.
			if(!StringUtils2.isEmpty(getFlagColumn())) {
				flagValue = rs.getString(getFlagColumn());
				if (!StringUtils2.isEmpty(flagValue)) {
					attr.setEnabled("true".equals(flagValue)?true:false);
				}
			}

			for (Object obj : attributeColumns) {
				String name = (String) obj;
				String value = rs.getString(name);
				// A SQL NULL becomes "" so each entry carries every attribute column.
				if (value == null) {
					value = "";
				}
				attr.putAttribute(name, value);
			}

			records.add(attr);
		}
		
		return records;
	}

	public void setNameColumn(String nameColumn) {
		this.nameColumn = nameColumn;
	}

	@Override
	public Object extract(ResultSet rs) throws Exception {
		return mapRows(rs);
	}

	public String getValueColumn() {
		return valueColumn;
	}

	public void setValueColumn(String valueColumn) {
		this.valueColumn = valueColumn;
	}

	/**
	 * @return the flagColumn
	 */
	public String getFlagColumn() {
		return flagColumn;
	}

	/**
	 * @param flagColumn the flagColumn to set
	 */
	public void setFlagColumn(String flagColumn) {
		this.flagColumn = flagColumn;
	}

}
