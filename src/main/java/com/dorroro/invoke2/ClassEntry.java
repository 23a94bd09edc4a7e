/*
 * Cache record of ModuleLoader: the loaded class and the version it was loaded from.
 */
package com.dorroro.invoke2;

import java.io.File;

class ClassEntry {

	Class loadedClass;

	long lastModified;

	private File classFile;

	private long fileTimestamp;

	final ModuleLoader owner;

	ClassEntry(ModuleLoader loader) {
		this.owner = loader;
	}
}
