/*
 * Loads or reloads one module on its own thread. It unloads and drops any module already stored
 * under the same key, then loads it again through loadModule and stores the result in the shared
 * modules map.
 */
package com.dorroro.modules;

import com.dorroro.module.ModuleException;

import java.io.File;

class ModuleLoaderThread extends Thread {
	final ModuleManager moduleManager;
	private final String moduleName;
	private final File iniFile;

	ModuleLoaderThread(ModuleManager moduleManager, String moduleName,
			File iniFile) {
		this.moduleManager = moduleManager;
		this.moduleName = moduleName;
		this.iniFile = iniFile;
	}

	@Override
	public void run() {
		try {
			if (moduleManager.modules.containsKey(this.moduleName)) {
				((Module) moduleManager.modules.get(this.moduleName)).unload();
				moduleManager.modules.remove(this.moduleName);
			}
			Module module = moduleManager.loadModule(this.moduleName);
			moduleManager.modules.put(this.moduleName, module);
		} catch (ModuleException e) {
			moduleManager.logger.error("加载模块失败：" + this.iniFile.getAbsolutePath(), e);
		} finally {
			// This runs in finally, so threads blocked in waitForModule wake after every attempt,
			// even a failed one, and look up the map again.
			synchronized (moduleManager.moduleLock) {
				moduleManager.moduleLock.notifyAll();
			}
		}
	}
}
