/*
 * On module load, builds event listeners from the module's listeners config section and registers
 * them with Event; on unload, unregisters them and forgets them. Each option key is an event name
 * pattern, and its value is a comma-separated list of class names created through ObjectFactory.
 * Both calls share the listeners field, so unload removes exactly what this registrar has
 * collected.
 */
package com.dorroro.listener;

import com.dorroro.context.Event;
import com.dorroro.context.EventListener;
import com.dorroro.hook.ModuleLoadListener;
import com.dorroro.module.ModuleException;
import com.dorroro.modules.Module;
import com.dorroro.util5.Ini;
import com.dorroro.util5.ObjectFactory;
import com.dorroro.web2.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听程序注册
 **/
public class ListenerRegistrar implements ModuleLoadListener {
	
	private List listeners = new ArrayList();
	
	@Override
	public void onLoad(Module module) throws ModuleException {
		Ini config = module.getConfig();
		if (config == null) {
			return;
		}
		
		// 标准的监听
		if (config.hasSection("listeners")) {
			List names = config.getOptionNames("listeners");
			if (names != null && !names.isEmpty()) {
				for (String key : (List<String>) names) {
					String val = config.get("listeners", key);
					String[] vals = val.split(",");
					for (String _val : vals) {
						if (_val == null || _val.isEmpty()) {
							continue;
						}
						// A failure to create one class is logged and skipped, so the rest still
						// load. For example, key order.saved with value a.B, c.D yields two
						// listeners, and each one that is a PatternListener gets the pattern
						// order.saved.
						try {
							EventListener _listener = (EventListener) ObjectFactory.create(EventListener.class, _val.trim());
							if (_listener instanceof PatternListener) {
								listeners.add(((PatternListener)_listener).addPatterns(key));
							} else {
								listeners.add(_listener);
							}
						} catch (Exception e) {
							e.printStackTrace();
							LogUtil.error("模块 [" + module.getInfoName() + "] 的监听程序加载错误");
						}
					}
				}
				Event.registerListeners((EventListener[]) listeners.toArray(new EventListener[listeners.size()]));
			}
		}
		
		// 带查询的监听
		if (config.hasSection("listeners-query")) {
			List names = config.getOptionNames("listeners-query");
			if (names == null || names.isEmpty()) {
				return;
			}
			for (String key : (List<String>) names) {
			}
		}
	}
	
	@Override
	public void onUnload(Module module) throws ModuleException {
		Event.unregisterListeners((EventListener[]) listeners.toArray(new EventListener[listeners.size()]));
		// Clearing the list after unregistering lets a later load start from an empty list.
		this.listeners.clear();
	}
}
