/*
 * Cache record of CompilingModuleLoader: the loaded class plus source and class-file timestamps
 * that decide reloading.
 */
package com.dorroro.invoke2;

import java.io.File;

class CompiledClassEntry {
	
	Class loadedClass;
	
	File sourceFile;
	long sourceModified;
	
	long classModified;
	
	final CompilingModuleLoader owner;
	
	CompiledClassEntry(CompilingModuleLoader loader){
		this.owner = loader;
	}
}
