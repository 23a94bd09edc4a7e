/*
 * Renames each file in one cache directory whose name starts with GZ3G_ so that prefix becomes
 * DG_3G_.
 */
package com.dorroro.demo;

import java.io.File;

public class CacheFileRenamer {
	public static void main(String[] args) throws Exception {
		File[] files = new File("F:\\client\\rdcp_cache\\").listFiles();
		for (File file : files) {
			String name=file.getName();
			if(name.startsWith("GZ3G_")){
				// replaceFirst treats its first argument as a regex, and this prefix has no
				// special characters.
				file.renameTo(new File( file.getParentFile(), name. replaceFirst("GZ3G_", "DG_3G_")));
			}
		}
	}
}
