/*
 * Serves a resolved handle for an action; ModuleException reports any failure to do so.
 */
package com.dorroro.resource;

import com.dorroro.filter.ActionHandler;
import com.dorroro.module.ModuleException;

public abstract interface ResourceProcessor {
	public abstract void process(ResourceHandle resource,
			ActionHandler handler) throws ModuleException;
}
