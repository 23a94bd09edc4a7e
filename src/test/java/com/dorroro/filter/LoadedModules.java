package com.dorroro.filter;

import com.dorroro.context.Event;
import com.dorroro.hook.ModuleUnloadListener;
import com.dorroro.listener.PatternListener;
import com.dorroro.modules.Module;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: a module's listener of the module events, keeping the paths of the modules loaded,
 * and a hook of every module, keeping the paths of the modules installed.
 */
public class LoadedModules extends PatternListener implements ModuleUnloadListener {
	static final List<Object> paths = new CopyOnWriteArrayList<Object>();
	static final List<String> installed = new CopyOnWriteArrayList<String>();

	public void onModuleLoaded(Event event) {
		paths.add(event.getAttribute("path"));
	}

	public void onLoad(Module module) {
		installed.add(module.getName());
	}

	public void onUnload(Module module) {
	}
}
