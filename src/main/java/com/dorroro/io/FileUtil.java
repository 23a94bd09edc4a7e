/*
 * Small file helpers for extension lookup and byte copying.
 */
package com.dorroro.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FileUtil {

	private static Log log = LogFactory.getLog(FileUtil.class);

	/**
	 * Returns text from the last dot, dot included: "a.tar.gz" gives ".gz", while "README" and
	 * null give "".
	 */
	public static String getExtension(String filename) {
		if (filename == null)
			return "";
		int dotIndex = filename.lastIndexOf(".");
		if (dotIndex == -1)
			return "";
		return filename.substring(dotIndex);
	}

	/**
	 * Copies src to dst in 1024-byte chunks, overwriting dst; on any exception it prints the stack
	 * trace and returns false.
	 */
	public static boolean copyFile(File src, File dst) {
		try (InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(dst)) {

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
