/*
 * Defines a module class from the raw bytes of java/<name>.class found on the module's search
 * paths, logging through the owning ModuleLoader, and hands the name to the given parent loader
 * only when that resource read throws FileNotFoundException.
 */
package com.dorroro.invoke2;

import java.io.FileNotFoundException;
import java.io.IOException;

import com.dorroro.modules.CoreContext;
import com.dorroro.modules.ResourceUtils;

class ClassBytesLoader extends ClassLoader {

	final ModuleLoader owner;
	private ClassLoader parent;

	ClassBytesLoader(ModuleLoader owner, ClassLoader parent) {
		super();
		this.owner = owner;
		this.parent = parent;
	}

	@Override
	public synchronized Class loadClass(String name) throws ClassNotFoundException {
		try {
			byte[] bytes = ResourceUtils.readBytes(owner.moduleName, "java/"+name+".class", CoreContext.getInstance().getPaths(owner.moduleName));
			// An empty or missing byte array counts as not found and does not fall back to the
			// parent.
			if(bytes==null || bytes.length <= 0) throw new ClassNotFoundException(name);
			owner.log.debug("加载类："+name);
			return this.defineClass(name, bytes, 0, bytes.length);
		} catch (FileNotFoundException e) {
			return parent.loadClass(name);
		}catch (IOException e) {
			throw new ClassNotFoundException(name);
		}
	}
	
}
