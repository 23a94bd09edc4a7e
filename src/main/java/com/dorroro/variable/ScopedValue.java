/*
 * Name, value and scope triple passed to the set calls of adapters and providers. The scope is one
 * of the three constants and defaults to request; QueryAdapter uses it to choose where a setting
 * is stored.
 */
package com.dorroro.variable;

public class ScopedValue {
	public final static int SCOPE_APPLICATION = 0;
	public final static int SCOPE_SESSION = 1;
	public final static int SCOPE_REQUEST = 2;
	private String name;
	private Object value;
	private int scope = SCOPE_REQUEST;
	public ScopedValue(String name, Object value) {
		this(name, value, SCOPE_REQUEST);
	}
	public ScopedValue(String name, Object value, int scope) {
		this.name = name;
		this.value = value;
		this.scope = scope;
	}
	public String getName() {
		return name;
	}
	public void setScope(int scope) {
		this.scope = scope;
	}
	public void setValue(Object value) {
		this.value = value;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Object getValue() {
		return value;
	}
	public int getScope() {
		return this.scope;
	}
}
