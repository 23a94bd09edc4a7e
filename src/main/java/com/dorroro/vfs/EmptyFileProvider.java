/*
 * Commons VFS provider that reports null capabilities and finds no file: findFile returns null for
 * every URI, whatever the root file or options.
 */
package com.dorroro.vfs;

import java.util.Collection;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.provider.AbstractFileProvider;

public class EmptyFileProvider extends AbstractFileProvider {

	@Override
	public Collection getCapabilities() {
		return null;
	}

	@Override
	public FileObject findFile(FileObject rootFile, String baseFileUri,
			FileSystemOptions fileSystemOptions) throws FileSystemException {
		return null;
	}

}
