/*
 * Loads precompiled module classes from java/<name>.class, which may be a plain file in a module
 * directory or an entry inside an archive, and caches each class until its version changes.
 * getInstance keeps one loader per module name in a static map. loadModuleClass is synchronized,
 * so each loader's cache is updated by one thread at a time. A fresh ClassBytesLoader is created
 * for each load, so a changed class yields a new Class object under its bare name, without the
 * package prefix that CompilingModuleLoader adds.
 */
package com.dorroro.invoke2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.dorroro.modules.CoreContext;
import com.dorroro.modules.Module;
import com.dorroro.modules.ModuleManager;
import com.dorroro.modules.ModulePathParser;
import com.dorroro.modules.ResourceUtils;
import com.dorroro.bundle.Entry;

public class ModuleLoader {

	Log log = LogFactory.getLog(this.getClass());

	private static final Map instances = new HashMap();

	private Map classEntries = new HashMap();

	private ClassLoader parentLoader = this.getClass().getClassLoader();

	String moduleName;

	private JavaSourceCompiler compiler;

	private ModuleLoader(Module module) {
		this.moduleName = module.getName();
		this.compiler = new JavaSourceCompiler(module);
	}

	private ModuleLoader(ModulePathParser pathParser) {
		this.moduleName = pathParser.getModuleDir();
		this.compiler = new JavaSourceCompiler(pathParser);
	}

	public static synchronized ModuleLoader getInstance(Module module) {
		ModuleLoader loader = (ModuleLoader) instances.get(module.getName());
		if (loader == null) {
			loader = new ModuleLoader(module);
			instances.put(module.getName(), loader);
		}
		return loader;
	}

	public static synchronized ModuleLoader getInstance(ModulePathParser pathParser) {
		ModuleLoader loader = (ModuleLoader) instances.get(pathParser
				.getModuleDir());
		if (loader == null) {
			loader = new ModuleLoader(pathParser);
			instances.put(pathParser.getModuleDir(), loader);
		}
		return loader;
	}

	public static void main(String[] args) throws Exception {
		Module module = ModuleManager.getInstance().findModule("sys/user");
		ModuleLoader loader = new ModuleLoader(module);
		Class theclass = loader.loadModuleClass("Test", true);
		System.out.println(theclass.getName());
	}

	public static Class loadClassFor(ModulePathParser pathParser)
			throws ClassNotFoundException {
		if (pathParser == null) {
			throw new ClassNotFoundException("null");
		}

		if (!pathParser.isValid()) {
			return Class.forName(pathParser.getRawPath());
		} else {
			ModuleLoader loader = ModuleLoader.getInstance(pathParser);
			if (loader != null) {
				return loader.loadModuleClass(pathParser.getSubPath(), true);
			} else {
				return Class.forName(pathParser.getSubPath());
			}
		}
	}

	public synchronized Class loadModuleClass(String name, boolean autoCompile)
			throws ClassNotFoundException {
		String[] basePaths = CoreContext.getInstance().getPaths(moduleName);
		// A plain file found on the module's base paths takes precedence over an archive entry.
		File classFile = ModuleManager.findFile(moduleName + File.separator
				+ "java" + File.separator + name + ".class", basePaths);

		String archiveName;
		long entryChecksum;
		if (classFile != null && classFile.exists() && classFile.isFile()) {
			archiveName = ModuleManager.getInstance().getModuleName(classFile);
			// For files the version is the modification time; for archive entries it is the entry
			// checksum. Both are stored in ClassEntry.lastModified.
			entryChecksum = classFile.lastModified();
		} else {
			Entry entry = ResourceUtils.findResource(moduleName, "java/"
					+ name + ".class", basePaths);
			if (entry == null) {
				// If the class is absent in both forms, ClassNotFoundException is thrown before
				// the cache is consulted.
				throw new ClassNotFoundException(name);
			}
			archiveName = entry.getArchive().getModuleName();
			entryChecksum = entry.getChecksum();
		}

		// Keying by archive as well as by name keeps same-named classes from different archives in
		// separate cache slots.
		String key = archiveName + ":" + name;

		ClassEntry entry = (ClassEntry) this.classEntries.get(key);
		if (entry != null) {
			// An equal version returns the cached class; any difference triggers a reload through
			// a new loader.
			if (entry.lastModified - entryChecksum == 0) {
				return entry.loadedClass;
			} else {
				this.log.debug("类 " + name + " 已经加载，但"
						+ "源文件" + "已经发生改变，所以重新"
						+ "编译并加载");
			}
		} else {
			entry = new ClassEntry(this);
			this.log.debug("编译类：" + name);
		}

		this.log.debug("加载类：" + name);

		// ClassBytesLoader reads the bytes again through ResourceUtils rather than from the
		// classFile found above.
		Class theClass = (new ClassBytesLoader(this, this.parentLoader))
				.loadClass(name);
		entry.loadedClass = theClass;
		entry.lastModified = entryChecksum;

		this.classEntries.put(key, entry);

		return theClass;
	}
}
