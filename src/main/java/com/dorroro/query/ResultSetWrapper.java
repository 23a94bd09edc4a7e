/*
 * Reads a result set's column labels and JDBC types into two parallel arrays as soon as it is
 * built, and hands out one row iterator bound to this wrapper.
 */
package com.dorroro.query;

import com.dorroro.db.ResultSetReader;
import com.dorroro.util5.StringUtils2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Iterator;

public class ResultSetWrapper {
	String[] columnNames;
	int[] columnTypes;
	/**
	 * Field initializers run before the constructor body, so the iterator is created while
	 * resultSet and the column arrays are still null.
	 */
	private ResultRowIterator iterator = new ResultRowIterator(this);
	ResultSet resultSet = null;
	boolean useMetaData = true;

	public ResultSetWrapper(ResultSet resultSet) throws Exception {
		this(resultSet, true);
	}

	public ResultSetWrapper(ResultSet resultSet, boolean useMetaData) throws Exception {
		this.resultSet = resultSet;
		this.useMetaData = useMetaData;
		loadMetaData();
	}

	public static void main(String[] args) throws Exception {
		System.out.println(StringUtils2.escape("123\"asdf"));
	}

	/**
	 * 从 InputStream 中读取所有数据
	 * 
	 * @param in InputStream
	 * @return 读取的字节
	 * @throws Exception 读取过程中发生的错误
	 */
	private static byte[] readBytes(InputStream in) throws Exception {
		// A null stream gives null; otherwise bytes are read one at a time until -1, and the
		// stream is left open.
		if (in == null) {
			return null;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		int b = 0;
		while (true) {
			b = in.read();
			if (b == -1) {
				break;
			}
			out.write(b);
		}

		return out.toByteArray();
	}

	private void loadMetaData() throws Exception {
		ResultSetMetaData metaData = resultSet.getMetaData();

		int columnCount = metaData.getColumnCount();

		columnNames = new String[columnCount];
		columnTypes = new int[columnCount];

		// JDBC numbers columns from 1, so column i is stored at index i - 1.
		for (int i = 1; i <= columnCount; i++) {
			columnNames[i - 1] = ResultSetReader.columnLabelOrName(metaData, i);
		}

		for (int i = 1; i <= columnCount; i++) {
			columnTypes[i - 1] = metaData.getColumnType(i);
		}
	}

	public String[] getColumnNames() {
		return columnNames;
	}

	public Iterator iterator() {
		// hasNext is called once before the iterator is handed out, and every call returns the
		// same iterator object.
		iterator.hasNext();
		return iterator;
	}
}
