/*
 * main only runs printManualDetails. That method points ConfigLoader at a directory, loads the
 * MANUAL_DETAIL entry of MANUAL_BASEDATA.xml, and prints each column's source field. runImport
 * runs a sample file import through FileImporter. It then either reports the import's messages or
 * passes its id to confirmImport.
 */
package com.dorroro.demo;

import com.dorroro.config6.ColumnConfig;
import com.dorroro.config6.ConfigLoader;
import com.dorroro.db.ParamUtils;
import com.dorroro.fileimport.FileImporter;
import com.dorroro.fileimport.ImportResult;

import java.io.File;
import java.util.List;

public class ImportDemo {

	private static void printManualDetails() throws Exception{
		ConfigLoader.init("/Users/jdoe/Temp/2012/11");
		for(ColumnConfig colConf : (List<ColumnConfig>) ConfigLoader.getInstance().load("MANUAL_BASEDATA.xml","MANUAL_DETAIL").getColumns()){
			System.out.println(colConf.getSrcField());
		}
	}
	
	private static void deleteImport(Long importId) throws Exception{
		FileImporter.confirmImport(importId) ;
	}

	public static void main(String[] args)  throws Exception{
		printManualDetails();
	}
	
	private static ImportResult buildImport() throws Exception{
		ConfigLoader.init("3100_源代码/WebRoot/WEB-INF/imports");
		// Passes -1 and 1 as the two Long arguments, and an empty parameter map built from two
		// empty arrays.
		return FileImporter.importFileByName(Long.valueOf(-1),"I_TEST.xml", "test", "Import_Test.xls", Long.valueOf(1), new File("E:/Import_Test.xls"), ParamUtils.toMap(new String[]{},new Object[]{}));
	}
	
	public static void runImport(String[] args) throws Exception{
		ImportResult result = buildImport();
		// Any non-zero status prints every message to stderr. Only status 0 passes the import id
		// on to FileImporter.confirmImport.
		if(result.getStatus()!=0){
			List<String> messages = result.getMessages();
			for(String msg : messages){
				System.err.println(msg);
			}
		}else{
			deleteImport(result.getImportId());
		}
	}

}
