/*
 * Wraps an input stream and passes the bytes it reads through a ByteTransform; all other
 * operations go straight to the source. read(byte[]) goes through the ranged read, so each of its
 * bytes is transformed once. read() uses the int overload instead.
 */
package com.dorroro.bundle;

import com.sun.istack.internal.NotNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TransformInputStream extends FilterInputStream {
	private InputStream source;
	private ByteTransform transform;

	/**
	 * Protected, so only subclasses or code in this package can create instances.
	 */
	protected TransformInputStream(InputStream source, @NotNull ByteTransform transform) {
		super(source);
		this.source = source;
		this.transform = transform;
	}

	@Override
	public int available() throws IOException {
		return this.source.available();
	}

	@Override
	public void close() throws IOException {
		this.source.close();
	}

	@Override
	public synchronized void mark(int readLimit) {
		this.source.mark(readLimit);
	}

	@Override
	public boolean markSupported() {
		return this.source.markSupported();
	}

	@Override
	public int read() throws IOException {
		int i = this.source.read();
		// The raw int, including -1 at end of stream, goes to the int overload.
		return this.transform.apply(i);
	}

	@Override
	public int read(byte[] bytes) throws IOException {
		return this.read(bytes, 0, bytes.length);
	}

	@Override
	public int read(byte[] buf, int offset, int length) throws IOException {
		int r = this.source.read(buf, offset, length);

		// Only the r bytes actually read are transformed; when the source returns -1, the bound is
		// below offset and no byte is touched.
		for (int i = offset; i < offset + r; ++i) {
			buf[i] = this.transform.apply(buf[i]);
		}

		return r;
	}

	@Override
	public synchronized void reset() throws IOException {
		this.source.reset();
	}

	@Override
	public long skip(long n) throws IOException {
		return this.source.skip(n);
	}
}
