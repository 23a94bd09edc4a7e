package com.dorroro.filter;

import com.dorroro.context.Event;
import com.dorroro.listener.PatternListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test helper: a module's listener of the module events, keeping the paths of the modules loaded. */
public class LoadedModules extends PatternListener {
	static final List<Object> paths = new CopyOnWriteArrayList<Object>();

	public void onModuleLoaded(Event event) {
		paths.add(event.getAttribute("path"));
	}
}
