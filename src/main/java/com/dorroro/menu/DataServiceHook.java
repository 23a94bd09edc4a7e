/*
 * Sets up data service mappings for each loaded module. On load it builds a DsConfigLoader for the
 * module, registers it with FileMonitor for .xml files in base/<module>/mappings under the modules
 * directory, and feeds it the XML files already there. On unload it detaches that loader.
 */
package com.dorroro.menu;

import com.dorroro.datasource.DsConfigLoader;
import com.dorroro.hook.ModuleLoadListener;
import com.dorroro.io.FileMonitor;
import com.dorroro.module.ModuleException;
import com.dorroro.modules.Module;
import com.dorroro.modules.ModuleManager;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 数据服务(DS)映射扩展点
 * 
 */
public class DataServiceHook implements ModuleLoadListener {
	
	/**
	 * Holds the loader built by the most recent onLoad; onUnload detaches whichever loader is
	 * stored here.
	 */
	private DsConfigLoader mappings;
    private Log LOG = LogFactory.getLog(getClass());

	@Override
	public void onLoad(Module module)  throws ModuleException {
		this.mappings = new DsConfigLoader(module.getName());
		File dir = new File(ModuleManager.getInstance().getModulesDir(),
				"base" + File.separator + module.getName() + File.separator + "mappings");
		FileMonitor.addListener(dir, mappings, ".xml");
		// the mappings already there are read now; the monitor reports only later changes
		File[] files = dir.listFiles();
		// listFiles returns null when the directory is missing or is not a directory, so a module
		// without mappings loads with nothing read.
		if (files != null) {
			for (File file : files) {
				// The suffix test ignores case, so a file named MENU.XML is read too.
				if (file.getName().toLowerCase().endsWith(".xml")) {
					mappings.onChange(file);
				}
			}
		}
                LOG.debug("模块 [" + module.getInfoName()
                + "] 的数据服务(DS)支持已加载");

	}

	@Override
	public void onUnload(Module module) throws ModuleException {
		FileMonitor.removeListener(new File(ModuleManager.getInstance().getModulesDir(),
				"base" + File.separator + module.getName() + File.separator
						+ "mappings").getAbsolutePath(), mappings);
                LOG.debug("模块 [" + module.getInfoName()
                + "] 的数据服务(DS)支持已卸载");
	}


	

}
