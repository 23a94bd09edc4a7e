/*
 * Commons VFS file system in which createFile makes a new EmptyFileObject for each name,
 * advertising type, last-modified and content-reading capabilities.
 */
package com.dorroro.vfs;

import java.util.Collection;

import org.apache.commons.vfs2.Capability;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.provider.AbstractFileName;
import org.apache.commons.vfs2.provider.AbstractFileSystem;
import org.apache.commons.vfs2.provider.GenericFileName;

public class EmptyFileSystem extends AbstractFileSystem {

	protected EmptyFileSystem(GenericFileName rootName,
			FileSystemOptions fileSystemOptions) {
		// The null argument is the parent layer, so this system is not layered over another file.
		super(rootName, null, fileSystemOptions);
	}

	@Override
	protected FileObject createFile(AbstractFileName name) throws Exception {
		return new EmptyFileObject(name, this);
	}

	@Override
	protected void addCapabilities(Collection caps) {
		caps.add(Capability.GET_TYPE);
		caps.add(Capability.GET_LAST_MODIFIED);
		caps.add(Capability.READ_CONTENT);
	}
}
