/*
 * Copies an Excel template to a working file when that file is absent, then opens the file through
 * an ODBC data source. It creates a table and inserts 10000 rows, one statement each. Finally it
 * renames the workbook with the current millisecond time, so the next run starts again from a
 * fresh template copy.
 */
package com.dorroro.demo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;

public class ExcelDsBuilder {
	public static void main(String[] args) throws Exception {
		File xlstmpl = new File("D:/DS_Template.xlsx");
		File dsexcel = new File("D:/DS.xlsx");
		if (!dsexcel.exists()) {
			InputStream in = new FileInputStream(xlstmpl);
			OutputStream out = new FileOutputStream(dsexcel);
			byte[] tmp = new byte[1024];
			for (; true; ) {
				int l = in.read(tmp);
				// A read of -1 at end of stream ends the copy; the check also stops on 0.
				if (l <= 0) {
					break;
				}
				out.write(tmp, 0, l);
			}
			out.close();
			in.close();
		}
		sun.jdbc.odbc.ee.DataSource ds = new sun.jdbc.odbc.ee.DataSource();
		ds.setDatabaseName("ExcelDS_GF");
		Connection conn = ds.getConnection();
		PreparedStatement pstmt = conn.prepareStatement("create table 报表(列1 varchar(20),列2 varchar(100))");
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = conn.prepareStatement("INSERT INTO 报表(列1,列2) values(?,?)");
		for (int i = 0; i < 10000; i++) {
			// Row i holds "a"+i and "b"+i, so the rows run from a0/b0 through a9999/b9999.
			pstmt.setString(1, "a" + i);
			pstmt.setString(2, "b" + i);
			pstmt.executeUpdate();
			System.out.println(i);
		}
		conn.close();
		// Moving the filled workbook away leaves D:/DS.xlsx absent, which triggers the template
		// copy on the next run.
		dsexcel.renameTo(new File("D:/" + System.currentTimeMillis() + ".xlsx"));
	}
}
