/*
 * Picks module config files during a directory scan: the single-file check accepts everything, and
 * the name check accepts only an .ini file named after its folder.
 */
package com.dorroro.modules;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

class ModuleConfigFilter implements IOFileFilter {
	final ModuleManager moduleManager;

	ModuleConfigFilter(ModuleManager moduleManager) {
		this.moduleManager = moduleManager;
	}

	public boolean accept(File file) {
		return true;
	}

	public boolean accept(File dir, String name) {
		File parent = dir;

		// Example: folder "menu" passes "menu.ini" but rejects "menu.custom.ini", whose base name
		// is "menu.custom".
		return (("ini".equals(FilenameUtils.getExtension(name))) && (parent
				.getName().equals(FilenameUtils.getBaseName(name))));
	}
}
