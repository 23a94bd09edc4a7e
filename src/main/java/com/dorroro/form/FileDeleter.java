/*
 * Listener that hands each changed file to FormRegistry.reload.
 */
package com.dorroro.form;

import com.dorroro.io.FileChangeListener;

import java.io.File;

class FileDeleter implements FileChangeListener {

	
	@Override
	public void onChange(File file) {
		FormRegistry.reload(file);

	}

}
