/*
 * Directory filter for recursive listing: accepts files and every directory except those named
 * ".svn".
 */
package com.dorroro.io;

import java.io.File;

import org.apache.commons.io.filefilter.IOFileFilter;

class SvnFilter implements IOFileFilter {

	@Override
	public boolean accept(File file) {
		if (file.isFile())
			return true;
		return !".svn".equals(file.getName());
	}

	@Override
	public boolean accept(File dir, String name) {
		return !".svn".equals(name);
	}

}
