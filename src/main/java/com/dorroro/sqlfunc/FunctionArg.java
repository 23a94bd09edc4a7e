/*
 * Holds one argument of a function call: a name, a bound value, a type hint and a flag.
 * ArrayFunction and GuidFunction read the name as literal text, while the like-style functions
 * bind the value.
 */
package com.dorroro.sqlfunc;

/**
 * 客户端传入的实际参数
 */
public class FunctionArg {
	
	private String name;
	
	private Object value; 
	
	private String type; 
	
	/**
	 * Stays false until setFlag is called.
	 */
	private boolean flag = false;

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
	public Object getValue() {
		return value;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getType() {
		return type;
	}	
	
	public boolean isFlag() {
		return flag;
	}
}
