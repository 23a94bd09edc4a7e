/*
 * Carries the outcome of DefaultResourceResolver.lookup: the owning type, the parsed path, the
 * module name, the path inside the module and the query string. DefaultResourceProcessor reads
 * module, relativePath and query straight from these package fields.
 */
package com.dorroro.resource;

import com.dorroro.modules.ModulePathParser;

class DefaultResourceHandle implements ResourceHandle {
	final DefaultResourceType provider;
	String module;
	String relativePath;
	String query;
	private ModulePathParser fileName;

	DefaultResourceHandle(DefaultResourceType provider,
			ModulePathParser fileName, String module, String relativePath,
			String query) {
		this.provider = provider;
		this.fileName = fileName;
		this.module = module;
		this.relativePath = relativePath;
		this.query = query;
	}

	public ResourceType getProvider() {
		return this.provider;
	}

	public ModulePathParser getFileName() {
		return this.fileName;
	}
}
