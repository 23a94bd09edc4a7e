/*
 * Callback invoked with each file that is reported as new or changed.
 */
package com.dorroro.io;

import java.io.File;

public interface FileChangeListener {
	void onChange(File file);
}
