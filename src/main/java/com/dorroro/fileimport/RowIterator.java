/*
 * Row source for FileImporter: getHeaders once before reading, then hasNext and getRow per row,
 * with getRowCount read after each getRow.
 */
package com.dorroro.fileimport;

import java.util.Map;
import java.util.Set;

public interface RowIterator {

	boolean hasNext();

	int getRowCount();

	Map getRow();

	Set getHeaders();

}
