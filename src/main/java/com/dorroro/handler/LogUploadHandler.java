/*
 * Receives a file pushed over an existing connection. The handler records the request's account
 * and terminal fields on the connection and picks a directory. It sends a type 51 subtype 0 packet
 * as the signal to start, then reads exactly FILE_SIZE raw bytes into a file. Events fire before
 * the transfer and after it succeeds or fails. The reply is 52/0 on success, 52/1 after an I/O
 * error, and type 51 with subtype -1 when the request is not a JsonPacket with a connection.
 */
package com.dorroro.handler;

import com.dorroro.codec3.Logger2;
import com.dorroro.context.Event;
import com.dorroro.context.EventSpec;
import com.dorroro.net.Connection2;
import com.dorroro.net2.Processor;
import com.dorroro.packet3.JsonPacket;
import com.dorroro.packet3.Packet;
import com.dorroro.util5.StringUtils2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogUploadHandler implements EventSpec, Processor {
	/**
	 * Fallback provider: every upload goes to UploadLogs, resolved against the working directory.
	 */
	private UploadDirProvider defaultDirProvider = new UploadDirProvider() {
		private File dir = new File("UploadLogs");

		@Override
		public File getBaseDir() {
			return dir;
		}

		@Override
		public File getDirFor(JsonPacket upload) {
			return getBaseDir();
		}
	};
	private UploadDirProvider dirProvider;

	public LogUploadHandler(UploadDirProvider dirProvider) {
		// A null provider is replaced by the default, so dirProvider is never null afterwards.
		this.dirProvider = (dirProvider == null ? defaultDirProvider : dirProvider);
	}

	/**
	 * Each event carries the connection and the upload's identifying fields; callers add the
	 * location before firing.
	 */
	private Event newEvent(String type, JsonPacket upload) {
		return Event.newEvent(this, type)
				.setAttribute("session", upload.getConnection())
				.setAttribute("accessAccount", upload.getValue("ACCESS_ACCOUNT"))
				.setAttribute("terminalType", upload.getValue("TERMINAL_TYPE"))
				.setAttribute("terminalId", upload.getValue("TERMINAL_ID"))
				.setAttribute("fileName", upload.getValue("FILE_NAME"))
				.setAttribute("fileSize", upload.getValue("FILE_SIZE"));
	}

	@Override
	public Packet process(Packet request) {
		Packet reply;
		int status;
		if (request instanceof JsonPacket && request.getConnection() != null) {
			JsonPacket upload = (JsonPacket) request;
			request.getConnection()
					.setAttribute("TERMINAL_TYPE", upload.getValue("TERMINAL_TYPE"))
					.setAttribute("TERMINAL_ID", upload.getValue("TERMINAL_ID"))
					.setAttribute("FILE_DATE", upload.getValue("FILE_DATE"))
					.setAttribute("ACCESS_ACCOUNT", upload.getValue("ACCESS_ACCOUNT"));
			// Falls back from the per-upload directory to the provider's base directory, then to
			// the default UploadLogs.
			File targetDir = dirProvider.getDirFor(upload);
			targetDir = (targetDir == null) ? dirProvider.getBaseDir() : targetDir;
			targetDir = (targetDir == null) ? defaultDirProvider.getDirFor(upload) : targetDir;
			if (!targetDir.exists() || targetDir.isFile()) {
				targetDir.mkdirs();
			}
			try {
				newEvent("onUploadBegin", upload)
						.setAttribute("location", targetDir.getAbsoluteFile())
						.fire();
				Connection2 conn = request.getConnection();
				conn.write(new Packet().setType((byte) 51).setSubType((byte) 0));
				String fileName = (String) upload.getValue("FILE_NAME");
				Object fs = upload.getValue("FILE_SIZE");
				// A Long is used as is; any other value is turned into text and parsed.
				long fileSize = (fs instanceof Long ? (Long) fs : StringUtils2.parseLong(String.valueOf(fs)));
				DataInputStream in = conn.getInput();
				// only the plain file name is used, so the upload stays inside the target directory
				File target = new File(targetDir, new File(fileName).getName());
				DataOutputStream out = new DataOutputStream(new FileOutputStream(target));
				try {
					byte[] data = new byte[10240];
					int len;
					long readLen = 0L;
					while (readLen < fileSize) {
						// Each read asks for at most the buffer size or the bytes still owed, so
						// nothing past FILE_SIZE is taken from the connection; 25000 bytes arrive
						// as reads of up to 10240, 10240 and 4520.
						len = in.read(data, 0, (int) Math.min(data.length, fileSize - readLen));
						// A negative count means the stream ended early; the EOFException is
						// reported as a failed transfer.
						if (len < 0) {
							throw new EOFException();
						}
						out.write(data, 0, len);
						readLen += len;
					}
					out.flush();
				} finally {
					out.close();
				}
				newEvent("onUploadSuccess", upload)
						.setAttribute("location", targetDir.getAbsoluteFile())
						.fire();
				return new Packet().setType((byte) 52).setSubType((byte) 0);
			} catch (IOException xe) {
				Logger2.error("文件传输失败", xe);
				newEvent("onUploadFail", upload)
						.setAttribute("location", targetDir.getAbsoluteFile())
						.fire();
				reply = new Packet().setType((byte) 52);
				status = 1;
			}
		} else {
			reply = new Packet().setType((byte) 51);
			status = -1;
		}
		// A status of -1 becomes subtype byte 0xFF.
		return reply.setSubType((byte) status);
	}

	@Override
	public String getTarget() {
		return "SID/LOGUPLOAD";
	}

	@Override
	public boolean isStopOnFirst() {
		return false;
	}

	@Override
	public boolean isStopOnError() {
		return false;
	}

	@Override
	public boolean isAsync() {
		return true;
	}
}
