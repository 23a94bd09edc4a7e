/*
 * Defines module classes from .class files under the owner's output directory, giving each the
 * module package prefix, and passes every other name to the parent loader.
 */
package com.dorroro.invoke2;

import java.io.File;

class CompiledClassLoader extends ClassLoader {

	final CompilingModuleLoader owner;
	private ClassLoader parent;
	private File sourceFile;

	CompiledClassLoader(CompilingModuleLoader owner, ClassLoader parent, File sourceFile) {
		super();
		this.owner = owner;
		this.parent = parent;
		this.sourceFile = sourceFile;
	}

	@Override
	public synchronized Class loadClass(String name) throws ClassNotFoundException {
		// Accepts both bare and prefixed names: with prefix sr_module.sys.user., both Test and
		// sr_module.sys.user.Test map to outputDir/Test.class.
		if(name.startsWith(owner.packagePrefix)){
			name = name.substring(owner.packagePrefix.length());
		}
		
		File tarFile = new File(owner.outputDir,name+".class");
		if (tarFile.exists() && !tarFile.isDirectory()) {

			owner.log.debug("加载类："+name);

			byte[] bytes = owner.readFileBytes(tarFile);
			if(bytes==null || bytes.length<=0) throw new ClassNotFoundException(name);
			return this.defineClass(owner.packagePrefix + name, bytes, 0, bytes.length);

		}

		return parent.loadClass(name);
	}
	
}
