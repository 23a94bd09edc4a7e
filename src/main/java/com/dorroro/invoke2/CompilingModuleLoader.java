/*
 * Compiles a module's .java sources on demand and loads the resulting classes, recompiling and
 * reloading when a source timestamp changes. getInstance keeps one loader per module key in a
 * shared static map. loadModuleClass checks its per-name cache, calls JavaSourceCompiler when a
 * source needs compiling, then creates a fresh CompiledClassLoader to define the class from
 * outputDir. Because every load uses a new class loader, a reload yields a new Class object, while
 * callers holding the old one keep it.
 */
package com.dorroro.invoke2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.dorroro.modules.Module;
import com.dorroro.modules.ModuleManager;
import com.dorroro.modules.ModulePathParser;
import com.dorroro.web2.SystemContext;

public class CompilingModuleLoader {

	Log log = LogFactory.getLog(this.getClass());

	private static final Map instances = new HashMap();

	private Map classEntries = new HashMap();

	private ClassLoader parentLoader = this.getClass().getClassLoader();

	private String moduleName;

	/**
	 * Package prefix for compiled classes: module sys/user gives sr_module.sys.user., which
	 * matches the package line JavaSourceCompiler prepends.
	 */
	String packagePrefix;

	private File sourceDir;

	/**
	 * Equals the compiler's -d directory plus the package path, so javac's output for module
	 * sys/user lands in .../sr_module/sys/user.
	 */
	File outputDir;

	private JavaSourceCompiler compiler;

	private CompilingModuleLoader(Module module) {
		this.moduleName = module.getName();
		this.packagePrefix = "sr_module." + moduleName.replaceAll("/", ".")
				+ ".";

		this.sourceDir = new File(module.getDirectory(), "java");
		this.outputDir = new File(FileUtils.getTempDirectory(),
				"_moduleout/" + SystemContext.getSystemCode() + "/sr_module/"
						+ module.getName());

		this.compiler = new JavaSourceCompiler(module);
	}

	private CompilingModuleLoader(ModulePathParser pathParser) {
		this.moduleName = pathParser.getModuleDir();
		this.packagePrefix = "sr_module." + moduleName.replaceAll("/", ".")
				+ ".";

		this.sourceDir = new File(ModuleManager.getInstance().getModulesDir(),
				pathParser.getModuleDir()+"/java");
		this.outputDir = new File(FileUtils.getTempDirectory(),
				"_moduleout/" + SystemContext.getSystemCode() + "/sr_module/"
						+ pathParser.getModuleDir());

		this.compiler = new JavaSourceCompiler(pathParser);
	}

	/**
	 * Shares one map with the other overload, so a Module and a path parser whose module names are
	 * equal strings get the same loader.
	 */
	public static synchronized CompilingModuleLoader getInstance(Module module) {
		CompilingModuleLoader loader = (CompilingModuleLoader) instances
				.get(module.getName());
		if (loader == null) {
			loader = new CompilingModuleLoader(module);
			instances.put(module.getName(), loader);
		}
		return loader;
	}

	public static synchronized CompilingModuleLoader getInstance(ModulePathParser pathParser) {
		CompilingModuleLoader loader = (CompilingModuleLoader) instances
				.get(pathParser.getModuleDir());
		if (loader == null) {
			loader = new CompilingModuleLoader(pathParser);
			instances.put(pathParser.getModuleDir(), loader);
		}
		return loader;
	}

	public static void main(String[] args) throws Exception {
		Module module = ModuleManager.getInstance().findModule("sys/user");

		CompilingModuleLoader loader = new CompilingModuleLoader(module);
		Class theclass = loader.loadModuleClass("Test", true);
		System.out.println(theclass.getName());
	}

	/**
	 * Returns null after printing the stack trace if the file cannot be read; CompiledClassLoader
	 * turns that null into ClassNotFoundException.
	 */
	byte[] readFileBytes(File file) {
		OutputStream out = null;
		InputStream in = null;
		try {
			byte[] buffer = new byte[1024];
			int len = 0;
			in = new FileInputStream(file);
			out = new ByteArrayOutputStream((int) file.length());
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			return ((ByteArrayOutputStream) out).toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}

	public static Class loadClassFor(ModulePathParser pathParser)
			throws ClassNotFoundException {
		if (pathParser == null) {
			throw new ClassNotFoundException("null");
		}

		// Paths the parser rejects are loaded as ordinary class names through Class.forName.
		if (!pathParser.isValid()) {
			return Class.forName(pathParser.getRawPath());
		} else {
			CompilingModuleLoader loader = CompilingModuleLoader
					.getInstance(pathParser);
			if (loader != null) {
				return loader.loadModuleClass(pathParser.getSubPath(), true);
			} else {
				return Class.forName(pathParser.getSubPath());
			}
		}
	}

	public Class loadModuleClass(String name, boolean firstTry)
			throws ClassNotFoundException {
		File sourceFile = new File(this.sourceDir, name + ".java");

		File classFile = new File(this.outputDir, name + ".class");
		CompiledClassEntry entry = (CompiledClassEntry) this.classEntries.get(name);
		boolean compileSource = true;

		if (entry != null) {
			boolean changed;

			// a present source file decides; otherwise the compiled class file does
			if (sourceFile.exists() && !sourceFile.isDirectory()) {
				// Any difference in timestamp, older or newer, counts as a change.
				changed = entry.sourceModified - sourceFile.lastModified() != 0;
				compileSource = true;
			} else {
				// With no source present, only a replaced class file triggers a reload, and no
				// compile is attempted.
				changed = entry.classModified - classFile.lastModified() != 0;
				compileSource = false;
			}

			if (!changed) {
				return entry.loadedClass;
			} else {
				this.log.debug("类 "
						+ name
						+ " 已经加载，但"
						+ (compileSource ? "源文件" : "类文件")
						+ "已经发生改变，所以重新"
						+ (compileSource ? "编译并加载" : "加载"));
			}

		} else {
			entry = new CompiledClassEntry(this);
			compileSource = true;
			this.log.debug("编译类：" + name);

		}

		// If neither source nor class file exists, compiling is skipped and CompiledClassLoader
		// passes the name to the parent loader.
		if (compileSource && (sourceFile.exists() && sourceFile.isFile())) {
			String msg = this.compiler.compile(sourceFile);
			// Any error text from the compiler becomes the exception message; the cached entry is
			// not updated, so the next call sees the change again and retries.
			if (msg != null && !msg.isEmpty()) {
				throw new ClassNotFoundException(msg);
			}

			entry.sourceFile = sourceFile;
			entry.sourceModified = sourceFile.lastModified();
		}

		this.log.debug("加载类：" + name);

		Class theClass = (new CompiledClassLoader(this, this.parentLoader,
				sourceFile)).loadClass(name);
		entry.loadedClass = theClass;
		// The class file timestamp is read after loading; File.lastModified gives 0 when the file
		// does not exist.
		entry.classModified = classFile.lastModified();

		this.classEntries.put(name, entry);
		return theClass;
	}
}
