/*
 * Holds one mapped row: a name, a value, an enabled flag that starts as false, and extra named
 * string attributes kept in a CaseInsensitiveMap.
 */
package com.dorroro.record;

import com.dorroro.util5.CaseInsensitiveMap;

import java.util.Map;
import java.util.Set;

public class RecordEntry {
	private String name;

	private String value;

	private Map attributes = new CaseInsensitiveMap(true);
	
	private Boolean enabled = false;

	/**
	 * @return the enabled
	 */
	public Boolean getEnabled() {
		return enabled;
	}

	public String getName() {
		return name;
	}
	
	public String getValue() {
		return value;
	}

	public void putAttribute(String name,String value) {
		attributes.put(name, value);
	}

	public void removeAttribute(String name) {
		attributes.remove(name);
	}

	public Set getAttributeEntries() {
		return attributes.entrySet();
	}

	/**
	 * The field takes the given map itself, so later putAttribute and removeAttribute calls act on
	 * the caller's map.
	 */
	public void setAttributes(Map attributes) {
		this.attributes = attributes;
	}
	
	/**
	 * The field is a Boolean, so null can be stored and is returned as is by getEnabled.
	 */
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	

	
	public void setValue(String value) {
		this.value = value;
	}
	
}
