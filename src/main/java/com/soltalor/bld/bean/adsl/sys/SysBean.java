/*
 * Plain holder for a system entry: a code and a name as strings, an icon and a colour as ints,
 * filled by the four-argument constructor or by the setters.
 */
package com.soltalor.bld.bean.adsl.sys;

public class SysBean {
	
	private String sysCode;
	
	private String sysName;
	
	private int sysIcon;

	private int Color;
	
	
	

	public SysBean(String sysCode, String sysName, int sysIcon, int Color) {
		super();
		this.sysCode = sysCode;
		this.sysName = sysName;
		this.sysIcon = sysIcon;
		this.Color = Color;
	}	

	public SysBean() {
		super();
	}

	
	public void setSysIcon(int sysIcon) {
		this.sysIcon = sysIcon;
	}

	public int getColor() {
		return Color;
	}

	public void setColor(int Color) {
		this.Color = Color;
	}

	public String getSysCode() {
		return sysCode;
	}

	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	/**
	 * Boxes the stored int, so the result is never null.
	 */
	public Integer getSysIcon() {
		return sysIcon;
	}

	/**
	 * Unboxes its argument before storing it, so passing null throws NullPointerException.
	 */
	public void setSysIcon(Integer sysIcon) {
		this.sysIcon = sysIcon;
	}

}
