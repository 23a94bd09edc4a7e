package com.dorroro.fileapi;

/**
 * The file system of the connected device.
 */
public interface FileManager {

	DeviceFile openFile(String fileName);

	void createFile(String fileName);

	void renameFile(String oldName, String newName);

	void deleteFile(String fileName);

	boolean fileExists(String fileName);

	int getTotalSpace();

	int getUsedSpace();
}
