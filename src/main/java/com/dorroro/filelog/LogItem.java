/*
 * Contract for an object that exposes a name and text content.
 */
package com.dorroro.filelog;

public interface LogItem {

	public String getName();

	public String getContent();
}
