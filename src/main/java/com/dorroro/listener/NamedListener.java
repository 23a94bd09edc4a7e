/*
 * Pattern listener that also stores a name through a chained setter.
 */
package com.dorroro.listener;

public class NamedListener extends PatternListener {
	
	private String name;
	
	
	
	public NamedListener setName(String name) {
		this.name = name;
		return this;
	}
	
}
