/*
 * Resolved resource exposing the type that produced it and its parsed path.
 */
package com.dorroro.resource;

import com.dorroro.modules.ModulePathParser;

public abstract interface ResourceHandle {
	public abstract ResourceType getProvider();

	public abstract ModulePathParser getFileName();
}
