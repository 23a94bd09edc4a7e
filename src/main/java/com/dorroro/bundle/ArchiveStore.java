package com.dorroro.bundle;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Reads .srmd module archives and copies their entries out through the store's byte transform.
 * <p>
 * Layout, all numbers big-endian: int title length, title (UTF-8, the module path), int
 * reserved (0), int entry count; then per entry int path length, path, long offset, long size,
 * long checksum; then the entries' bytes at their offsets, each byte passed through the forward
 * {@link SubstitutionTable}. The header is Archive's dataOffset long: title + 12, and path + 28
 * per entry.
 */
public class ArchiveStore {
	/** Readers and copies running now, in all stores. */
	private static int active = 0;

	private ByteTransform transform = new IdentityTransform();

	public static synchronized boolean isBusy() {
		return active > 0;
	}

	private static synchronized void enter() {
		active++;
	}

	private static synchronized void leave() {
		active--;
	}

	public ArchiveStore setTransform(ByteTransform transform) {
		this.transform = transform;
		return this;
	}

	/**
	 * Reads the index of an archive file. A file that is not an archive (too short, or lengths
	 * that run past its end) gives null.
	 */
	public Archive read(File file) throws IOException {
		enter();
		DataInputStream in = null;
		try {
			long length = file.length();
			in = new DataInputStream(new FileInputStream(file));
			String title = readText(in, length);
			if (title == null) {
				return null;
			}
			in.readInt();
			int count = in.readInt();
			if (count < 0) {
				return null;
			}
			Archive archive = new Archive(title).setFile(file).setModuleName(title);
			long dataOffset = archive.getHeaderSize() + 12;
			for (int i = 0; i < count; i++) {
				String path = readText(in, length);
				if (path == null) {
					return null;
				}
				Entry entry = new Entry().setPath(path).setOffset(in.readLong())
						.setSize(in.readLong()).setChecksum(in.readLong());
				if (entry.getOffset() < 0 || entry.getSize() < 0
						|| entry.getOffset() + entry.getSize() > length) {
					return null;
				}
				archive.addEntry(entry);
				dataOffset += path.getBytes("UTF-8").length + 28;
			}
			return archive.setDataOffset(dataOffset);
		} catch (java.io.EOFException e) {
			return null;
		} finally {
			if (in != null) {
				in.close();
			}
			leave();
		}
	}

	private static String readText(DataInputStream in, long limit) throws IOException {
		int size = in.readInt();
		if (size < 0 || size > limit) {
			return null;
		}
		byte[] bytes = new byte[size];
		in.readFully(bytes);
		return new String(bytes, "UTF-8");
	}

	/** Copies one entry's bytes, passed through this store's transform, to the stream. */
	public void write(Entry entry, OutputStream stream) throws IOException {
		enter();
		RandomAccessFile file = new RandomAccessFile(entry.getArchive().getFile(), "r");
		try {
			file.seek(entry.getOffset());
			InputStream in = new TransformInputStream(new java.io.BufferedInputStream(
					new java.io.FileInputStream(file.getFD())), transform);
			byte[] buffer = new byte[8192];
			long left = entry.getSize();
			while (left > 0) {
				int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
				if (n < 0) {
					throw new java.io.EOFException(entry.getPath());
				}
				stream.write(buffer, 0, n);
				left -= n;
			}
		} finally {
			file.close();
			leave();
		}
	}
}
