/*
 * Scans a modules root where each module directory holds version subdirectories, and builds each
 * Module from the one whose name equals the version ModuleConfig reports for that module. The
 * Module is rooted at the version directory, so inner paths are relative to it, but it is named
 * after the outer directory.
 */
package com.dorroro.scanner3;

import com.dorroro.moduleframework.ModuleConfig;
import com.dorroro.modules2.Module;
import com.dorroro.web2.LogUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Map;

/**
 * 扩展模块扫描器
 */
public class ModuleScanner extends DirectoryScanner{
    public ModuleScanner(File moduleRoot) throws Exception {
        super(moduleRoot);
    }

    public static void main(String args[]) throws Exception{
    }

    @Override
    public Map scan() throws Exception {
		Map modules = new HashMap();
		Module module = null;
		
		File moduleDirs[] = directory.listFiles();
		if (moduleDirs != null) {
			ModuleConfig config = ModuleConfig.getInstance();
		        for (int i = 0; i < moduleDirs.length; i++) {
			    File moduleDir = moduleDirs[i];
			    if (!IgnoreRules.isIgnored(moduleDir) && !moduleDir.isHidden() && !moduleDir.isFile()) {
				File versionDirs[] = moduleDir.listFiles(new FileFilter() {
					public boolean accept(File dir) {
						return dir.getName().equals(config.getVersion(moduleDir.getName()));//重点
					}
			    		});
				// A missing version directory aborts the whole scan with an exception naming the
				// module and version, and no partial map is returned.
				if (versionDirs == null || versionDirs.length == 0) {
				    throw new Exception((new StringBuilder("扩展模块目录下的[")).append(moduleDir.getName()).append("]模块不存在[").append(config.getVersion(moduleDir.getName())).append("]目录").toString());
				}
				module = new Module(versionDirs[0]);
				module.setName(moduleDir.getName());
				modules.put(moduleDir.getName(), scanModule(module));
			    }
		    }
	    } else {
		LogUtil.warn("没有模块目录，不进行处理");
        }
        return modules;
    }

}
