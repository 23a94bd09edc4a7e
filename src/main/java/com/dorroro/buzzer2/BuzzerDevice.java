/*
 * Exposes a buzzer-type device as a file manager. Its operations travel as request objects over
 * the SessionOps bus given to the constructor. Rename, delete and each query send one request. The
 * queries cast whatever send returns to the matching response type and read one field from it.
 * openFile returns a RemoteFileStream bound to the same bus, so file content also flows through
 * that session.
 */
package com.dorroro.buzzer2;

import com.dorroro.device9.DeviceType;
import com.dorroro.device5.Device;
import com.dorroro.device5.DeviceRequest;
import com.dorroro.file.DeleteFileRequest;
import com.dorroro.file.DiskSpaceRequest;
import com.dorroro.file.DiskSpaceResponse;
import com.dorroro.file.FileExistsRequest;
import com.dorroro.file.FileExistsResponse;
import com.dorroro.file.RemoteFileStream;
import com.dorroro.file.RenameFileRequest;
import com.dorroro.fileapi.DeviceFile;
import com.dorroro.fileapi.FileManager;
import com.dorroro.messaging.SessionOps;

import java.nio.channels.FileChannel;

public class BuzzerDevice extends DeviceRequest implements FileManager {
	private SessionOps bus;

	public BuzzerDevice(Device device, SessionOps bus) {
		super(device);
		this.bus = bus;
	}

	public boolean isReady() {
		return true;
	}

	public String getName() {
		return null;
	}

	public String getDescription() {
		return null;
	}

	public DeviceType getDeviceType() {
		return DeviceType.COMMON_BUZZER;
	}

    public FileChannel getFileChannel(String fileName) {
        return null;
    }

    public DeviceFile openFile(String fileName) {
        return new RemoteFileStream(bus, fileName);
    }

	@Override
	public void renameFile(String oldName, String newName) {
		bus.send(new RenameFileRequest(oldName, newName));
	}

	@Override
	public void createFile(String fileName) {

	}

	@Override
	public void deleteFile(String fileName) {
		bus.send(new DeleteFileRequest(fileName));

	}

	@Override
	public int getTotalSpace() {
		// Total and used space each make their own DiskSpaceRequest round trip. Reading both
		// therefore costs two sends, and the two figures do not come from the same reply.
		DiskSpaceResponse response = (DiskSpaceResponse) bus.send(new DiskSpaceRequest());
		return response.getTotalSpace();
	}

	@Override
	public int getUsedSpace() {
		DiskSpaceResponse response = (DiskSpaceResponse) bus.send(new DiskSpaceRequest());
		return response.getUsedSpace();
	}

	@Override
	public boolean fileExists(String fileName) {
		FileExistsResponse response =(FileExistsResponse) bus.send(new FileExistsRequest(fileName));
		return response.isExists();
	}

}
