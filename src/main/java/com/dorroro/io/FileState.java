/*
 * Snapshot of a file's timestamp, length and path, used to tell whether the file changed since it
 * was last seen; -1 means not yet recorded.
 */
package com.dorroro.io;

import java.io.File;

public class FileState {
	long lastModified = -1, length = -1;
	String path = "";

	FileState(File file) {
		update(file);
	}

	FileState setLastModified(long lastModified) {
		this.lastModified = lastModified;
		return this;
	}

	FileState update(File file) {
		if (file == null)
			return this;
		return setLastModified(file.lastModified())
				.setLength(file.length()).setPath(file.getAbsolutePath());
	}

	FileState setPath(String path) {
		this.path = path;
		return this;
	}

	public String getPath() {
		return path;
	}

	public long getLastModified() {
		return lastModified;
	}

	FileState setLength(long length) {
		this.length = length;
		return this;
	}

	/**
	 * True when the file is newer than recorded, or when a positive recorded length differs; a
	 * recorded length of 0 or -1 leaves only the timestamp test.
	 */
	boolean isChanged(File file) {
		if (file == null)
			return false;
		if (file.lastModified() > lastModified || length > 0
				&& file.length() != length)
			return true;
		return false;
	}

	public long getLength() {
		return length;
	}
}
