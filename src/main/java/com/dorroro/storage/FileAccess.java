package com.dorroro.storage;

import com.dorroro.fileapi.DeviceFile;

/**
 * A device file reached by handle; fileapi.DeviceFile holds its members.
 */
public interface FileAccess extends DeviceFile {
}
