/*
 * Singleton map from adapter name to VariableAdapter, through which variables are read and
 * written. put is overridden to refuse registration, so entries arrive only through
 * registerAdapter. getValue splits a dotted key, asks the adapter for the first segment and walks
 * the rest with BeanPathResolver.
 */
package com.dorroro.variable;

import com.dorroro.util5.BeanPathResolver;
import com.dorroro.web2.LogUtil;
import com.dorroro.web2.ValidationRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VariableManager extends HashMap {
	private static VariableManager instance = new VariableManager();
	
	private VariableManager() {}
	
	public static VariableManager getInstance() {
		return instance;
	}
	
	/**
	 * Fills CACHE with sample values and prints lookups, including path walks into a list and an
	 * int array.
	 */
	public static void printSelfTest(String[] args) throws Exception {
		new SystemVariableModule().start();
		ValidationRule r = new ValidationRule();
		r.setLabel("test");
		CacheAdapter.put("user", r);
		System.out.println(getInstance().getValue("CACHE", "user"));
		System.out.println(getInstance().getValue("CACHE", "user.name"));
		Map m = new HashMap();
		List l = new ArrayList();
		l.add("hello");
		l.add("kinz");
		m.put("strs", l);
		int[] is = new int[]{1,2,3};
		m.put("strs2", is);
		CacheAdapter.put("ROOT", m);
		System.out.println(getInstance().getValue("CACHE", "ROOT"));
		System.out.println(getInstance().getValue("CACHE", "ROOT.strs"));
		System.out.println(getInstance().getValue("CACHE", "ROOT.strs.1"));
		System.out.println(getInstance().getValue("CACHE", "ROOT.strs2"));
		System.out.println(getInstance().getValue("CACHE", "ROOT.strs2.2"));
	}
	
	/**
	 * 不再注册适配器，请使用registerAdapter方法。
	 */
	public VariableAdapter deprecatedRegister(String name, VariableAdapter resolver) {
		LogUtil.warn("请使用registerAdapter方法进行注册变量适配器");
		return null;
	}

	/**
	 * Example: getValue("CACHE", "ROOT.strs.1") fetches ROOT from the cache adapter and resolves
	 * strs.1 on the result. A null pathKey gives null, and an unregistered name fails inside the
	 * try and is logged, which also gives null.
	 */
	public Object getValue(String name, String pathKey) {
		VariableAdapter resolver = (VariableAdapter) this.get(name);
		if(pathKey == null)
		{
			return null;
		}
		int index = pathKey.indexOf(".");
		try {
			// Adapters that report supportsPath true receive the whole dotted key unchanged.
			if(index != -1 && !resolver.supportsPath()) {
				String key = pathKey.substring(0, index);
				Object rv = resolver.get(key);
				return BeanPathResolver.getByPath(rv, pathKey.substring(index + 1));
			}
			else {
				return resolver.get(pathKey);
			}
		} catch(Exception e) {
			LogUtil.error("获取变量失败", e);
			return null;
		}
	}
	
	public void registerAdapter(VariableAdapter va) {
		super.put(va.getName(), va);
	}
	
	public void setValue(String name, String key, ScopedValue... value) {
		VariableAdapter resolver = (VariableAdapter) this.get(name);
		// Writes to an unregistered adapter name are dropped without any message.
		if(resolver != null)
		{
			resolver.set(key, value);
		}
	}
	
	@Override
	public Object put(Object key, Object value) {
		return deprecatedRegister((String)key, (VariableAdapter)value);
	}
}
