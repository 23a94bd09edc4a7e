/*
 * Holds a numeric id and a name, with plain getters and setters.
 */
package com.dorroro.model4;

/**
 * Java Beans object representing an item.
 * 
 */
public class Item {

	private long id;
	private String name;
	

	public long getId() {
		return id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}
}
