/*
 * File whose hash comes from the path string given at construction, so it can key maps; subclasses
 * decide which absolute paths match.
 */
package com.dorroro.io;

import java.io.File;

public  abstract class WatchedPath extends File {
	protected String path;

	WatchedPath(String path) {
		super(path);
		this.path = path;
	}

	public boolean matches(File file) {
		if (file == null)
			return false;
		return matchesPath(file.getAbsolutePath());
	}

	abstract boolean matchesPath(String path);

	@Override
	public int hashCode() {
		return (path == null ? "" : path).hashCode();
	}
}
