/*
 * Resolves a parsed module path to a handle or throws ModuleException; configure accepts a
 * settings map, which DefaultResourceResolver ignores.
 */
package com.dorroro.resource;

import com.dorroro.module.ModuleException;
import com.dorroro.modules.ModulePathParser;

import java.util.Map;

public abstract interface ResourceResolver {
	public abstract ResourceHandle resolve(ModulePathParser parser)
			throws ModuleException;

	public abstract void configure(Map config) throws ModuleException;
}
