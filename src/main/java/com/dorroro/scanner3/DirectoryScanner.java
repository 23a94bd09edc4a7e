/*
 * Walks a modules root directory and builds one Module per direct subdirectory, recursively adding
 * every regular file beneath it as a ModuleFile. scan drives the walk, and scanModule stores the
 * module being filled in the shared module field. registerFiles recurses using that field, so it
 * must only run after scanModule has set it.
 */
package com.dorroro.scanner3;

import com.dorroro.moduleframework.ModuleConfig;
import com.dorroro.modules2.Module;
import com.dorroro.modules2.ModuleFile;
import com.dorroro.web2.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DirectoryScanner {

	public static final String CONFIG_SUFFIX = ".cfg.xml";
	protected Module module;
	protected File directory;

	/**
	 * 构造
	 * @param moduleRoot 模块根目录
	 * @throws Exception
	 */
	public DirectoryScanner(File moduleRoot) throws Exception {
		if (!moduleRoot.exists() && moduleRoot.isFile()) {
			throw new Exception((new StringBuilder(String.valueOf(moduleRoot
					.getName()))).append("不是目录").toString());
		} else {
			this.directory = moduleRoot;
		}
	}

	public static void main(String args[]) throws Exception {

        ModuleConfig config = ModuleConfig.init("D:\\dev\\ideaWorkSpace\\RDCP\\WebRoot","extends/module.config.xml");
        String moduleDir = config.getModulesDir();
        File sunriseDexs = new File(moduleDir);
        DirectoryScanner scanner = new DirectoryScanner(sunriseDexs);
        scanner.scan();

    }

	/**
	 * 通过扫描器扫描目录
	 * @param module
	 * @return
	 */
	protected Module scanModule(Module module) {
		this.module = module;
		registerFiles(this.module.getDirectory());
        return this.module;

    }

	/**
	 * 扫描根目录下的所有模块目录
	 * @return
	 * @throws Exception
	 */
    public Map scan() throws Exception {
		Map modules = new HashMap();
		File moduleDirs[] = directory.listFiles();
		if (moduleDirs != null) {
			for (int i = 0; i < moduleDirs.length; i++) {
			    File moduleDir = moduleDirs[i];
			    // Ignored names, hidden entries and plain files at root level are skipped; the
			    // result maps each directory name to its filled Module.
			    if (!IgnoreRules.isIgnored(moduleDir) && !moduleDir.isHidden() && !moduleDir.isFile()) {
			    	//此处文件首次加载
			        modules.put(moduleDir.getName(), scanModule(new Module(moduleDir)));
			    }
			}
            return modules;
        } else
        {
            // listFiles returns null when the root is not a readable directory, and the scan then
            // yields an empty map.
            LogUtil.warn("没有模块目录，不进行处理");
            return modules;
        }
	}


	/**
	 * 转入一个扫描目录。此方法用于绑定直接文件
	 * @param file 扫描目录（可以是文件，最好是目录）
	 */
	 protected void registerFiles(File file){
		if(file.isFile()){
			ModuleFile entry = new ModuleFile(file);
			module.addFile(entry);
		}else{
			// An unreadable directory yields null from listFiles and is skipped.
			File[] subFiles = file.listFiles();
			if (subFiles == null) {
				return;
			}
			for (File sub : subFiles) {
				if (sub.isFile()) {
					ModuleFile entry = new ModuleFile(sub);
					module.addFile(entry);
				}else if (IgnoreRules.isIgnored(sub)) {
					//not to process
				}else {
					registerFiles(sub);
				}
			}
		}
	 }

}
