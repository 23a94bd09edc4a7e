/*
 * Callback contract for the listeners named in a mapping: onImportStart once, onRowStart and
 * onRowEnd per row, onImportEnd after the last commit.
 */
package com.dorroro.fileimport;

public interface ImportHook {

	ImportMessage onImportStart(ImportContext context) throws Exception;

	ImportMessage onRowStart(ImportContext context) throws Exception;

	ImportMessage onRowEnd(ImportContext context) throws Exception;

	ImportMessage onImportEnd(ImportContext context) throws Exception;
	
}
