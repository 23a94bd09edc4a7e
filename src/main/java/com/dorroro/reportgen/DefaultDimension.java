/*
 * Fallback dimension that ReportConfig returns when no dimension is set; its name is its fixed
 * key.
 */
package com.dorroro.reportgen;

class DefaultDimension extends Dimension {
	DefaultDimension(){
		super.setKey("");
	}
	
	@Override
	public String getName() {
		return this.getKey();
	}
}
