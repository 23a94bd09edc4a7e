/*
 * Compiles module Java sources with the platform compiler into one output directory per system
 * code. Each source is first copied to a temp directory with a package sr_module.<module> line
 * prepended, so javac writes classes into matching package directories that CompilingModuleLoader
 * reads. The classpath combines the web application's classes and jars, shared module jars and the
 * output directory. The result is null on success or an error report string.
 */
package com.dorroro.invoke2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.dorroro.modules.Module;
import com.dorroro.modules.ModuleManager;
import com.dorroro.modules.ModulePathParser;
import com.dorroro.web2.PathConfig;
import com.dorroro.web2.SystemContext;

class JavaSourceCompiler implements FilenameFilter {

	Log log = LogFactory.getLog(this.getClass());

	/**
	 * Requires a JDK: on a runtime without a compiler, getSystemJavaCompiler returns null and
	 * building the file manager fails.
	 */
	private JavaCompiler javaCompiler = ToolProvider.getSystemJavaCompiler();
	/**
	 * Sources are read as UTF-8.
	 */
	private StandardJavaFileManager fileManager = javaCompiler.getStandardFileManager(null, null, Charset.forName("UTF-8"));

	private String moduleName;

	private File sourceDir;
	private File outputDir;

	JavaSourceCompiler(Module module) {
		this.moduleName = module.getName();

		this.sourceDir = new File(module.getDirectory(), "java");
		// Shared by all modules of a system code; their package directories keep their classes
		// apart.
		this.outputDir = new File(FileUtils.getTempDirectory(),
				"_moduleout/" + SystemContext.getSystemCode() + "/");
	}

	JavaSourceCompiler(ModulePathParser pathParser) {
		this.moduleName = pathParser.getModuleDir();

		this.sourceDir = new File(ModuleManager.getInstance().getModulesDir(),
				pathParser.getModuleDir()+"/java");
		this.outputDir = new File(FileUtils.getTempDirectory(),
				"_moduleout/" + SystemContext.getSystemCode() + "/");
	}

	public static void main( String[] args ) throws Exception{
		System.out.println(System.getProperty(""));
		Module module = ModuleManager.getInstance().findModule("sys/user");
		System.out.println(module.getDirectory());
		new JavaSourceCompiler(module).compileModule();
		System.getProperties().list(System.out);
	}

	public String compileModule(){
		if(sourceDir.exists() && !sourceDir.isFile()){
			// Only .java files directly in the java directory are picked up, not those in
			// subdirectories.
			File[] srcFiles = this.sourceDir.listFiles(new FilenameFilter(){
				@Override
				public boolean accept(File dir, String name) {
					return name.endsWith(".java");
				}
			});
			return compile(srcFiles);
		}
		return null;
	}

	public String compile(final File... sourceFiles){
		// Nothing to compile counts as success.
		if(sourceFiles.length==0) return null;

		if(!this.outputDir.exists() || this.outputDir.isFile()) this.outputDir.mkdirs();

		File[] libs = (new File(PathConfig.getRootPath(),"WEB-INF/lib")).listFiles(this);
		String classPaths = (new File(PathConfig.getRootPath(),"WEB-INF/classes")).getAbsolutePath();
		if(libs!=null){
			for(File lib : libs){
				classPaths+=File.pathSeparator+lib.getAbsolutePath();
			}
		}

		File[] moduleLibs = (new File(ModuleManager.getInstance().getModulesDir(),"libs")).listFiles(this);
		if(moduleLibs!=null){
			for(File lib : moduleLibs){
				classPaths+=File.pathSeparator+lib.getAbsolutePath();
			}
		}
		// Appended last so that classes compiled earlier can be referenced; entries are joined
		// with File.pathSeparator, which is ':' on Unix and ';' on Windows.
		classPaths+=File.pathSeparator+this.outputDir.getAbsolutePath();

		// sources are copied with a module package declaration prepended
		File tmpdir = new File(FileUtils.getTempDirectory(),"javatmp/" + SystemContext.getSystemCode() + "/"+this.moduleName);
		File[] tmpFiles = new File[sourceFiles.length];
		try{
			if(!tmpdir.exists() || tmpdir.isFile()) tmpdir.mkdirs();

			for(int i=0;i<sourceFiles.length;i++){
				File srcFile = sourceFiles[i];
				File tmpFile = new File(tmpdir, srcFile.getName());
				// tmpdir is per module, so this copy replaces the one left by an earlier compile
				// of the same file.
				OutputStream out = new FileOutputStream(tmpFile);
				try{
					// For module sys/user this writes package sr_module.sys.user; ahead of the
					// original text.
					out.write( ("package sr_module."+this.moduleName.replaceAll("/", ".")+";\r\r").getBytes() );
					tmpFiles[i]=tmpFile;
					FileUtils.copyFile(srcFile, out);
				}finally{
					out.close();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			// A failed copy is reported like a compile error, so CompilingModuleLoader raises
			// ClassNotFoundException with this text.
			return "Could not prepare source files for compilation: " + e;
		}

		Iterable javaSrcFiles = fileManager.getJavaFileObjectsFromFiles( Arrays.asList(tmpFiles) );
		List options = Arrays.asList(new String[]{
				"-d",this.outputDir.getAbsolutePath(),"-sourcepath",this.sourceDir.getAbsolutePath(),
				"-classpath",
				classPaths
		});

		CompileDiagnosticCollector diagnosticCollector = new CompileDiagnosticCollector(this);
		// The boolean from call() is not used; success is judged only by whether error diagnostics
		// were collected.
		this.javaCompiler.getTask( null,fileManager,diagnosticCollector,options,null,javaSrcFiles ).call();

		return diagnosticCollector.getErrorReport();
	}

	/**
	 * Filter for the two lib directories: accepts only names ending in .jar.
	 */
	public boolean accept(File dir, String name) {
		return name.endsWith(".jar");
	}

	String[] getClassPathEntries() {
		String classpath = System.getProperty("java.class.path");
		Vector pathelements = new Vector();

		int lst = classpath.indexOf(File.pathSeparator);
		int st = 0;
		while (true) {
			pathelements.addElement(lst == -1 ? classpath.substring(st) : classpath.substring(st, lst));
			if (lst == -1) break;
			st = lst + 1;
			lst = classpath.indexOf(File.pathSeparator, st);
		}

		String[] classPaths = new String[pathelements.size()];
		for (int i = 0; i < classPaths.length; i++) {
			classPaths[i] = (String) pathelements.elementAt(i);
		}
		return classPaths;
	}
}
