/*
 * A kind of resource, registered under its scheme, that supplies a resolver, a processor, a
 * display name, and the file or local path for a parsed module path.
 */
package com.dorroro.resource;

import com.dorroro.filter.ActionHandler;
import com.dorroro.modules.ModulePathParser;

import java.io.File;

public abstract interface ResourceType {
	public abstract ResourceProcessor createProcessor(
			ActionHandler action);

	public abstract String getScheme();

	public abstract String getDisplayName();

	public abstract String getLocalPath(ModulePathParser parser);

	public abstract ResourceResolver getResolver();

	public abstract File getFile(ModulePathParser parser);
}
