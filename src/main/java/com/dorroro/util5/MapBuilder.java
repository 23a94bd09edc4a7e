/*
 * HashMap made through create(), whose put2 returns the map itself so that puts can be chained.
 */
package com.dorroro.util5;

import java.util.HashMap;

public class MapBuilder extends HashMap {
	
	private MapBuilder()
	{
		
	}
	
	public static MapBuilder create()
	{
		return new MapBuilder();
	}
	
	public MapBuilder put2(Object key,Object value)
	{
		this.put(key, value);
		return this;
	}
}
