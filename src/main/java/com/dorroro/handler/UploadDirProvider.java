/*
 * Picks where LogUploadHandler stores an upload: a base directory or a per-upload one.
 */
package com.dorroro.handler;

import com.dorroro.packet3.JsonPacket;

import java.io.File;

public interface UploadDirProvider {
	public File getBaseDir();

	public File getDirFor(JsonPacket upload);
}
