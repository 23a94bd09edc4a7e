/*
 * Matches its own path and anything below it; "/a/b" does not match "/a/bc".
 */
package com.dorroro.io;

import java.io.File;

public class WatchedDirectory extends WatchedPath {

	public WatchedDirectory(String path) {
		super(path);
	}

	@Override
	public boolean matchesPath(String path) {
		return path.startsWith(this.path + File.separator)
				|| path.equals(this.path);
	}
}
