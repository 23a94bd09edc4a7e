/*
 * Compiles a module's Java sources when they change and deploys the resulting class files; other
 * files fall through to FileDeployer. The constructor builds one classpath string up front. deploy
 * skips sources whose deployed class is current, compiles the source into its own folder through
 * compile, then copies each produced class file, nested $ classes included, into the module's java
 * folder and deletes it from the compile folder. compile collects errors through
 * CompileDiagnosticCollector and returns them as text.
 */
package com.dorroro.deploy;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticListener;
import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.FalseFileFilter;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.dorroro.io.FileMonitor;
import com.dorroro.module.AppConfig;
import com.dorroro.modules.ModuleManager;
import com.dorroro.web2.PathConfig;

/**
 * Java 源文件部署者：编译 java 源文件并部署生成的 class 文件
 */
public class JavaModuleDeployer extends FileDeployer implements FilenameFilter, DiagnosticListener{
	/**
	 * 构造器
	 * 拼接编译时使用的 classpath
	 */
	JavaModuleDeployer(){
		//将 WebRoot/WEB-INF/lib 目录下的 jar 加入 classpath
	    File jars[] = new File(PathConfig.getRootPath(), "WEB-INF/lib").listFiles(this);
	    //将 WebRoot/WEB-INF/classes 目录加入 classpath
	    classpath = (new File(PathConfig.getRootPath(), "WEB-INF/classes")).getAbsolutePath();
	    // listFiles returns null when the folder is missing, so no jars are added then. Entries
	    // are joined with File.pathSeparator, e.g. classes:a.jar:b.jar on Unix.
	    if(jars != null) {
	        int i = 0;
	        for(int count = jars.length; i < count; i++) {
	            File file = jars[i];
	            classpath = (new StringBuilder(String.valueOf(classpath))).append(File.pathSeparator).append(file.getAbsolutePath()).toString();
	        }

	    }
	    //将应用目录下 libs 中的 jar 加入 classpath
	    jars = (new File(PathConfig.getRootPath(), (new StringBuilder(String.valueOf(AppConfig.getInstance().getName()))).append( "/libs").toString())).listFiles(this);
	    // Application jars under the root's <app name>/libs come after the WEB-INF/lib jars, so a
	    // class present in both is found in WEB-INF first.
	    if(jars != null) {
	        int k = 0;
	        for(int count = jars.length; k < count; k++) {
	        	File file = jars[k];
	            classpath = (new StringBuilder(String.valueOf(classpath))).append(File.pathSeparator).append(file.getAbsolutePath()).toString();
	        }
	    }
	    // last, the JVM's class path: a container started with the framework on it loads its classes from there
	    classpath = classpath + File.pathSeparator + System.getProperty("java.class.path");
	}
	
	Log log2 = LogFactory.getLog(this.getClass());
	/**
	 * Built once in the constructor; compile appends the output folder on each call.
	 */
	private String classpath;

	/**
	 * 编译源文件，将结果输出到指定文件夹
	 * @return 返回错误信息，没有错误时返回 null
	 */
	public String compile(File source, File outputDir) {
		if(!outputDir.exists() || outputDir.isFile()){
			outputDir.mkdirs();
		}
	    JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
	    // getSystemJavaCompiler returns null on a runtime without javac; the non-null text makes
	    // deploy treat this as a failed compile.
	    if(compiler == null) {
	        return "No system Java compiler is available on this runtime";
	    }
	    StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null,
	    		Charset.forName("UTF-8"));
	    // The output folder joins the classpath so classes compiled there earlier can be
	    // referenced.
	    String compileClasspath = (new StringBuilder(String.valueOf(classpath))).append(File.pathSeparator).append(outputDir.getAbsolutePath()).toString();
	    Iterable sources = fileManager.getJavaFileObjectsFromFiles(Arrays.asList(new File[] {source}));
	    // The source's own folder is the sourcepath, so sibling sources there can be compiled too.
	    // Source and target default to 1.8 (the oldest that javac 17 and later take) unless set in the
	    // global params; the deploy at start runs before module_config.ini is read.
	    List options = Arrays.asList(new String[] {
	        "-d", outputDir.getAbsolutePath(), "-sourcepath", source.getParentFile().getAbsolutePath(), "-classpath", compileClasspath, "-nowarn", "-source",
	        ModuleManager.getInstance().getGlobalConfig().getStringOrDefault("params", "java_source_version", "1.8"), "-target",
	        ModuleManager.getInstance().getGlobalConfig().getStringOrDefault("params", "java_target_version", "1.8")
	    });
	    CompileDiagnosticCollector collector = new CompileDiagnosticCollector(this);
	    // Diagnostics go to the collector, not to this class's own report method.
	    JavaCompiler.CompilationTask task = compiler.getTask(null, fileManager, collector, options, null, sources);
	    try {
	        task.call();
	    } finally {
	        try {
	            // Closed in finally so the file manager is released even when the compile throws;
	            // a close failure is only logged.
	            fileManager.close();
	        } catch(IOException e) {
	            log2.error("", e);
	        }
	    }
	    return collector.getErrors();
	}

	/**
	 * JavaModuleDeployer 的核心方法，编译模块 java 目录下的源文件并部署生成的 class 文件，其他文件交由父类部署
	 * @param  file
	 * @throws DeployException
	 */
	@Override
    public void deploy(AppConfig appConfig, String moduleName, String subName, File file, String branchRootPath, String moduleRoot) throws DeployException {
        if(!subName.startsWith((new StringBuilder("/")).append(moduleName).append("/java/").toString())) {
            super.deploy(appConfig, moduleName, subName, file, branchRootPath, moduleRoot);
            return;
        }
        // The deployed class is modulesDir plus moduleRoot plus subName with .java replaced by
        // .class; moduleRoot r and /shop/java/A.java give r/shop/java/A.class. An equal timestamp
        // means an earlier deploy already stamped it, so nothing is compiled.
        File classFile = new File(ModuleManager.getInstance().getModulesDir(), (new StringBuilder(String.valueOf(moduleRoot))).append(subName.replace(".java", ".class")).toString());
        if(classFile.exists() && classFile.lastModified() == file.lastModified())
            return;
        try {
            // The source folder stays registered as ignored for the whole step and is removed
            // again in finally, since class files may be written next to the source.
            FileMonitor.addIgnoredPath(file.getParentFile());
            File sourceFile = file;
            // 文件路径与相对路径不一致时，先复制到临时目录再编译
            if(!file.getAbsolutePath().endsWith(subName)) {
                sourceFile = new File(FileUtils.getTempDirectory(), subName);
                FileHelper.copyFile(file, sourceFile);
            }
            File outputDir = sourceFile.getParentFile();
            if(compile(sourceFile, outputDir) != null) {
                log2.warn("由于编译不成功，不进行部署：" + subName);
            } else {
                String baseName = FilenameUtils.getBaseName(sourceFile.getName());
                // Lists only the output folder's own files, since FalseFileFilter stops descent,
                // that are this source's class or its $ classes.
                Collection collection = FileUtils.listFiles(outputDir, new CompiledClassFilter(this, baseName), FalseFileFilter.INSTANCE);
                try {
                    for(File compiled : (Collection<File>) collection) {
                        FileMonitor.refreshFileState(compiled);
                        // Giving each class the source's timestamp is what lets the up-to-date
                        // check above skip the next deploy of an unchanged source.
                        compiled.setLastModified(file.lastModified());
                        FileHelper.copyFile(compiled, new File(ModuleManager.getInstance().getModulesDir(), moduleRoot + File.separator + moduleName + File.separator + "java" + File.separator + compiled.getName()));
                        // Deleting after the copy leaves no class files in the compile folder. An
                        // IOException stops the remaining copies and is only logged.
                        FileUtils.forceDelete(compiled);
                    }
                }
                catch(IOException e) {
                    log2.error("", e);
                }
            }
            log2.info("已部署: " + subName);
        }
        catch(IOException e) {
            log2.error("部署文件失败", e);
        }
        finally {
            FileMonitor.removeIgnoredPath(file.getParentFile());
        }
    }

	/**
	 * 辅助方法，文件过滤器接口，只接受 jar 文件
	 * @param  dir
	 * @param  name
	 */
	@Override
	public boolean accept(File dir, String name) {
		// Used by the constructor's listFiles calls, so only names ending in .jar join the
		// classpath.
		return name.endsWith(".jar");
	}

	/**
	 * 辅助方法，记录编译信息 
	 * @param  diagnostic
	 */
	@Override
	public void report(Diagnostic diagnostic) {
		log2.warn("模块编译信息：" + diagnostic.getMessage(null));
	}
}
