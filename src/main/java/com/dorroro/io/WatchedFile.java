package com.dorroro.io;

/**
 * A single watched file: matches only its own path.
 */
public class WatchedFile extends WatchedPath {

	public WatchedFile(String path) {
		super(path);
	}

	@Override
	public boolean matchesPath(String path) {
		return path.equals(this.path);
	}
}
