/*
 * Commons VFS file object that reports every name as a file of size zero with no children, and
 * returns null when asked for an input stream.
 */
package com.dorroro.vfs;

import java.io.InputStream;

import org.apache.commons.vfs2.FileType;
import org.apache.commons.vfs2.provider.AbstractFileName;
import org.apache.commons.vfs2.provider.AbstractFileObject;
import org.apache.commons.vfs2.provider.AbstractFileSystem;

public class EmptyFileObject extends AbstractFileObject {

	protected EmptyFileObject(AbstractFileName fileName,
			AbstractFileSystem fileSystem) {
		super(fileName, fileSystem);
	}

	@Override
	protected FileType doGetType() throws Exception {
		// Nothing is ever reported as missing or as a folder.
		return FileType.FILE;
	}

	@Override
	protected String[] doListChildren() throws Exception {
		return new String[0];
	}

	@Override
	protected long doGetContentSize() throws Exception {
		return 0;
	}
	@Override
	protected InputStream doGetInputStream() throws Exception {
		return null;
	}
}
