/*
 * Binds one listener to the file it was registered on and the extensions passed with it.
 */
package com.dorroro.io;

import java.io.File;

class FileWatchEntry {
	private File file = null;
	private String[] extensions = null;
	private FileChangeListener listener = null;

	public FileWatchEntry(File file, String[] extensions,
			FileChangeListener listener) {
		this.file = file;
		this.extensions = extensions;
		this.listener = listener;
	}

	public File getFile() {
		return file;
	}

	/**
	 * Null accepts everything; otherwise it needs a case-insensitive exact match with an entry as
	 * passed, dot included.
	 */
	public boolean matchesExtension(String ext) {
		if (extensions == null) {
			return true;
		}
		for (String str : extensions) {
			if (str.equalsIgnoreCase(ext))
				return true;
		}
		return false;
	}

	/**
	 * True only for an identical absolute path string and an equal listener; any null gives false.
	 */
	public boolean matches(String path, FileChangeListener listener) {
		if (path == null || listener == null || file == null
				|| this.listener == null)
			return false;
		if (path.equals(file.getAbsolutePath())
				&& listener.equals(this.listener))
			return true;
		return false;
	}

	public String[] getExtensions() {
		return extensions;
	}

	public FileChangeListener getListener() {
		return listener;
	}
}
