package com.dorroro.component;

import com.dorroro.modules.Module;
import com.dorroro.modules.ModuleManager;
import com.dorroro.variable.ScopedValue;
import com.dorroro.variable.VariableAdapter;

import java.util.Iterator;

/**
 * The "MODULE" variables: MODULE.sys/user is the loaded module of that path, and a path after it
 * (MODULE.sys/user.version) reads that property of the module. Modules are read only.
 */
public class DefaultComponent implements VariableAdapter {

	public Object get(String key) {
		if (key == null) {
			return null;
		}
		// Only modules already loaded are seen: a variable lookup never waits for a load.
		for (Iterator iter = ModuleManager.getModules().iterator(); iter.hasNext();) {
			Module module = (Module) iter.next();
			if (key.equals(module.getName())) {
				return module;
			}
		}
		return null;
	}

	public void set(String key, ScopedValue... value) {
	}

	public String getName() {
		return "MODULE";
	}

	public boolean supportsPath() {
		return false;
	}
}
