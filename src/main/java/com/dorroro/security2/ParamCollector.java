/*
 * Receives the key/value pairs that PairParser reads from a function URL's query string during
 * loadAllFunctions and appends each value to a list under its key in the map given by setParams.
 */
package com.dorroro.security2;

import com.dorroro.util5.PairHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ParamCollector implements PairHandler
{

	private String path;
	private Map params = null;

	ParamCollector()
	{

	}

	public void setPath(String path)
	{
		this.path = path;
	}

	@Override
	public void handle(String key, String value)
	{
		// Pairs are dropped until setParams has supplied a map.
		if (params == null) return;
		List list = (List) params.get(key);
		if (list == null)
		{
			list = new ArrayList();
			params.put(key, list);
		}
		// Repeated keys keep every value, so "a=1&a=2" gives a -> ["1","2"].
		list.add(value);
	}

	public void setParams(Map map)
	{
		this.params = map;
	}
}
