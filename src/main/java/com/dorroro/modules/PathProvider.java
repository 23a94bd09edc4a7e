/*
 * Pluggable source of extra search paths for a start point, consulted by CoreContext.getPaths.
 */
package com.dorroro.modules;

public interface PathProvider {
	
	public String[] resolve(String startPoint);
}
