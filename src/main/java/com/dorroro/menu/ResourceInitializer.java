package com.dorroro.menu;

import com.dorroro.hook.ModuleLoadListener;
import com.dorroro.module.ModuleException;
import com.dorroro.modules.Module;
import com.dorroro.resource.DefaultResourceType;

/**
 * Initializing resource type.
 */
public class ResourceInitializer implements ModuleLoadListener {

	/**
	 * Registers the module file patterns with the resource type.
	 * 
	 * @param module
	 *            Module.
	 * @throws ModuleException
	 *             Loading failed.
	 */
	@Override
	public void onLoad(Module module) throws ModuleException {
		module.getDirectory();
		// Runs on every module load, so these patterns are passed once for each loaded module.
		DefaultResourceType.addExcludedPaths("mappings/*", "querys/*", "*.ini",
				"menu.csv", "security_resources.csv", "java/*", "doc/*");
	}

	@Override
	public void onUnload(Module module) throws ModuleException {
	}
}
