/*
 * Implements FileAccess over the remote file commands: the constructor opens the file in mode 0b01
 * and keeps the returned handle, which read, seek, getPosition and close send with each request,
 * while getLength goes by file name. Every call goes through the shared SessionOps, and each
 * result is read by casting the reply to the expected response class.
 */
package com.dorroro.file;

import java.io.IOException;

import com.dorroro.messaging.SessionOps;
import com.dorroro.protocol.Response;
import com.dorroro.storage.FileAccess;

public class RemoteFileStream implements FileAccess {
	/**
	 * Stays -1 until the open succeeds; a failed open throws, so a constructed instance holds the
	 * device's handle.
	 */
	int handle = -1;
	SessionOps connection;
	String fileName;

	public RemoteFileStream(SessionOps connection, String fileName) {
		super();
		this.connection = connection;
		this.fileName = fileName;
		Response response = connection.send(new OpenFileRequest(fileName, 0b01));
		// Prefers the device's error text, otherwise reports the file name.
		if (!response.isSuccess()) {
			if (response.getError() != null)
				throw new RuntimeException(response.getError());
			throw new RuntimeException("Could not open file: " + fileName);
		}
		handle = ((OpenFileResponse) response).getFileHandle();
	}

	@Override
	public int getHandle() {
		return handle;
	}

	@Override
	public int read(byte[] buffer) {
		ReadResponse response = (ReadResponse) connection.send(new ReadRequest(handle, buffer.length));
		byte[] data = response.getData();
		// Copies only the returned bytes, so a short reply leaves the rest of the buffer
		// unchanged; that count is returned.
		System.arraycopy(data, 0, buffer, 0, data.length);
		return data.length;
	}

	@Override
	public void seek(int seek) {
		connection.send(new SeekRequest(handle, seek, 1));
	}

	@Override
	public String getName() {
		return fileName;
	}

	@Override
	public void write(byte[] buffer) {
	}

	@Override
	public int getPosition() {
		GetPositionResponse response = (GetPositionResponse) connection.send((new GetPositionRequest(handle)));
		return response.getPosition();
	}

	@Override
	public void close() throws IOException {
		connection.send((new CloseRequest(handle)));
	}

	@Override
	public int getLength() {
		FileLengthResponse response = (FileLengthResponse) connection.send(new FileLengthRequest(fileName));
		return response.getFileLength();
	}

}
